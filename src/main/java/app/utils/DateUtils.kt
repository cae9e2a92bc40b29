/*
 * Holds shared date and time patterns, a formatter from epoch milliseconds using the device's
 * locale and zone, and YouTube video id extraction, which DateUtils2 and the deeplink help video
 * path both call.
 */
package app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    /** Time of a chat message. */
    const val CHAT_DATE_FORMAT = "hh:mm a"
    /**
     * Same pattern as CHAT_DATE_FORMAT: 12-hour clock with an AM/PM marker.
     */
    const val TIME_FORMAT = "hh:mm a"
    /** Date of a date-picker range, as sent to the server. */
    const val DATE_FORMAT = "yyyy-MM-dd"
    /**
     * Day and abbreviated month with no year; month names follow the device's locale.
     */
    const val datePattern = "dd MMM"
    const val timePattern = "hh:mm a"
    private const val DISPLAY_PATTERN = "dd MMM yyyy"

    /**
     * Captures the 11 characters from the id alphabet that follow youtu.be/, a v= query parameter,
     * /embed/, /shorts/ or /live/.
     */
    private val youtubeId = Regex("(?:youtu\\.be/|[?&]v=|/embed/|/shorts/|/live/)([A-Za-z0-9_-]{11})")

    /** Epoch milliseconds as text in the device's locale and zone. */
    fun formatDate(time: Long, pattern: String = DISPLAY_PATTERN): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    /** The YouTube video id of a watch, share, embed or shorts URL (or of a bare id); null otherwise. */
    fun getVideoId(url: String?): String? {
        // Null, empty or whitespace-only input gives null before any regex runs.
        if (url.isNullOrBlank()) return null
        // find takes the first match, so anything after the 11 id characters, such as further
        // query parameters, is ignored.
        youtubeId.find(url)?.let { return it.groupValues[1] }
        // A bare id counts only when the whole trimmed text is exactly 11 id characters; 10 or 12
        // characters give null.
        return url.trim().takeIf { it.matches(Regex("[A-Za-z0-9_-]{11}")) }
    }
}
