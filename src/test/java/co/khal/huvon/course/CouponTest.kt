/*
 * Walks a tutor, signed in before every test, through coupon screens opened by deep link. The
 * first screen checks a typed code against the server's coupons and passes only a free code on as
 * an extra. The second screen looks up an existing coupon, checks a percentage amount, and refuses
 * a start in the past or an end before the start.
 */
package co.khal.huvon.course

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType.CouponCreateDiscountType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CouponTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun tutor() = signIn(tutor = true)

    @Test
    fun newCouponCodeIsCheckedAgainstTheServersCoupons() {
        val activity = open(deeplink(DeeplinkNavigator.CREATE_COUPON, null))
        activity.type("SAVE10")
        activity.clickButton("Check code")
        // SAVE10 already exists on the server and FRESH20 does not.
        activity.awaitText("The code SAVE10 is already in use")
        activity.type("FRESH20")
        activity.clickButton("Check code")
        activity.awaitText("The code FRESH20 is free to use")
        activity.clickButton("Next")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CouponCreateDiscountType::class.java.name, next.component!!.className)
        assertEquals("FRESH20", next.getStringExtra(CouponCreateDiscountType.EXTRA_CODE))
    }

    @Test
    fun couponDetailsAndPercentageAmountAreChecked() {
        val activity = open(deeplink(DeeplinkNavigator.CREATE_COUPON, null)).let {
            // Repeats the first screen's steps so that the second screen is built from the real
            // intent, which carries FRESH20.
            it.type("FRESH20"); it.clickButton("Check code"); it.awaitText("free to use"); it.clickButton("Next")
            open(shadowOf(it).nextStartedActivity)
        }
        // The check made before any code is typed on this screen finds no coupon.
        activity.clickButton("Check code")
        activity.awaitText("No coupon with this code")
        activity.type("OLD50")
        activity.clickButton("Check code")
        activity.awaitText("OLD50 - Old 50 off - 50 - PERCENTAGE (expired)")
        // OLD50 is a PERCENTAGE coupon, so an amount of 150 is refused and 20 is accepted.
        activity.type("150", 1)
        activity.clickButton("Check amount")
        activity.awaitText("The amount is not valid")
        activity.type("20", 1)
        activity.clickButton("Check amount")
        activity.awaitText("The amount is valid")
    }

    @Test
    fun couponStartsAheadOfNowAndEndsAfterItsStart() {
        val activity = open(deeplink(DeeplinkNavigator.CREATE_COUPON, null)).let {
            it.type("FRESH20"); it.clickButton("Check code"); it.awaitText("free to use"); it.clickButton("Next")
            open(shadowOf(it).nextStartedActivity)
        }
        val nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1
        // Taps the named button, confirms the date picker at the first day of year, waits for the
        // time picker it opens, then confirms that at hour:00.
        fun pick(button: Int, year: Int, hour: Int) {
            activity.clickButton(activity.getString(button))
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(year, 0, 1) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            awaitMain { ShadowDialog.getLatestDialog() is TimePickerDialog }
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, 0) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }

        // A start in an earlier year is refused as past.
        pick(R.string.start_time, 2020, 10)
        activity.awaitText(activity.getString(R.string.schedule_time_past))
        pick(R.string.start_time, nextYear, 10)
        // On the same day, an end at 9 comes before the 10 o'clock start and is refused; 18 is
        // accepted and a From line appears.
        pick(R.string.end_time, nextYear, 9)
        activity.awaitText(activity.getString(R.string.courses_coupon_end_before_start))
        pick(R.string.end_time, nextYear, 18)
        activity.awaitText("From ")
    }

    @Test
    fun couponHistoryShowsItsChanges() {
        val activity = open(deeplink(DeeplinkNavigator.COUPON_HISTORY, "SAVE10"))
        // The history of SAVE10 lists its creation and an Unlimited entry.
        activity.awaitText("Coupon created")
        activity.awaitText("Unlimited")
    }
}
