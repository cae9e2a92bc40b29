package co.valmera.app.data.model.videostore.storetabs;

import android.os.Parcel;
import android.os.Parcelable;
import co.valmera.app.data.model.base.NameId;
import java.util.ArrayList;

/**
 * One tab of the course store: its name and category, its sort options, filters and categories.
 * Handed to the tab's fragment as a Parcelable argument.
 */
public class TabModel implements Parcelable {

    private String tabName;
    private String tabCategory;
    private ArrayList<NameId> sortData;
    private ArrayList<NameId> filters;
    private ArrayList<NameId> categories;

    public TabModel() {
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabCategory() {
        return tabCategory;
    }

    public void setTabCategory(String tabCategory) {
        this.tabCategory = tabCategory;
    }

    public ArrayList<NameId> getSortData() {
        return sortData;
    }

    public void setSortData(ArrayList<NameId> sortData) {
        this.sortData = sortData;
    }

    public ArrayList<NameId> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<NameId> filters) {
        this.filters = filters;
    }

    public ArrayList<NameId> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<NameId> categories) {
        this.categories = categories;
    }

    protected TabModel(Parcel in) {
        this.tabName = in.readString();
        this.tabCategory = in.readString();
        this.sortData = in.createTypedArrayList(NameId.CREATOR);
        this.filters = in.createTypedArrayList(NameId.CREATOR);
        this.categories = in.createTypedArrayList(NameId.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tabName);
        dest.writeString(tabCategory);
        dest.writeTypedList(sortData);
        dest.writeTypedList(filters);
        dest.writeTypedList(categories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TabModel> CREATOR = new Creator<TabModel>() {
        @Override
        public TabModel createFromParcel(Parcel in) {
            return new TabModel(in);
        }

        @Override
        public TabModel[] newArray(int size) {
            return new TabModel[size];
        }
    };
}
