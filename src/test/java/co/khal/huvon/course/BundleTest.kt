/*
 * Follows a recommended bundle from a course's detail screen to the cart as a student. The bundle
 * screen lists two more courses, and the server is asked for three course ids. Adding to cart
 * creates a single order holding all three, and then the unpaid-payment message shows.
 */
package co.khal.huvon.course

import app.utils.DeeplinkNavigator
import co.khal.huvon.StandIn
import co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import stubs.server.array
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BundleTest {

    @get:Rule
    val standIn = StandIn()

    @Test
    fun recommendedBundleGoesToACartAndTheUnpaidGateway() {
        signIn(tutor = false)
        val detail = open(deeplink(DeeplinkNavigator.COURSE_DETAILS, "1", "Physics Foundation"))
        detail.clickButton("Recommended bundle")
        val activity = open(shadowOf(detail).nextStartedActivity)
        assertEquals(RecommendBundleCourseActivity::class.java, activity.javaClass)
        activity.awaitText("Chemistry Basics\nAlgebra Made Easy")
        co.khal.huvon.awaitMain {
            // Waits for a request whose variables carry three course ids: the opened course plus
            // the two listed.
            standIn.server.log.any { r -> r.bodyObject.getAsJsonObject("variables")?.getAsJsonArray("courseIds")?.size() == 3 }
        }
        activity.clickButton("Add to cart")
        activity.awaitText("Payment not completed")
        val order = standIn.server.array("courseOrders").single().asJsonObject
        assertEquals(listOf(1, 2, 3), order.getAsJsonArray("courseIds").map { it.asInt }.sorted())
    }
}
