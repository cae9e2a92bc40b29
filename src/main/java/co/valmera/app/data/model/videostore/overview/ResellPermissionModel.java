package co.valmera.app.data.model.videostore.overview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One permission a course is shared with for resale: its key and its status (a YesNo value).
 */
public class ResellPermissionModel implements Parcelable {

    private String key;
    private Integer status;

    public ResellPermissionModel() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    protected ResellPermissionModel(Parcel in) {
        this.key = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeValue(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResellPermissionModel> CREATOR = new Creator<ResellPermissionModel>() {
        @Override
        public ResellPermissionModel createFromParcel(Parcel in) {
            return new ResellPermissionModel(in);
        }

        @Override
        public ResellPermissionModel[] newArray(int size) {
            return new ResellPermissionModel[size];
        }
    };
}
