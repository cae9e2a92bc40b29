/*
 * Each MediaType constant carries its lowercase string form in type.
 */
package app.main.core.utils

/** Kinds of video a study-material item can be (ResourceItem.type). */
object VideoUtils {

    enum class MediaType(val type: String) {
        YOUTUBE_LIVE("youtube_live"),
        YOUTUBE_HTML("youtube_html")
    }
}
