package co.khal.huvon.course

import app.utils.DeeplinkNavigator
import co.khal.huvon.StandIn
import co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType.CouponCreateDiscountType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
            it.type("FRESH20"); it.clickButton("Check code"); it.awaitText("free to use"); it.clickButton("Next")
            open(shadowOf(it).nextStartedActivity)
        }
        activity.clickButton("Check code")
        activity.awaitText("No coupon with this code")
        activity.type("OLD50")
        activity.clickButton("Check code")
        activity.awaitText("OLD50 - Old 50 off - 50 - PERCENTAGE (expired)")
        activity.type("150", 1)
        activity.clickButton("Check amount")
        activity.awaitText("The amount is not valid")
        activity.type("20", 1)
        activity.clickButton("Check amount")
        activity.awaitText("The amount is valid")
    }

    @Test
    fun couponHistoryShowsItsChanges() {
        val activity = open(deeplink(DeeplinkNavigator.COUPON_HISTORY, "SAVE10"))
        activity.awaitText("Coupon created")
        activity.awaitText("Unlimited")
    }
}
