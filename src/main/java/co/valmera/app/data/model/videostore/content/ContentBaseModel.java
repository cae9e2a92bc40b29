/*
 * Mutable bean that holds every attribute any kind of content item can carry, so for a given item
 * most fields stay unset. Primitive fields default to zero while boxed ones default to null, which
 * lets a reader tell an absent flag or limit from a zero value. Every getter and setter reads or
 * writes its field directly, with no checks, copies or conversions. Java serialization of the
 * whole object works only because the nested Emblem and Tag are Serializable too. Emblem is also
 * Parcelable, so it can travel on its own.
 */
package co.valmera.app.data.model.videostore.content;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * One item of a course's or batch's content: a video, a file, a test, a folder or a live class.
 * type is a ContentType value; status a download state. Limits of -1 mean none. The Integer
 * flags hold YesNo values. Callers use both the property and the getter forms.
 */
public class ContentBaseModel implements Serializable {

    /**
     * Primitive, so an item without an id reads 0, not null.
     */
    private int id;
    private String name;
    private String description;
    /**
     * Also primitive: an unset type reads 0, which cannot be told apart from a type whose value is
     * 0.
     */
    private int type;
    private String url;
    private String thumbnailUrl;
    private String host;
    private String vidKey;
    private String videoType;
    /**
     * Boxed, unlike type, so a missing source type stays null.
     */
    private Integer sourceType;
    private String courseName;
    private Integer courseId;
    private Integer status;
    /**
     * Text form of the length. durationInMiliSecond is set separately and nothing here keeps the
     * two in step, so for example "01:30" and 0 can coexist.
     */
    private String duration;
    private long durationInMiliSecond;
    /**
     * Boxed Long: null means no saved position, and unboxing it into a long without a null check
     * throws NullPointerException.
     */
    private Long lastSeek;
    private Integer securedDownloads;
    private Integer isAgora;
    /**
     * The available count and duration pair with videoMaxCount and videoMaxDuration. This class
     * stores all four as given and compares none of them, so a max of 5 with 7 available is kept
     * as it is.
     */
    private Integer videoCountAvailable;
    private Long videoDurationAvailable;
    private Integer videoMaxCount;
    private Long videoMaxDuration;
    /**
     * Display strings for the count and duration limits. The colours stay as text and are not
     * parsed here.
     */
    private String videoCountKey;
    private String videoCountColor;
    private String videoDurationKey;
    private String videoDurationColor;
    /**
     * Boxed like the other flags, so an item with no lock data keeps null, not 0.
     */
    private Integer locked;
    private String thresholdText;
    private String thresholdColor;
    private String scheduledMessage;
    private Integer isSamplingEnabled;
    /**
     * Primitive long, so it reads 0 when unset, even if isSamplingEnabled holds a yes value.
     */
    private long samplingDuration;
    /**
     * A primitive int separate from id; an item that is not a test leaves it at 0.
     */
    private int testId;
    private String testUrl;
    /**
     * Stored and returned as plain text along with the test's other fields.
     */
    private String cmsAccessToken;
    /**
     * Both boxed, so null, meaning not given, differs from any numeric test kind.
     */
    private Integer isTestNative;
    private Integer typeOfTest;
    /**
     * Both counts are primitive and independent. Nothing keeps numberOfAttemptsRemaining at or
     * below totalAttempts, so any used count a caller derives, such as 3 - 1 = 2, depends on the
     * two agreeing.
     */
    private int totalAttempts;
    private int numberOfAttemptsRemaining;
    /**
     * Declared as Object, so it holds whatever value was set, number or text alike. A reader
     * checks its runtime type before casting.
     */
    private Object scoredMarks;
    /**
     * Both are null until set; an item may have either, both or neither.
     */
    private Emblem emblem;
    private Tag tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getVidKey() {
        return vidKey;
    }

    public void setVidKey(String vidKey) {
        this.vidKey = vidKey;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getDurationInMiliSecond() {
        return durationInMiliSecond;
    }

    public void setDurationInMiliSecond(long durationInMiliSecond) {
        this.durationInMiliSecond = durationInMiliSecond;
    }

    public Long getLastSeek() {
        return lastSeek;
    }

    public void setLastSeek(Long lastSeek) {
        this.lastSeek = lastSeek;
    }

    public Integer getSecuredDownloads() {
        return securedDownloads;
    }

    public void setSecuredDownloads(Integer securedDownloads) {
        this.securedDownloads = securedDownloads;
    }

    public Integer getIsAgora() {
        return isAgora;
    }

    public void setIsAgora(Integer isAgora) {
        this.isAgora = isAgora;
    }

    public Integer getVideoCountAvailable() {
        return videoCountAvailable;
    }

    public void setVideoCountAvailable(Integer videoCountAvailable) {
        this.videoCountAvailable = videoCountAvailable;
    }

    public Long getVideoDurationAvailable() {
        return videoDurationAvailable;
    }

    public void setVideoDurationAvailable(Long videoDurationAvailable) {
        this.videoDurationAvailable = videoDurationAvailable;
    }

    public Integer getVideoMaxCount() {
        return videoMaxCount;
    }

    public void setVideoMaxCount(Integer videoMaxCount) {
        this.videoMaxCount = videoMaxCount;
    }

    public Long getVideoMaxDuration() {
        return videoMaxDuration;
    }

    public void setVideoMaxDuration(Long videoMaxDuration) {
        this.videoMaxDuration = videoMaxDuration;
    }

    public String getVideoCountKey() {
        return videoCountKey;
    }

    public void setVideoCountKey(String videoCountKey) {
        this.videoCountKey = videoCountKey;
    }

    public String getVideoCountColor() {
        return videoCountColor;
    }

    public void setVideoCountColor(String videoCountColor) {
        this.videoCountColor = videoCountColor;
    }

    public String getVideoDurationKey() {
        return videoDurationKey;
    }

    public void setVideoDurationKey(String videoDurationKey) {
        this.videoDurationKey = videoDurationKey;
    }

    public String getVideoDurationColor() {
        return videoDurationColor;
    }

    public void setVideoDurationColor(String videoDurationColor) {
        this.videoDurationColor = videoDurationColor;
    }

    public Integer getLocked() {
        return locked;
    }

    public void setLocked(Integer locked) {
        this.locked = locked;
    }

    public String getThresholdText() {
        return thresholdText;
    }

    public void setThresholdText(String thresholdText) {
        this.thresholdText = thresholdText;
    }

    public String getThresholdColor() {
        return thresholdColor;
    }

    public void setThresholdColor(String thresholdColor) {
        this.thresholdColor = thresholdColor;
    }

    public String getScheduledMessage() {
        return scheduledMessage;
    }

    public void setScheduledMessage(String scheduledMessage) {
        this.scheduledMessage = scheduledMessage;
    }

    public Integer getIsSamplingEnabled() {
        return isSamplingEnabled;
    }

    public void setIsSamplingEnabled(Integer isSamplingEnabled) {
        this.isSamplingEnabled = isSamplingEnabled;
    }

    public long getSamplingDuration() {
        return samplingDuration;
    }

    public void setSamplingDuration(long samplingDuration) {
        this.samplingDuration = samplingDuration;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public String getTestUrl() {
        return testUrl;
    }

    public void setTestUrl(String testUrl) {
        this.testUrl = testUrl;
    }

    public String getCmsAccessToken() {
        return cmsAccessToken;
    }

    public void setCmsAccessToken(String cmsAccessToken) {
        this.cmsAccessToken = cmsAccessToken;
    }

    public Integer getIsTestNative() {
        return isTestNative;
    }

    public void setIsTestNative(Integer isTestNative) {
        this.isTestNative = isTestNative;
    }

    public Integer getTypeOfTest() {
        return typeOfTest;
    }

    public void setTypeOfTest(Integer typeOfTest) {
        this.typeOfTest = typeOfTest;
    }

    public int getTotalAttempts() {
        return totalAttempts;
    }

    public void setTotalAttempts(int totalAttempts) {
        this.totalAttempts = totalAttempts;
    }

    public int getNumberOfAttemptsRemaining() {
        return numberOfAttemptsRemaining;
    }

    public void setNumberOfAttemptsRemaining(int numberOfAttemptsRemaining) {
        this.numberOfAttemptsRemaining = numberOfAttemptsRemaining;
    }

    /**
     * Returns the stored reference itself, without copying it.
     */
    public Object getScoredMarks() {
        return scoredMarks;
    }

    public void setScoredMarks(Object scoredMarks) {
        this.scoredMarks = scoredMarks;
    }

    public Emblem getEmblem() {
        return emblem;
    }

    public void setEmblem(Emblem emblem) {
        this.emblem = emblem;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    /**
     * The label on a content item; also handed on to the test screens as a Parcelable extra.
     */
    public static class Emblem implements Serializable, Parcelable {

        /**
         * The same three strings as Tag, but this type can also go into a Parcel.
         */
        private String text;
        private String color;
        private String bgColor;

        /**
         * Needed because declaring the Parcel constructor below removes Java's implicit
         * no-argument constructor.
         */
        public Emblem() {
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        /**
         * Reads text, color and bgColor in the order writeToParcel writes them. Reordering only
         * one side would put, say, the colour string into text.
         */
        protected Emblem(Parcel in) {
            this.text = in.readString();
            this.color = in.readString();
            this.bgColor = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null and readString gives null back, so unset fields survive the
            // round trip.
            dest.writeString(text);
            dest.writeString(color);
            dest.writeString(bgColor);
        }

        @Override
        public int describeContents() {
            // Zero because no file descriptors are written.
            return 0;
        }

        /**
         * Parcel finds this static field by the name CREATOR to rebuild an Emblem; without it,
         * reading one back fails.
         */
        public static final Creator<Emblem> CREATOR = new Creator<Emblem>() {
            @Override
            public Emblem createFromParcel(Parcel in) {
                return new Emblem(in);
            }

            @Override
            public Emblem[] newArray(int size) {
                // Returns an array of nulls of the requested size.
                return new Emblem[size];
            }
        };
    }

    /**
     * The tag on a content item.
     */
    public static class Tag implements Serializable {

        /**
         * Serializable but not Parcelable, so unlike Emblem it cannot be written to a Parcel by
         * itself.
         */
        private String text;
        private String color;
        private String bgColor;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }
    }
}
