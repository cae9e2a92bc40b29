/*
 * Robolectric tests of the course details screen, opened from the COURSE_DETAILS deeplink while
 * signed in as a student, covering coupons, related courses, live classes, the overview video,
 * likes, the library and checkout. Each test drives the screen with the open, deeplink, type,
 * clickButton and awaitText helpers. It then checks both the shown texts and the JSON arrays held
 * by the standIn rule's server, such as redeems, courseOrders and coursePurchases.
 * PaymentGateway.answer is set on PaymentGateway itself rather than per test: one test makes it
 * return a transaction id, and the @After hook puts back the answer that returns null, so the
 * other checkouts end unpaid.
 */
package co.khal.huvon.course

import android.widget.Button
import app.utils.DeeplinkNavigator
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.ValmeraApplication
import co.valmera.app.payment.PaymentGateway
import co.valmera.app.ui.antmedia.ui.session.activities.LiveSessionActivity
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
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

    /**
     * JUnit creates a new instance of the class for each test, so each test gets its own StandIn
     * rule, and the assertions read that rule's server.
     */
    @get:Rule
    val standIn = StandIn()

    @Before
    fun student() = signIn(tutor = false)

    @After
    fun unpaid() {
        // This runs after every test, including tests that never touch the gateway, so a test that
        // makes the gateway return an id cannot leave later checkouts paid.
        PaymentGateway.answer = { _, _ -> null }
    }

    /**
     * Opens course 1 and returns only once the SAVE10 coupon row is shown, so callers start from a
     * screen whose coupon list has loaded; the second call in the coupon test opens a fresh screen
     * the same way.
     */
    private fun detail() = open(deeplink(DeeplinkNavigator.COURSE_DETAILS, "1", "Physics Foundation")).also {
        it.awaitText("SAVE10 - Save 10 percent")
    }

    @Test
    fun courseOverviewShowsTheCourseItsCouponsTheBestOneAndRelatedCourses() {
        val activity = detail()
        // The course title appears on its own and also joined to the price line by a newline, as a
        // single text.
        assertTrue(activity.texts().containsAll(listOf("Physics Foundation", "Physics Foundation\nPrice: 500")))
        // The OLD50 coupon exists, since another test has it refused as expired, but it is not
        // listed here.
        assertTrue(activity.texts().none { it.startsWith("OLD50") })
        // 50 is 10 percent of the 500 price, matching the SAVE10 coupon's name.
        activity.awaitText("Best coupon: SAVE10 saves 50")
        // The related line includes this course itself, while the course checked on the next line
        // must be absent from every text.
        activity.awaitText("Related: Physics Foundation, Chemistry Basics, Organic Chemistry")
        assertTrue(activity.texts().none { it.contains("Algebra Made Easy") })
    }

    @Test
    fun applyACouponThenFindItClaimedWithItsPriceAndRemoveIt() {
        val activity = detail()
        activity.type("SAVE10")
        activity.clickButton("Apply coupon")
        activity.awaitText("Coupon SAVE10 applied")
        // single() fails unless applying created exactly one redeem; the object is kept so its
        // state can be checked again after removal.
        val redeem = standIn.server.array("redeems").single().asJsonObject
        assertEquals("CLAIMED", redeem.get("state").asString)

        // A fresh screen must show the claim without typing the code again: 500 less the 50
        // discount gives the 450 to pay.
        val again = detail()
        again.awaitText("To pay: 450 with coupon SAVE10")
        again.clickButton("Remove coupon")
        again.awaitText("Coupon SAVE10 removed")
        // This reads the same redeem object taken earlier, so it passes only if the server updates
        // that object's state in place.
        assertEquals("REVERSED", redeem.get("state").asString)
    }

    @Test
    fun moreCouponsLoadTheNextPage() {
        val coupons = standIn.server.array("coupons")
        // Adds 20 copies of the first coupon, renamed EXTRA0 to EXTRA19, so the list runs past
        // what the first page shows.
        repeat(20) { i -> coupons.add(coupons[0].asJsonObject.deepCopy().apply { addProperty("code", "EXTRA$i"); addProperty("name", "Extra $i") }) }
        val activity = detail()
        // EXTRA19, the last one added, must not be on the first page.
        assertTrue(activity.texts().none { it.startsWith("EXTRA19") })
        activity.clickButton("More coupons")
        activity.awaitText("EXTRA19 - Extra 19")
        // 21 rows means SAVE10 plus the 20 extras, so the second page adds the rest without
        // repeating any row.
        assertEquals(21, activity.texts().count { it.startsWith("SAVE10 -") || it.startsWith("EXTRA") })
        // Once nothing is left to load, the More coupons button is no longer shown.
        assertTrue(!activity.views<Button>().first { it.text == "More coupons" }.isShown)
    }

    @Test
    fun upcomingLiveClassIsListedAndJoined() {
        val activity = detail()
        activity.awaitText("Join Algebra: linear equations")
        activity.clickButton("Join Algebra: linear equations")
        // The live screen may be started only after other main-thread work, so the test waits
        // until an intent is queued before nextStartedActivity takes it.
        awaitMain { shadowOf(activity).peekNextStartedActivity() != null }
        val live = shadowOf(activity).nextStartedActivity
        assertEquals(LiveSessionActivity::class.java.name, live.component!!.className)
        // The session id 501 is passed as EXTRA_PARAM_ONE.
        assertEquals("501", live.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE))
        val session = standIn.server.array("liveSessions").first { it.asJsonObject.get("id").asInt == 501 }.asJsonObject
        // Joining also records id 201 among the session's students on the server.
        assertTrue(session.getAsJsonArray("students").any { it.asInt == 201 })
    }

    @Test
    fun overviewVideoIsSelectedAndPlayed() {
        val activity = open(deeplink(DeeplinkNavigator.COURSE_DETAILS, "11", "Algebra Basics"))
        activity.awaitText("Play Welcome to Algebra")
        activity.clickButton("Play Welcome to Algebra")
        // Unlike the live class, the player intent is taken straight after the click, with no
        // wait.
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(OnlineExoPlayerActivity::class.java.name, player.component!!.className)
        val dataManager = ValmeraApplication.getInstance().getDataManager()
        // The click leaves content 502 selected in the application-wide data manager, with its
        // saved position at 0.
        assertEquals("502", dataManager.selectedContentId)
        assertEquals(0, dataManager.getContentPosition("502"))
    }

    @Test
    fun unknownOrExpiredCouponIsRefused() {
        val activity = detail()
        // An unknown code and an expired code each get their own message, and the single check at
        // the end proves that neither created a redeem.
        activity.type("NOPE")
        activity.clickButton("Apply coupon")
        activity.awaitText("Invalid coupon code")
        activity.type("OLD50")
        activity.clickButton("Apply coupon")
        activity.awaitText("This coupon has expired")
        assertEquals(0, standIn.server.array("redeems").size())
    }

    @Test
    fun likeUnlikeAndAddTheCourseToTheLibrary() {
        val activity = detail()
        activity.clickButton("Like")
        activity.awaitText("Course liked")
        // Each like and unlike is checked on the courseLikes array: one entry after liking, none
        // after unliking.
        assertEquals(1, standIn.server.array("courseLikes").size())
        activity.clickButton("Unlike")
        activity.awaitText("Course unliked")
        assertEquals(0, standIn.server.array("courseLikes").size())
        activity.clickButton("Add to my library")
        activity.awaitText("Added to your library")
        assertEquals(1, standIn.server.array("courseLibrary").size())
    }

    @Test
    fun buyingACourseStopsAtTheUnpaidGateway() {
        // Buy now queues the checkout intent, and open builds the checkout screen from it.
        val checkout = open(shadowOf(detail().apply { clickButton("Buy now") }).nextStartedActivity)
        assertTrue(checkout is CommonOnlinePayActivity)
        checkout.awaitText("Price: 500")
        checkout.clickButton("Buy now")
        checkout.awaitText("Payment not completed")
        // An unpaid checkout still creates one order, marked unpaid, but no purchase.
        assertEquals(false, standIn.server.array("courseOrders").single().asJsonObject.get("paid").asBoolean)
        assertEquals(0, standIn.server.array("coursePurchases").size())
    }

    @Test
    fun aClaimedCouponGoesIntoTheCartAtItsPrice() {
        val activity = detail()
        activity.type("SAVE10")
        activity.clickButton("Apply coupon")
        activity.awaitText("Coupon SAVE10 applied")
        val checkout = open(shadowOf(activity.apply { clickButton("Buy now") }).nextStartedActivity)
        checkout.awaitText("SAVE10 - Save 10 percent")
        checkout.clickButton("Buy now")
        checkout.awaitText("Payment not completed")
        val order = standIn.server.array("courseOrders").single().asJsonObject
        // The order carries the claimed coupon, its redemption id, the applied flag as "1" and the
        // amount 45000, which is 100 times the 450 to pay; each field is read with asString.
        assertEquals(listOf("SAVE10", "rd-1", "1", "45000"), listOf("couponCode", "redemptionId", "isCouponApplied", "currentAmount").map { order.get(it).asString })
    }

    @Test
    fun checkoutThroughAGatewaysSignedOrderStopsUnpaid() {
        val checkout = open(shadowOf(detail().apply { clickButton("Buy now") }).nextStartedActivity)
        // Picks a named gateway option instead of the plain Buy now button.
        checkout.awaitText("Cashfree")
        checkout.clickButton("Cashfree")
        checkout.awaitText("Payment not completed")
        val order = standIn.server.array("courseOrders").single().asJsonObject
        assertEquals("CASHFREE", order.get("gatewayCode").asString)
        // Only the presence of a signature is checked, not its value.
        assertTrue(order.has("signature"))
        assertEquals(false, order.get("paid").asBoolean)
    }

    @Test
    fun aPaidCheckoutIsConfirmedWithTheServer() {
        // Makes the gateway return a transaction id; the @After hook undoes this.
        PaymentGateway.answer = { _, _ -> "txn-1" }
        val checkout = open(shadowOf(detail().apply { clickButton("Buy now") }).nextStartedActivity)
        checkout.awaitText("Price: 500")
        checkout.clickButton("Buy now")
        checkout.awaitText("Course purchased")
        // A paid checkout is confirmed with the server, leaving one purchase for course 1.
        assertEquals(1, standIn.server.array("coursePurchases").single().asJsonObject.get("courseId").asInt)
    }
}
