/*
 * Checks the course purchase page opened from a course's content, all on ContentActivity under
 * Robolectric. Each test runs with a student signed in before it and uses the server state held by
 * the StandIn rule, which the tests read and change (course prices, purchase records, request
 * log). Robolectric only records the activities a click starts, so openCoursePage builds and sets
 * up the purchase page by hand from the intent the "buy now" click recorded. Purchases go through
 * PaymentGateway.answer, which buyPaying replaces and the @After method resets, so tests must not
 * depend on each other's gateway.
 */
package co.khal.huvon.videostore

import android.app.Activity
import android.view.View
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.videostore.Videostore.awaitText
import co.khal.huvon.videostore.Videostore.showsText
import co.khal.huvon.videostore.Videostore.tapRow
import co.valmera.app.payment.PaymentGateway
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.array

/** A course's purchase page (CourseDetailFragment, CourseOverviewPresenterImpl's view), as the course's content opens it. */
@RunWith(RobolectricTestRunner::class)
class CourseDetailTest {

    /**
     * Holds the server whose arrays and request log the tests read and seed.
     */
    @get:Rule
    val standIn = StandIn()

    @Before
    fun signIn() = Videostore.signInStudent()

    @After
    fun unpaid() {
        // The gateway is shared beyond one test, so an accepting answer set by buyPaying would
        // carry into later tests; this puts back one that approves nothing.
        PaymentGateway.answer = { _, _ -> null }
    }

    /** The page the content's "buy now" bar opens. */
    private fun openCoursePage(): ContentActivity {
        val content = Videostore.open(ContentActivity::class.java, DeeplinkNavigator.CONTENT, "11")
        awaitText(content, "Syllabus")
        content.findViewById<View>(R.id.btn_purchase).performClick()
        // The page is built from the intent the click recorded for a result; this throws if the
        // click started nothing for a result.
        return Robolectric.buildActivity(ContentActivity::class.java, shadowOf(content).nextStartedActivityForResult.intent).setup().get()
    }

    @Test
    fun coursePageShowsTheCourseAndItsBatchesWhichOpenItsContent() {
        val activity = openCoursePage()
        // Waiting for the batch row means the course and its batches have loaded before anything
        // is asserted.
        awaitText(activity, "Morning batch")

        assertTrue(showsText(activity, "Algebra Basics"))
        assertTrue(showsText(activity, "3 videos"))
        assertTrue(showsText(activity, "1 test"))
        tapRow(activity, "Morning batch")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, next.component!!.className)
        // The tapped batch opens content for course 11, passed as EXTRA_PARAM_ONE.
        assertEquals("11", next.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE))
    }

    /** Buys the course on its page, with a gateway that takes only [amount]: the page closes as bought. */
    private fun buyPaying(amount: Long) {
        // The first argument is ignored; only an exact match on the paid amount gives a
        // transaction id, so a RESULT_OK below proves the app charged exactly [amount].
        PaymentGateway.answer = { _, paid -> if (paid == amount) "txn-$amount" else null }
        val activity = openCoursePage()
        awaitText(activity, "Morning batch")

        activity.findViewById<View>(R.id.btn_purchase).performClick()
        awaitMain { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aFractionalPriceIsPaidToTheLastMinorUnit() {
        // In double arithmetic 19.99 × 100 is 1998.9999999999998, which truncates to 1998; the
        // gateway accepts only 1999.
        standIn.server.array("storeCourses").map { it.asJsonObject }.first { it.get("id").asInt == 11 }.addProperty("price", 19.99)
        buyPaying(1999L)
    }

    @Test
    fun aPaidPurchaseIsRecordedAndReportedToTheContent() {
        buyPaying(150000L)
        // single() fails on zero records as well as on duplicates, so exactly one purchase must be
        // recorded.
        val purchase = standIn.server.array("coursePurchases").single().asJsonObject
        assertEquals(201, purchase.get("userId").asInt)
        assertEquals(11, purchase.get("courseId").asInt)
        // the course's content no longer offers it
        val content = Videostore.open(ContentActivity::class.java, DeeplinkNavigator.CONTENT, "11")
        awaitText(content, "Syllabus")
        // isShown is false when the bar or any of its parents is hidden.
        assertTrue(!content.findViewById<View>(R.id.ll_purchase).isShown)
    }

    @Test
    fun aFailedCourseLoadIsOfferedForRetryAndRetried() {
        // Course 999 is an id whose load the test expects to fail, so the page shows its retry
        // text.
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContentActivity::class.java)
            .putExtra(DeeplinkNavigator.EXTRA_PARAM_ONE, "999").putExtra(ContentActivity.PARAM_AMOUNT, 0L)
        val activity = Robolectric.buildActivity(ContentActivity::class.java, intent).setup().get()
        val retry = activity.getString(R.string.base_retry)
        awaitText(activity, retry)

        Videostore.findText(activity.window.decorView, retry)!!.performClick()
        // Two requests for the same path are the first load plus the one retry.
        awaitMain { standIn.server.log.count { it.path == "v2/course/999" } == 2 }
    }
}
