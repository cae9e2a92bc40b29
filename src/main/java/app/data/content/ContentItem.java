/*
 * Holds one content item as plain mutable state. The constructor fills ten fields, and every other
 * field keeps its Java default until a setter changes it: 0 for primitives, null for String and
 * boxed fields. The id, name, description, type, url, position, vidKey, duration and course name
 * have no setters, so they stay as constructed. CourseDataSource stores the item in its records as
 * Gson JSON, and Gson reads and writes these fields by name, so renaming a field leaves that value
 * unread in records already saved.
 */
package app.data.content;

/**
 * A content item as the app keeps it on the device: what the player opens and what offline
 * downloads record. status is the item's download state (-1: none yet, 3: downloaded). A Java
 * class so that callers may set its fields as properties or through setters.
 */
public class ContentItem {

    private String id;
    private String name;
    private String description;
    /**
     * The state that CourseDataSource compares with its STATE_ constants; saveRecord keeps an
     * earlier record when this is -1.
     */
    private int status;
    private String type;
    private String url;
    private int position;
    private String vidKey;
    /**
     * A primitive long, so it can't be null, unlike lastSeek and the other Long fields.
     */
    private long duration;
    private String courseName;
    /**
     * Boxed, so it stays null until setCourseId runs; CourseDataSource then stores a null course
     * id, and that row matches no course in records.
     */
    private Integer courseId;
    private String host;
    /**
     * Null until set, so an unset seek can be told apart from a seek of zero.
     */
    private Long lastSeek;
    /**
     * Availability and limits mix primitives (0 when unset) with boxed Long and Integer fields
     * (null when unset), so unboxing the boxed ones needs a null check.
     */
    private int videoCountAvailable;
    private Long videoDurationAvailable;
    private Long videoMaxDuration;
    private Integer videoMaxCount;
    private int countLimitFlag;
    private int durationLimitFlag;
    private Integer securedDownloads;
    private int videoType;
    private int sourceType;
    /**
     * Kept apart from status: CourseDataSource's records read and write status, not this field.
     */
    private int downloadStatus;
    private int downloadId;
    private long downloadedAt;
    private String downloadPath;
    private String localThumbnailPath;
    /**
     * Kept as the String it was set with; nothing here parses it.
     */
    private String expiresAt;
    /**
     * The download key, token and url are separate from url above, and each stays null until its
     * own setter runs.
     */
    private String downloadKey;
    private String downloadToken;
    private String downloadUrl;

    public ContentItem(String id, String name, String description, int status, String type, String url,
                       int position, String vidKey, long duration, String courseName) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.status = status;
        this.type = type;
        this.url = url;
        this.position = position;
        this.vidKey = vidKey;
        this.duration = duration;
        this.courseName = courseName;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getDescription() { return description; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public String getType() { return type; }

    /** The kind of content (the type). */
    public String getContentType() { return type; }

    public String getUrl() { return url; }

    public int getPosition() { return position; }

    public String getVidKey() { return vidKey; }

    public long getDuration() { return duration; }

    public String getCourseName() { return courseName; }

    public Integer getCourseId() { return courseId; }

    public void setCourseId(Integer courseId) { this.courseId = courseId; }

    public String getHost() { return host; }

    public void setHost(String host) { this.host = host; }

    public Long getLastSeek() { return lastSeek; }

    public void setLastSeek(Long lastSeek) { this.lastSeek = lastSeek; }

    public int getVideoCountAvailable() { return videoCountAvailable; }

    public void setVideoCountAvailable(int videoCountAvailable) { this.videoCountAvailable = videoCountAvailable; }

    public Long getVideoDurationAvailable() { return videoDurationAvailable; }

    public void setVideoDurationAvailable(Long videoDurationAvailable) { this.videoDurationAvailable = videoDurationAvailable; }

    public Long getVideoMaxDuration() { return videoMaxDuration; }

    public void setVideoMaxDuration(Long videoMaxDuration) { this.videoMaxDuration = videoMaxDuration; }

    public Integer getVideoMaxCount() { return videoMaxCount; }

    public void setVideoMaxCount(Integer videoMaxCount) { this.videoMaxCount = videoMaxCount; }

    /** 0 when the view count is not limited, else 1. */
    public int getCountLimitFlag() { return countLimitFlag; }

    public void setCountLimitFlag(int countLimitFlag) { this.countLimitFlag = countLimitFlag; }

    /** 0 when the watch time is not limited, else 1. */
    public int getDurationLimitFlag() { return durationLimitFlag; }

    public void setDurationLimitFlag(int durationLimitFlag) { this.durationLimitFlag = durationLimitFlag; }

    public Integer getSecuredDownloads() { return securedDownloads; }

    public void setSecuredDownloads(Integer securedDownloads) { this.securedDownloads = securedDownloads; }

    public int getVideoType() { return videoType; }

    public void setVideoType(int videoType) { this.videoType = videoType; }

    public int getSourceType() { return sourceType; }

    public void setSourceType(int sourceType) { this.sourceType = sourceType; }

    public int getDownloadStatus() { return downloadStatus; }

    public void setDownloadStatus(int downloadStatus) { this.downloadStatus = downloadStatus; }

    public int getDownloadId() { return downloadId; }

    public void setDownloadId(int downloadId) { this.downloadId = downloadId; }

    public long getDownloadedAt() { return downloadedAt; }

    public void setDownloadedAt(long downloadedAt) { this.downloadedAt = downloadedAt; }

    /** Where the downloaded file is kept; "-1" until it is downloaded. */
    public String getDownloadPath() { return downloadPath; }

    public void setDownloadPath(String downloadPath) { this.downloadPath = downloadPath; }

    public String getLocalThumbnailPath() { return localThumbnailPath; }

    public void setLocalThumbnailPath(String localThumbnailPath) { this.localThumbnailPath = localThumbnailPath; }

    public String getExpiresAt() { return expiresAt; }

    public void setExpiresAt(String expiresAt) { this.expiresAt = expiresAt; }

    public String getDownloadKey() { return downloadKey; }

    public void setDownloadKey(String downloadKey) { this.downloadKey = downloadKey; }

    public String getDownloadToken() { return downloadToken; }

    public void setDownloadToken(String downloadToken) { this.downloadToken = downloadToken; }

    public String getDownloadUrl() { return downloadUrl; }

    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
}
