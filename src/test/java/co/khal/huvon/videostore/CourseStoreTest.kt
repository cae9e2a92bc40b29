/*
 * Tests the course store, `VideoStoreFragment` inside `VideoStoreActivity`, opened through the
 * `VIDEO_STORE` deeplink. The tests cover the path from the home notice, the store funnel events,
 * search, retrying a tab that failed to load, opening on a given tab, the tutor's help video, and
 * the once-a-day survey. `openStore` waits for a seeded course to appear, which means the tabs and
 * the first tab's courses have loaded. Some tests change the server's state before the store
 * opens, to make loads fail or to supply or empty the surveys.
 */
package co.khal.huvon.videostore

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.course.catalog.CourseListFragment
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.videostore.store.VideoStoreFragment
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.course.awaitText
import co.khal.huvon.course.deeplink
import co.khal.huvon.course.open
import co.khal.huvon.course.signIn
import co.khal.huvon.course.texts
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.common.surveymonkey.SMSurveyActivity
import co.valmera.app.ui.common.videostore.store.VideoStoreActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.array

/** The course store (VideoStoreFragment in VideoStoreActivity), opened by its home notice's deeplink. */
@RunWith(RobolectricTestRunner::class)
class CourseStoreTest {

    @get:Rule
    val standIn = StandIn()

    private fun openStore(): VideoStoreActivity {
        // A `null` tab opens the store on its first tab.
        val store = open(deeplink(DeeplinkNavigator.VIDEO_STORE, null)) as VideoStoreActivity
        store.awaitText("Physics Foundation")
        return store
    }

    /**
     * `single` throws if the activity holds anything other than exactly one store fragment.
     */
    private fun fragment(store: VideoStoreActivity) = store.supportFragmentManager.fragments.filterIsInstance<VideoStoreFragment>().single()

    @Test
    fun storeOpensFromItsHomeNoticeWithItsTabsAndTheFirstTabsCourses() {
        signIn(tutor = false)
        // The student id and logged-in mode let the splash screen continue to home. The assertions
        // below depend on that.
        Videostore.dataManager.apply { studentId = 2001; setUserLoggedInMode(AppConstants.AppMode.MODE_LOGGED_IN) }
        val splash = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        val home = open(shadowOf(splash).nextStartedActivity)
        home.awaitText("Course store")
        var row: View = Videostore.findText(home.window.decorView, "Course store")!!
        // Climbs to the `RecyclerView`'s direct child, the notice row that handles the click.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        val store = open(shadowOf(home).nextStartedActivity) as VideoStoreActivity
        store.awaitText("Physics Foundation")

        assertTrue(store.texts().containsAll(listOf("All courses", "Free courses")))
        // The tab list is requested only once, and the first tab's courses are requested with
        // `tabCategoryId` "ALL".
        assertEquals(1, standIn.server.log.count { it.path == "v2/course/coursesTabList" })
        assertTrue(standIn.server.log.any { it.path == "v2/courses" && it.query["tabCategoryId"] == "ALL" })
    }

    @Test
    fun studentsStoreAndCourseViewsReachTheStoreFunnel() {
        signIn(tutor = false)
        openStore()
        open(deeplink(DeeplinkNavigator.COURSE_DETAILS, "1", "Physics Foundation")).awaitText("Physics Foundation")
        // Opening the store and then a course detail must leave at least two funnel events, all
        // for student 201.
        awaitMain { standIn.server.array("storeEvents").size() >= 2 }
        val events = standIn.server.array("storeEvents").map { it.asJsonObject }
        assertTrue(events.all { it.get("userId").asInt == 201 })
        assertTrue(events.any { it.get("event").asString == "SCREEN_STORE" })
        assertTrue(events.any { it.get("event").asString == DeeplinkNavigator.COURSE_DETAILS && it.get("data").asString == "1" })
    }

    @Test
    fun storeSearchWithNoResultsShowsTheEmptyList() {
        signIn(tutor = false)
        val store = openStore()
        fragment(store).requireView().findViewById<SearchView>(R.id.search_view).setQuery("zzz", false)

        awaitMain { standIn.server.log.any { it.path == "v2/courses" && it.query["search"] == "zzz" } }
        val tab = fragment(store).childFragmentManager.fragments.filterIsInstance<CourseListFragment>().first()
        // Each tab is its own `CourseListFragment`. The first one shows its empty view for a
        // search with no matches.
        awaitMain { tab.requireView().findViewById<View>(R.id.ll_no_content).visibility == View.VISIBLE }
    }

    @Test
    fun selectingATabWhoseCoursesFailedToLoadAsksForThemAgain() {
        signIn(tutor = false)
        // With `storeCourses` removed from the server, course loads fail. The removed value is
        // kept so it can be restored.
        val courses = standIn.server.state.remove("storeCourses")
        val store = open(deeplink(DeeplinkNavigator.VIDEO_STORE, null)) as VideoStoreActivity
        // The test waits for two course requests before the retry text shows.
        awaitMain { standIn.server.log.count { it.path == "v2/courses" } == 2 }
        store.awaitText(store.getString(R.string.base_retry))

        standIn.server.state.add("storeCourses", courses)
        // Switching to page 1 after the courses are restored must load that tab again, with
        // `tabCategoryId` "FREE".
        fragment(store).requireView().findViewById<ViewPager>(R.id.view_pager_video_store).currentItem = 1
        store.awaitText("Organic Chemistry")
        assertEquals("FREE", standIn.server.log.last { it.path == "v2/courses" }.query["tabCategoryId"])
    }

    @Test
    fun storeOpenedOnATabLoadsItsTabsAndThatTabsCourses() {
        signIn(tutor = false)
        // Passing "FREE" in the deeplink opens the store on page 1.
        val store = open(deeplink(DeeplinkNavigator.VIDEO_STORE, "FREE")) as VideoStoreActivity
        store.awaitText("Organic Chemistry")
        assertEquals(1, fragment(store).requireView().findViewById<ViewPager>(R.id.view_pager_video_store).currentItem)
    }

    @Test
    fun tutorPlaysTheStoresHelpVideo() {
        signIn(tutor = true)
        // An empty `surveys` array keeps a survey from starting in front of the help video.
        standIn.server.state.add("surveys", com.google.gson.JsonArray())
        // The help video is given to the data manager before the store opens, because the store
        // reads it when it is created.
        Videostore.dataManager.helpVideos = arrayListOf(HelpVideoData().apply { type = 4; buttonText = "How to sell courses"; url = "https://youtu.be/abc12345678" })
        val store = openStore()

        assertTrue(store.texts().contains("How to sell courses"))
        fragment(store).requireView().findViewById<View>(R.id.ll_help_videos).performClick()
        assertEquals(PlayVideoActivity::class.java.name, shadowOf(store).nextStartedActivity.component!!.className)
    }

    @Test
    fun storeOffersItsSurveyOnceADay() {
        signIn(tutor = false)
        Videostore.dataManager.userEmail = "ravi@valmera.test"
        val store = openStore()
        // The survey is started after the store opens, not at once, hence the wait without
        // consuming the intent.
        awaitMain { shadowOf(store).peekNextStartedActivity() != null }
        val survey = shadowOf(store).nextStartedActivity
        assertEquals(SMSurveyActivity::class.java.name, survey.component!!.className)
        assertEquals("STORE42", survey.getStringExtra("PARAM_SURVEY_MONKEY_HASH"))
        assertEquals("COURSE", standIn.server.log.first { it.path == "v2/org/monkey" }.query["screen"])
        // The student's email goes with the survey request for hash STORE42.
        assertEquals("ravi@valmera.test", standIn.server.log.first { it.path == "r/STORE42" }.query["email"])
        val page = Robolectric.buildActivity(SMSurveyActivity::class.java, survey).setup().get()
        assertTrue(page.supportFragmentManager.fragments.single() is SMFeedbackFragment)

        // the same survey is held back for a day
        val again = openStore()
        // Opening the store again still asks the server for the survey.
        awaitMain { standIn.server.log.count { it.path == "v2/org/monkey" } == 2 }
        // Runs everything queued on the main looper, so a survey start could not still be pending
        // when the assertion below checks that none was started.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(shadowOf(again).nextStartedActivity)
    }
}
