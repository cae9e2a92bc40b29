package co.khal.huvon.videostore

import app.utils.DeeplinkNavigator
import app.videostore.courseoverview.CourseDetailFragment
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.videostore.Videostore.awaitText
import co.khal.huvon.videostore.Videostore.showsText
import co.khal.huvon.videostore.Videostore.tapRow
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The course detail screen's course part (CourseOverviewPresenterImpl's view), as that screen hosts it. */
@RunWith(RobolectricTestRunner::class)
class CourseDetailTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun signIn() = Videostore.signInStudent()

    private fun openCourseDetail(courseId: Int): BaseActivity {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, CourseDetailFragment.newInstance(courseId)).commitNow()
        return activity
    }

    @Test
    fun courseDetailShowsTheCourseAndItsBatchesWhichOpenItsContent() {
        val activity = openCourseDetail(11)
        awaitText(activity, "Morning batch")

        assertTrue(showsText(activity, "Algebra Basics"))
        assertTrue(showsText(activity, "3 videos"))
        assertTrue(showsText(activity, "1 test"))
        tapRow(activity, "Morning batch")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, next.component!!.className)
        assertEquals("11", next.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE))
    }

    @Test
    fun aFailedCourseLoadIsOfferedForRetryAndRetried() {
        val activity = openCourseDetail(999)
        val retry = activity.getString(R.string.base_retry)
        awaitText(activity, retry)

        Videostore.findText(activity.window.decorView, retry)!!.performClick()
        awaitMain { standIn.server.log.count { it.path == "v2/course/999" } == 2 }
    }
}
