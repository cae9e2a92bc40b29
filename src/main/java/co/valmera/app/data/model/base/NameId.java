package co.valmera.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An id and a name (a tag, a filter, a subject, a faculty). isSelected marks it picked; callers
 * use both the property form and setIsSelected.
 */
public class NameId implements Parcelable {

    private Integer id;
    private String name;
    private boolean isSelected;

    public NameId() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    protected NameId(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NameId> CREATOR = new Creator<NameId>() {
        @Override
        public NameId createFromParcel(Parcel in) {
            return new NameId(in);
        }

        @Override
        public NameId[] newArray(int size) {
            return new NameId[size];
        }
    };
}
