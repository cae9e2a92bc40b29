package app.utils

/** Media kinds a content item may carry. */
object MediaConstants {

    /** A video's player, as the content's videoType names it. */
    enum class VideoType(val type: String) {
        YOUTUBE("youtube")
    }
}
