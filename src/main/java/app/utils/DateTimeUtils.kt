/*
 * Parses date text with SimpleDateFormat in the device's default locale; logDate uses the default
 * time zone and turns parse failures into 0, while the IST variant sets Asia/Kolkata and lets
 * failures throw.
 */
package app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Dates the server sends in Indian Standard Time. */
object DateTimeUtils {

    /**
     * Looked up once and reused by every IST parse.
     */
    private val IST: TimeZone = TimeZone.getTimeZone("Asia/Kolkata")

    /** The date text (in the pattern) as epoch milliseconds; 0 when it doesn't parse. */
    fun logDate(date: String, pattern: String): Long =
        try {
            // An invalid pattern still throws IllegalArgumentException, since only ParseException
            // is caught.
            SimpleDateFormat(pattern, Locale.getDefault()).parse(date)?.time ?: 0L
        } catch (e: java.text.ParseException) {
            // 0 is the epoch, so an unparseable text reads as the start of 1970 UTC.
            0L
        }

    /** The date of an IST text in the pattern. Throws ParseException when the text doesn't fit it. */
    fun getDateInstanceFromIstString(date: String?, pattern: String): Date =
        SimpleDateFormat(pattern, Locale.getDefault()).apply { timeZone = IST }.parse(date ?: "")!!
}
