package co.valmera.app.ui.common.appSharability.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/** An analytics event that goes along with a share: its name and properties. */
public class AnalyticsEventData implements Parcelable {

    private final String eventName;
    private final HashMap<String, Object> properties;

    public AnalyticsEventData(String eventName, HashMap<String, Object> properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public String getEventName() {
        return eventName;
    }

    public HashMap<String, Object> getProperties() {
        return properties;
    }

    @SuppressWarnings("unchecked")
    protected AnalyticsEventData(Parcel in) {
        eventName = in.readString();
        properties = (HashMap<String, Object>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventName);
        dest.writeSerializable(properties);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnalyticsEventData> CREATOR = new Creator<AnalyticsEventData>() {
        @Override
        public AnalyticsEventData createFromParcel(Parcel in) {
            return new AnalyticsEventData(in);
        }

        @Override
        public AnalyticsEventData[] newArray(int size) {
            return new AnalyticsEventData[size];
        }
    };
}
