/*
 * Carries an analytics event's name and property map between Android components as a Parcelable.
 * The name is written as a string and the map as one serialized object, and both are read back in
 * that same order.
 */
package co.valmera.app.ui.common.appSharability.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * The analytics event a share sends: its name and its properties.
 */
public class AnalyticsEventData implements Parcelable {

    private String eventName;
    private HashMap<String, Object> eventData;

    public AnalyticsEventData() {
    }

    public AnalyticsEventData(String eventName, HashMap<String, Object> eventData) {
        this.eventName = eventName;
        this.eventData = eventData;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public HashMap<String, Object> getEventData() {
        return eventData;
    }

    public void setEventData(HashMap<String, Object> eventData) {
        this.eventData = eventData;
    }

    @SuppressWarnings("unchecked")
    protected AnalyticsEventData(Parcel in) {
        this.eventName = in.readString();
        // readSerializable returns a Serializable, hence the suppressed unchecked cast; the map
        // read back is a new instance, not the writer's own.
        this.eventData = (HashMap<String, Object>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventName);
        // Every value in the map must itself be Serializable, or writing the parcel fails.
        dest.writeSerializable(eventData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild the object, or an array of it, from a parcel.
     */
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
