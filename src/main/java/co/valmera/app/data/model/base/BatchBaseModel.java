package co.valmera.app.data.model.base;

import android.os.Parcel;
import android.os.Parcelable;

/** A batch as its screens receive it: id, code, name and who owns it. */
public class BatchBaseModel implements Parcelable {

    private int batchId;
    private String batchCode;
    private String name;
    private Integer ownerId;

    public BatchBaseModel() {
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    protected BatchBaseModel(Parcel in) {
        batchId = in.readInt();
        batchCode = in.readString();
        name = in.readString();
        ownerId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(batchId);
        dest.writeString(batchCode);
        dest.writeString(name);
        dest.writeValue(ownerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BatchBaseModel> CREATOR = new Creator<BatchBaseModel>() {
        @Override
        public BatchBaseModel createFromParcel(Parcel in) {
            return new BatchBaseModel(in);
        }

        @Override
        public BatchBaseModel[] newArray(int size) {
            return new BatchBaseModel[size];
        }
    };
}
