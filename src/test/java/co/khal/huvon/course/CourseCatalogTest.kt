/*
 * Checks the student's course listing against the server's v2/courses requests: paging, search,
 * sort, filter, refresh, category tabs, a retry after token refresh, and opening a course. Each
 * test opens the listing by deep link, waits on the main looper until the list's adapter holds the
 * expected count, and reads the query of the last v2/courses request to see what was sent. Sort
 * and filter go through the popup menu and dialog that Robolectric last recorded. Refresh calls
 * the SwipeRefreshLayout's private listener by reflection, so no swipe is needed.
 */
package co.khal.huvon.course

import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.course.catalog.CourseListAdapter
import app.course.catalog.CourseListFragment
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class CourseCatalogTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun student() = signIn(tutor = false)

    private fun listing() = open(deeplink(DeeplinkNavigator.COURSE_LISTING, "ALL", "All courses"))

    /**
     * Null until the list is in the view tree, so the waits use safe calls on it.
     */
    private fun courses(activity: android.app.Activity) = activity.views<RecyclerView>().firstOrNull { it.id == R.id.rv_courses }

    /**
     * Reads only bound child rows, so it sees what is laid out, not every adapter item.
     */
    private fun names(activity: android.app.Activity) =
        courses(activity)!!.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvCourseName).text.toString() } }

    /**
     * The newest v2/courses request; last() throws if none has been logged yet.
     */
    private fun lastRequest() = standIn.server.log.last { it.path == "v2/courses" }

    @Test
    fun browseTabCoursesPageByPage() {
        val activity = listing()
        awaitMain { courses(activity)?.adapter?.itemCount == 20 }
        // The first page brings 20 of the 25 courses, and the header shows the total.
        assertTrue(activity.texts().contains("25 COURSES"))
        assertEquals("ALL", lastRequest().query["tabCategoryId"])

        // Scrolling to the last row of the first page loads the next page: offset 20 brings the
        // remaining 5, making 25.
        courses(activity)!!.scrollToPosition(19)
        awaitMain { courses(activity)?.adapter?.itemCount == 25 }
        assertEquals("20", lastRequest().query["offset"])
    }

    @Test
    fun searchCoursesByName() {
        val activity = listing()
        awaitMain { courses(activity)?.adapter?.itemCount == 20 }
        (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<CourseListFragment>().single().search("calculus")
        // Searching on the single CourseListFragment sends calculus as the search query and leaves
        // two courses.
        awaitMain { courses(activity)?.adapter?.itemCount == 2 }
        assertEquals("calculus", lastRequest().query["search"])
        assertEquals(listOf("Calculus I", "Calculus II"), names(activity))
    }

    @Test
    fun searchResultsKeepPagingWithTheSearch() {
        val activity = listing()
        awaitMain { courses(activity)?.adapter?.itemCount == 20 }
        (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<CourseListFragment>().single().search("i")
        // Searching for i matches 21 courses, one more than a page, so a second page must follow
        // with the search kept.
        awaitMain { activity.texts().contains("21 COURSES") }
        courses(activity)!!.scrollToPosition(19)
        awaitMain { (courses(activity)?.adapter?.itemCount ?: 0) > 20 }
        assertEquals("i", lastRequest().query["search"])
        assertEquals("20", lastRequest().query["offset"])
        // Reads the adapter's full list rather than the laid-out rows, to check that all 21 names
        // contain i in any case.
        val listed = (courses(activity)!!.adapter as CourseListAdapter).courses!!.map { it.name!! }
        assertEquals(21, listed.size)
        assertTrue(listed.all { it.contains("i", ignoreCase = true) })
    }

    @Test
    fun sortCoursesReachesTheServer() {
        val activity = listing()
        awaitMain { courses(activity)?.adapter?.itemCount == 20 }
        activity.findViewById<android.view.View>(R.id.iv_sortType).performClick()
        // Menu item 2 is picked; the request then carries sortId 2, the first row changes, and the
        // chosen label shows.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(2, 0)
        awaitMain { lastRequest().query["sortId"] == "2" && names(activity).firstOrNull() == "Organic Chemistry" }
        assertTrue(activity.texts().contains("Price: low to high"))
    }

    @Test
    fun refreshDropsTheSortAndFilters() {
        val activity = listing()
        awaitMain { courses(activity)?.adapter?.itemCount == 20 }
        activity.findViewById<android.view.View>(R.id.iv_sortType).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(2, 0)
        awaitMain { lastRequest().query["sortId"] == "2" }
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // The private mListener field holds the listener a swipe would call; invoking it runs the
        // refresh without a gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Three requests: the first page, the sorted one, and the refresh, which goes out without
        // sortId and brings back the unsorted first course.
        awaitMain { standIn.server.log.count { it.path == "v2/courses" } == 3 && names(activity).firstOrNull() == "Physics Foundation" }
        assertEquals(null, lastRequest().query["sortId"])
    }

    /** The listing, its first page shown, with filter 1 ticked in the filter sheet and applied. */
    private fun listingWithFilterOneApplied(): android.app.Activity {
        val activity = listing()
        awaitMain { courses(activity)?.adapter?.itemCount == 20 }
        activity.findViewById<android.view.View>(R.id.iv_filter).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // Filter checkboxes carry their filter id as the tag; the one tagged 1 is ticked before
        // applying.
        collect(sheet.window!!.decorView).filterIsInstance<CheckBox>().first { it.tag == 1 }.isChecked = true
        sheet.findViewById<android.view.View>(R.id.btn_apply_filter)!!.performClick()
        return activity
    }

    @Test
    fun filterCoursesReachesTheServer() {
        val activity = listingWithFilterOneApplied()
        // The filter goes out as [1] and leaves 5 courses, with the dot view shown.
        awaitMain { lastRequest().query["filterId"] == "[1]" && courses(activity)?.adapter?.itemCount == 5 }
        assertTrue(activity.texts().contains("5 COURSES"))
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.dot_view).visibility)
    }

    @Test
    fun searchKeepsTheAppliedFilter() {
        val activity = listingWithFilterOneApplied()
        awaitMain { courses(activity)?.adapter?.itemCount == 5 }
        (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<CourseListFragment>().single().search("chemistry")
        // Waits for a search request and a count other than the filtered 5; the filter must still
        // be sent with the search.
        awaitMain { lastRequest().query["search"] == "chemistry" && courses(activity)?.adapter?.itemCount != 5 }
        assertEquals("[1]", lastRequest().query["filterId"])
        assertEquals(listOf("Organic Chemistry"), names(activity))
    }

    @Test
    fun categoryListingShowsTheCategorysCourses() {
        val activity = open(deeplink(DeeplinkNavigator.CATEGORY_LISTING, "13", "Biology"))
        // Category 13 from the link goes out as tabCategoryId and yields 7 courses.
        awaitMain { courses(activity)?.adapter?.itemCount == 7 }
        assertEquals("13", lastRequest().query["tabCategoryId"])
        assertTrue(activity.texts().contains("7 COURSES"))
    }

    @Test
    fun categoryListingKeepsItsTabWhenRetriedAfterTheTokenIsRefreshed() {
        // A token the server refuses is saved first, so the listing's request is retried after the
        // refresh; two requests are awaited, and the retry must still carry tab 13.
        ValmeraApplication.getInstance().getDataManager().apply {
            accessToken = "stale-token"; refreshToken = "student-refresh-token"
        }
        val activity = open(deeplink(DeeplinkNavigator.CATEGORY_LISTING, "13", "Biology"))
        awaitMain { standIn.server.log.count { it.path == "v2/courses" } == 2 && (courses(activity)?.adapter?.itemCount ?: 0) > 0 }
        assertEquals("13", lastRequest().query["tabCategoryId"])
        assertTrue(activity.texts().contains("7 COURSES"))
    }

    @Test
    fun openCourseFromTheList() {
        val activity = listing()
        awaitMain { courses(activity)?.adapter?.itemCount == 20 }
        // Tapping the first row starts the detail screen with the course id and name as extras.
        courses(activity)!!.getChildAt(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, next.component!!.className)
        assertEquals("1", next.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE))
        assertEquals("Physics Foundation", next.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO))
    }
}
