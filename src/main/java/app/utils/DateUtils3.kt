/*
 * Date formatting with the device's locale: epoch milliseconds or Date to text, and text
 * re-formatted from one pattern to another, which returns null on missing or unparseable input.
 */
package app.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils3 {

    /** Date of a date-picker range, as sent to the server. */
    const val DATE_FORMAT = "yyyy-MM-dd"
    /**
     * Same pattern as dateFormat.
     */
    const val DISPLAY_DATE_FORMAT = "dd MMM yyyy"
    /** A date and time shown side by side. */
    const val dateFormat = "dd MMM yyyy"
    const val timeFormat = "hh:mm a"

    /**
     * Wraps the milliseconds in a Date and reuses the Date overload.
     */
    fun formatDate(time: Long, pattern: String): String = formatDate(Date(time), pattern)

    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** Re-formats a date text from one pattern to another; null when it is missing or does not parse. */
    fun formatDate(date: String?, fromPattern: String, toPattern: String): String? {
        // Null, empty or blank text gives null without parsing.
        if (date.isNullOrBlank()) return null
        return try {
            // The parse uses the device's default zone, and formatting uses the same zone, so the
            // wall-clock value is kept.
            SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date)?.let { formatDate(it, toPattern) }
        } catch (e: ParseException) {
            null
        }
    }
}
