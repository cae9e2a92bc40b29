package co.valmera.app.data.model.student;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact the server could not add, and why.
 */
public class ContactErrorModel implements Parcelable {

    private String name;
    private String text;

    public ContactErrorModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    protected ContactErrorModel(Parcel in) {
        this.name = in.readString();
        this.text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactErrorModel> CREATOR = new Creator<ContactErrorModel>() {
        @Override
        public ContactErrorModel createFromParcel(Parcel in) {
            return new ContactErrorModel(in);
        }

        @Override
        public ContactErrorModel[] newArray(int size) {
            return new ContactErrorModel[size];
        }
    };
}
