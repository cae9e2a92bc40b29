/*
 * Bundles what a share needs into one Parcelable: two strings, a nested TemplateData and an
 * AnalyticsEventData. Each is written in a fixed order, and the parcel constructor reads them back
 * in that same order. TemplateData is parcelled the same way as four strings. Nothing is
 * validated, and any field may be null until its setter runs.
 */
package co.valmera.app.ui.common.appSharability.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the share dialog shares: the message template and the message built from it, the card
 * template (title, video, icon, org name) and the analytics event to send. Callers use the
 * method forms (templateData(), messageTemplate(), setShareMessage(), setEventData()).
 */
public class AppSharingData implements Parcelable {

    private String messageTemplate;
    /**
     * Stored separately from messageTemplate; nothing here derives one from the other, so callers
     * set both.
     */
    private String shareMessage;
    private TemplateData templateData;
    private AnalyticsEventData eventData;

    public AppSharingData() {
    }

    /**
     * Accessor without the get prefix, as callers use it; the setter keeps the usual name.
     */
    public String messageTemplate() {
        return messageTemplate;
    }

    public void setMessageTemplate(String messageTemplate) {
        this.messageTemplate = messageTemplate;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public TemplateData templateData() {
        return templateData;
    }

    public void setTemplateData(TemplateData templateData) {
        this.templateData = templateData;
    }

    public AnalyticsEventData getEventData() {
        return eventData;
    }

    public void setEventData(AnalyticsEventData eventData) {
        this.eventData = eventData;
    }

    protected AppSharingData(Parcel in) {
        // Reads must follow writeToParcel's order exactly (template, message, card, event).
        // Swapping two of them would give each field another's value.
        this.messageTemplate = in.readString();
        this.shareMessage = in.readString();
        // Each nested object is read with its own class's loader so that its CREATOR is found; a
        // null written by writeParcelable reads back as null.
        this.templateData = in.readParcelable(TemplateData.class.getClassLoader());
        this.eventData = in.readParcelable(AnalyticsEventData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageTemplate);
        dest.writeString(shareMessage);
        // The flags are passed through so that the nested objects are written in the same context.
        dest.writeParcelable(templateData, flags);
        dest.writeParcelable(eventData, flags);
    }

    @Override
    public int describeContents() {
        // 0, because none of the contents hold file descriptors.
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

    /**
     * The shared card: a title, the video's key, and the org's icon and name.
     */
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
            // The same ordering rule as the outer class: title, video key, icon address, then org
            // name.
            this.title = in.readString();
            this.videoKey = in.readString();
            this.iconUrl = in.readString();
            this.orgName = in.readString();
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
}
