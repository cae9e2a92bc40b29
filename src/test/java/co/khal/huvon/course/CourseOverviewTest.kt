package co.khal.huvon.course

import app.utils.DeeplinkNavigator
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.payment.PaymentGateway
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import stubs.server.array
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CourseOverviewTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun student() = signIn(tutor = false)

    @After
    fun unpaid() {
        PaymentGateway.answer = { _, _ -> null }
    }

    private fun detail() = open(deeplink(DeeplinkNavigator.COURSE_DETAILS, "1", "Physics Foundation")).also {
        it.awaitText("SAVE10 - Save 10 percent")
    }

    @Test
    fun courseOverviewShowsTheCourseAndItsCoupons() {
        val activity = detail()
        assertTrue(activity.texts().containsAll(listOf("Physics Foundation", "Physics Foundation\nPrice: 500")))
        assertTrue(activity.texts().none { it.startsWith("OLD50") })
    }

    @Test
    fun applyThenRemoveACoupon() {
        val activity = detail()
        activity.type("SAVE10")
        activity.clickButton("Apply coupon")
        activity.awaitText("Coupon SAVE10 applied")
        val redeem = standIn.server.array("redeems").single().asJsonObject
        assertEquals("CLAIMED", redeem.get("state").asString)

        activity.clickButton("Remove coupon")
        activity.awaitText("Coupon SAVE10 removed")
        assertEquals("REVERSED", redeem.get("state").asString)
    }

    @Test
    fun unknownOrExpiredCouponIsRefused() {
        val activity = detail()
        activity.type("NOPE")
        activity.clickButton("Apply coupon")
        activity.awaitText("Invalid coupon code")
        activity.type("OLD50")
        activity.clickButton("Apply coupon")
        activity.awaitText("This coupon has expired")
        assertEquals(0, standIn.server.array("redeems").size())
    }

    @Test
    fun likeAndAddTheCourseToTheLibrary() {
        val activity = detail()
        activity.clickButton("Like")
        activity.awaitText("Course liked")
        activity.clickButton("Add to my library")
        activity.awaitText("Added to your library")
        assertEquals(1, standIn.server.array("courseLibrary").size())
    }

    @Test
    fun buyingACourseStopsAtTheUnpaidGateway() {
        val checkout = open(shadowOf(detail().apply { clickButton("Buy now") }).nextStartedActivity)
        assertTrue(checkout is CommonOnlinePayActivity)
        checkout.awaitText("Price: 500")
        checkout.clickButton("Buy now")
        checkout.awaitText("Payment not completed")
        assertEquals(false, standIn.server.array("courseOrders").single().asJsonObject.get("paid").asBoolean)
        assertEquals(0, standIn.server.array("coursePurchases").size())
    }

    @Test
    fun aPaidCheckoutIsConfirmedWithTheServer() {
        PaymentGateway.answer = { _, _ -> "txn-1" }
        val checkout = open(shadowOf(detail().apply { clickButton("Buy now") }).nextStartedActivity)
        checkout.awaitText("Price: 500")
        checkout.clickButton("Buy now")
        checkout.awaitText("Course purchased")
        assertEquals(1, standIn.server.array("coursePurchases").single().asJsonObject.get("courseId").asInt)
    }
}
