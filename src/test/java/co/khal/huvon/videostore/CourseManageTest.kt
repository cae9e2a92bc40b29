/*
 * Tests two screens a signed-in tutor reaches from course 1's manage screen: the course's
 * faculties and its pending content updates. `fromManage` opens the course detail by deeplink,
 * clicks Manage and then the labelled button. Each hop is built from the intent the previous
 * screen started. The checks read the server's state and request log alongside the screen.
 */
package co.khal.huvon.videostore

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.course.awaitText
import co.khal.huvon.course.clickButton
import co.khal.huvon.course.deeplink
import co.khal.huvon.course.open
import co.khal.huvon.course.signIn
import co.khal.huvon.course.texts
import co.khal.huvon.course.views
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.array

/** A course's faculties and content updates, reached from its manage screen as the tutor reaches them. */
@RunWith(RobolectricTestRunner::class)
class CourseManageTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun tutor() = signIn(tutor = true)

    /** Course 1's detail → Manage → [label]. */
    private fun fromManage(label: String): android.app.Activity {
        val detail = open(deeplink(DeeplinkNavigator.COURSE_DETAILS, "1", "Physics Foundation"))
        detail.clickButton("Manage")
        val manage = open(shadowOf(detail).nextStartedActivity)
        assertTrue(manage is OnlineBatchDetailActivity)
        manage.clickButton(label)
        // The screen for `label` is returned as a plain `Activity`.
        return open(shadowOf(manage).nextStartedActivity)
    }

    /**
     * Only course 1's faculty links are kept. A set makes the comparison ignore order.
     */
    private fun facultyIds() = standIn.server.array("courseFaculties").map { it.asJsonObject }
        .filter { it.get("courseId").asInt == 1 }.map { it.get("facultyId").asInt }.toSet()

    @Test
    fun courseFacultiesAreAddedFromTheRecommendedAndDeleted() {
        val screen = fromManage("Faculties")
        screen.awaitText("Meera Shah")
        assertTrue(screen.texts().containsAll(listOf("Ravi Kumar", "John Mathew")))

        Videostore.tapRow(screen, "John Mathew")
        // Tapping the recommended "John Mathew" must add a link on the server, giving three
        // faculty ids.
        awaitMain { facultyIds() == setOf(301, 302, 303) }
        // The course's own faculty list is the last `RecyclerView` on the screen, after the
        // recommended list.
        val faculties = screen.views<RecyclerView>().last()
        awaitMain { faculties.adapter!!.itemCount == 3 }

        // The delete icon sits in the same parent as the name text.
        Videostore.findText(faculties, "Ravi Kumar")!!.let { (it.parent as View).findViewById<View>(R.id.iv_faculty_delete).performClick() }
        // Deleting "Ravi Kumar" leaves ids 302 and 303, both on the server and in the list.
        awaitMain { facultyIds() == setOf(302, 303) }
        awaitMain { faculties.adapter!!.itemCount == 2 }
    }

    @Test
    fun contentUpdatesAreListedOnOnePageAndAccepted() {
        val screen = fromManage("Content updates")
        screen.awaitText("Practice sheet 2")
        assertTrue(screen.texts().contains("Quadratic equations"))
        // a short page is the last one
        assertFalse(screen.views<Button>().first { it.text == "More updates" }.isShown)

        screen.clickButton("Accept updates")
        screen.awaitText("Content updates accepted")
        // Accepting sends exactly one request for course 1. The server then holds content 701 in
        // the course.
        assertEquals(1, standIn.server.log.count { it.path == "v2/course/content/updates/accept/1" })
        assertTrue(standIn.server.array("courseContent").any { it.asJsonObject.get("id").asInt == 701 })
    }
}
