package co.valmera.app.ui.common.appSharability.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What sharing a video offers: the message template (with {videoName} and {videoId} in it), the
 * card data shown with it, the message once filled in and the analytics event of the share.
 */
public class AppSharingData implements Parcelable {

    private TemplateData templateData;
    private String messageTemplate;
    private String shareMessage;
    private AnalyticsEventData eventData;

    public AppSharingData() {
    }

    public TemplateData templateData() {
        return templateData;
    }

    public String messageTemplate() {
        return messageTemplate;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public AnalyticsEventData getEventData() {
        return eventData;
    }

    public void setEventData(AnalyticsEventData eventData) {
        this.eventData = eventData;
    }

    /** The card of a shared video: its title and key, and the org's name and icon. */
    public static class TemplateData implements Parcelable {
        private String title;
        private String videoKey;
        private String iconUrl;
        private String orgName;

        public TemplateData() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideoKey() {
            return videoKey;
        }

        public void setVideoKey(String videoKey) {
            this.videoKey = videoKey;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        protected TemplateData(Parcel in) {
            title = in.readString();
            videoKey = in.readString();
            iconUrl = in.readString();
            orgName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(videoKey);
            dest.writeString(iconUrl);
            dest.writeString(orgName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TemplateData> CREATOR = new Creator<TemplateData>() {
            @Override
            public TemplateData createFromParcel(Parcel in) {
                return new TemplateData(in);
            }

            @Override
            public TemplateData[] newArray(int size) {
                return new TemplateData[size];
            }
        };
    }

    protected AppSharingData(Parcel in) {
        templateData = in.readParcelable(TemplateData.class.getClassLoader());
        messageTemplate = in.readString();
        shareMessage = in.readString();
        eventData = in.readParcelable(AnalyticsEventData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(templateData, flags);
        dest.writeString(messageTemplate);
        dest.writeString(shareMessage);
        dest.writeParcelable(eventData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppSharingData> CREATOR = new Creator<AppSharingData>() {
        @Override
        public AppSharingData createFromParcel(Parcel in) {
            return new AppSharingData(in);
        }

        @Override
        public AppSharingData[] newArray(int size) {
            return new AppSharingData[size];
        }
    };
}
