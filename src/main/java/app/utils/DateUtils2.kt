/*
 * Mixed helpers: plural labels from resources, fee totals with an optional exclusive tax, shifting
 * and parsing of times, and durations as minutes and seconds. Parsing uses the device's default
 * locale and time zone, and parse returns null instead of throwing, which offsetTime relies on.
 * The YouTube id lookup forwards to DateUtils.
 */
package app.utils

import android.content.Context
import android.text.TextUtils
import co.khal.huvon.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils2 {

    /** Tax type of a fee whose tax is added on top of the amount; other types already include it. */
    private const val TAX_EXCLUSIVE = 1
    /** Class timings as the timing rows hold them. */
    private const val TIMING_FORMAT = "HH:mm"

    /** "n batches selected". */
    fun batchesCountLabel(context: Context, count: Int): String =
        context.resources.getQuantityString(R.plurals.batches_selected_count, count, count)

    /** "n courses selected". */
    fun coursesCountLabel(context: Context, count: Int): String =
        context.resources.getQuantityString(R.plurals.courses_selected_count, count, count)

    /**
     * Null and "" give false; a text of only spaces gives true.
     */
    fun isTextNotEmpty(text: String?): Boolean = !TextUtils.isEmpty(text)

    /** The amount to pay: the discounted amount, plus taxValue percent when the tax is exclusive. */
    fun calculateTotal(discountedAmount: Number?, taxType: Number?, taxValue: Number?): Double {
        // A null amount counts as 0, so the total is 0 whatever the tax.
        val amount = discountedAmount?.toDouble() ?: 0.0
        // Only tax type 1 adds tax; any other type, or null, returns the amount as it is.
        if (taxType?.toInt() != TAX_EXCLUSIVE) return amount
        // An amount of 1000 with taxValue 18 gives 1000 + 180 = 1180; a null taxValue adds
        // nothing.
        return amount + amount * (taxValue?.toDouble() ?: 0.0) / 100
    }

    /** The "HH:mm" time moved by the given hours; null when the time is missing or does not parse. */
    fun offsetTime(time: String?, hours: Int): String? {
        // A null or unparseable time returns null before any arithmetic.
        val date = time?.let { parse(it, TIMING_FORMAT) } ?: return null
        val calendar = Calendar.getInstance().apply {
            this.time = date
            // The parsed time sits on the epoch day, so adding hours wraps past midnight: "23:30"
            // with 2 gives "01:30", and negative hours move it back.
            add(Calendar.HOUR_OF_DAY, hours)
        }
        // Only the hour and minute are formatted, so the day change from wrapping is dropped.
        return SimpleDateFormat(TIMING_FORMAT, Locale.getDefault()).format(calendar.time)
    }

    /** Milliseconds as "minutes:seconds", the seconds padded to at least secondDigits digits. */
    fun getMillisToMinuteSeconds(millis: Long, secondDigits: Int): String {
        // Integer division drops leftover milliseconds: 125999 ms is 125 s, giving "2:05" when
        // secondDigits is 2.
        val totalSeconds = millis / 1000
        // Minutes are not wrapped into hours, so 3600000 ms gives "60:00".
        return "${totalSeconds / 60}:${(totalSeconds % 60).toString().padStart(secondDigits, '0')}"
    }

    fun getYoutubeVideoId(url: String?): String? = DateUtils.getVideoId(url)

    /**
     * "7" becomes "07"; text of two or more characters is returned unchanged.
     */
    fun padTwoDigits(value: String): String = value.padStart(2, '0')

    /**
     * SimpleDateFormat.parse reads from the start and ignores trailing text, so only a text whose
     * beginning fails the pattern returns null.
     */
    fun parse(text: String, pattern: String): Date? = try {
        SimpleDateFormat(pattern, Locale.getDefault()).parse(text)
    } catch (e: ParseException) {
        null
    }
}
