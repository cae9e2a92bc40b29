package app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date and time texts in the server's formats. */
object TimeUtils {

    const val STANDARD_DATE_FORMAT = "yyyy-MM-dd"
    const val STANDARD_TIME_FORMAT = "HH:mm:ss"

    /** The date text re-written from one pattern to another; the text as it was when it doesn't parse. */
    fun convertDateFormat(date: String?, fromPattern: String, toPattern: String): String {
        if (date.isNullOrEmpty()) return ""
        return try {
            val parsed = SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date) ?: return date
            SimpleDateFormat(toPattern, Locale.getDefault()).format(parsed)
        } catch (e: java.text.ParseException) {
            date
        }
    }

    /** An epoch in milliseconds as text in the pattern. */
    fun formatEpoch(epochMillis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(epochMillis))
}
