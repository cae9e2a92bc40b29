/*
 * Robolectric tests for the student's batch list, which is opened through the MY_BATCHES deeplink.
 * They cover ordering and search, pull-to-refresh, joining by code, and opening a batch with its
 * homework tab. `codeDialog` and `submit` drive the join dialog. That dialog lives in the list
 * fragment's child fragment manager, so the helpers idle the main looper after each click for
 * commits and posted work to run. `tappedPhysicsBatch` and `homeworkTab` chain from the list into
 * the batch details screen. Assertions read both the visible texts and the server's request log.
 */
package co.khal.huvon.student

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.core.ui.common.widgets.dialogs.TextInputDialog
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.Screens
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.student.StudentScreens.awaitText
import co.khal.huvon.student.StudentScreens.signInStudent
import co.khal.huvon.tutor.TutorApp
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import com.google.android.material.tabs.TabLayout
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.student.batches.StudentBatchesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import student.batches.StudentBatchesFragment
import stubs.server.array

@RunWith(RobolectricTestRunner::class)
class StudentBatchesTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun signIn() = signInStudent()

    private fun openBatches(): StudentBatchesActivity {
        // The `!!` throws if the navigator maps the deeplink to no intent.
        val intent = DeeplinkNavigator.getIntent(
            RuntimeEnvironment.getApplication(), DeeplinkModel().apply { screen = DeeplinkNavigator.MY_BATCHES })!!
        return Robolectric.buildActivity(StudentBatchesActivity::class.java, intent).setup().get()
    }

    private fun codeDialog(activity: StudentBatchesActivity): DialogFragment {
        activity.findViewById<android.view.View>(R.id.btn_join_batch).performClick()
        // Idling lets the dialog fragment's transaction commit, so the tag lookup below finds it.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.student_batches_container) as StudentBatchesFragment
        // The dialog is found through the list fragment's child manager, not the activity's.
        return fragment.childFragmentManager.findFragmentByTag(TextInputDialog.TAG) as DialogFragment
    }

    private fun submit(dialog: DialogFragment, code: String) {
        dialog.requireDialog().findViewById<EditText>(R.id.text_input_field).setText(code)
        dialog.requireDialog().findViewById<android.view.View>(R.id.text_input_positive).performClick()
        // Idling runs the work the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun batchListShowsTheStudentsBatchesNewestFirstAndSearches() {
        val activity = openBatches()
        awaitText(activity, "Chemistry XI")
        val texts = Screens.visibleTexts(activity)
        // `indexOf` gives -1 for a missing text, so a missing "Physics XI" makes this assertion
        // fail too.
        assertTrue(texts.indexOf("Chemistry XI") < texts.indexOf("Physics XI"))
        assertFalse(texts.contains("Biology XII"))
        // The header shows the quantity string for two batches, matching the two listed.
        assertTrue(texts.contains(activity.resources.getQuantityString(R.plurals.x_batch, 2, 2)))

        // Passing `false` does not submit the query, yet the list still refetches with the text as
        // the `search` query parameter.
        activity.findViewById<SearchView>(R.id.search_view).setQuery("phy", false)
        awaitMain { !Screens.visibleTexts(activity).contains("Chemistry XI") }
        assertTrue(Screens.visibleTexts(activity).contains("Physics XI"))
        assertEquals("phy", standIn.server.log.last { it.path == "v2/batches/details" }.query["search"])
    }

    @Test
    fun joinBatchByCodeSendsTheRequestAndShowsTheServersMessage() {
        val activity = openBatches()
        awaitText(activity, "Chemistry XI")
        submit(codeDialog(activity), "BIO12")
        awaitMain { ShadowToast.getTextOfLatestToast() == "Request sent to join Biology XII" }
        // The code was typed as "BIO12" and arrives lower-cased as "bio12".
        assertEquals("bio12", standIn.server.array("batchRequests").single().asJsonObject.get("batchCode").asString)
    }

    @Test
    fun anEmptyOrUnknownBatchCodeJoinsNothing() {
        val activity = openBatches()
        awaitText(activity, "Chemistry XI")
        val dialog = codeDialog(activity)
        submit(dialog, "")
        // An empty code leaves the dialog open, and no POST of any kind is logged.
        assertTrue(dialog.isAdded)
        assertFalse(standIn.server.log.any { it.method == "POST" })

        submit(dialog, "nope42")
        awaitText(activity, "No batch has the code nope42")
        // An unknown code shows the server's message and stores no join request.
        assertEquals(0, standIn.server.array("batchRequests").size())
    }

    /** The batch "Physics XI", opened by a tap on its row in the student's batch list. */
    private fun tappedPhysicsBatch(): StudentBatchDetailsActivity {
        val batches = openBatches()
        awaitText(batches, "Physics XI")
        var row: android.view.View = StudentScreens.viewWithText(batches.window.decorView, "Physics XI")!!
        // Climbs from the matched text to its first ancestor with a click listener. If none
        // exists, the cast at the root fails.
        while (!row.hasOnClickListeners()) row = row.parent as android.view.View
        row.performClick()
        val batch = TutorApp.next(batches, StudentBatchDetailsActivity::class.java)
        awaitText(batch, "Chapter 1 - Motion")
        return batch
    }

    /** [batch]'s homework tab, selected, and its list once its four homeworks are in it. */
    private fun homeworkTab(batch: StudentBatchDetailsActivity): androidx.recyclerview.widget.RecyclerView {
        batch.findViewById<TabLayout>(R.id.tabs_batch).getTabAt(StudentBatchDetailsActivity.TAB_HOMEWORK)!!.select()
        // Settling after the tab switch lets its fragment attach before its list is looked up.
        TutorApp.settle()
        val homework = TutorApp.list(batch, R.id.rv_homework)
        awaitMain { homework.adapter!!.itemCount == 4 }
        return homework
    }

    @Test
    fun aTappedBatchOpensWithItsStudyMaterialAndHomework() {
        val batch = tappedPhysicsBatch()
        assertTrue(Screens.visibleTexts(batch).containsAll(listOf("Physics XI", "Intro to motion")))
        val homework = homeworkTab(batch)
        assertEquals("Kinematics worksheet", TutorApp.row(homework, 1).findViewById<TextView>(R.id.tv_homework_title).text)
        assertTrue(standIn.server.log.any { it.path == "v3/student/homeworks/11" })
    }

    @Test
    fun batchListPullToRefreshKeepsTheShownSearch() {
        val activity = openBatches()
        awaitText(activity, "Chemistry XI")
        activity.findViewById<SearchView>(R.id.search_view).setQuery("phy", false)
        awaitMain { !Screens.visibleTexts(activity).contains("Chemistry XI") }
        // The fetch count is taken before the refresh, so the wait below needs a new fetch and not
        // the search's own.
        val fetches = standIn.server.log.count { it.path == "v2/batches/details" }
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // The refresh listener is read from `SwipeRefreshLayout`'s private field through
        // reflection, so the refresh fires without a swipe gesture. `getDeclaredField` throws if
        // no field has that name.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // Setting the refreshing flag as a swipe would lets the wait below tell that the refresh
        // has completed, once the flag is cleared again.
        refresh.isRefreshing = true
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        awaitMain { standIn.server.log.count { it.path == "v2/batches/details" } > fetches && !refresh.isRefreshing }
        assertEquals("phy", standIn.server.log.last { it.path == "v2/batches/details" }.query["search"])
        assertFalse(Screens.visibleTexts(activity).contains("Chemistry XI"))
    }

    @Test
    fun studentHomeworkTabOffersNoAddHomeworkAndOpensAHomework() {
        val batch = tappedPhysicsBatch()
        val homework = homeworkTab(batch)
        // The add-homework button is `GONE` for a student, so it takes no space.
        assertEquals(android.view.View.GONE, batch.findViewById<android.view.View>(R.id.btnAddHomework).visibility)
        TutorApp.row(homework, 1).performClick()
        assertEquals(StudentHomeworkDetailActivity::class.java.name, shadowOf(batch).nextStartedActivity.component?.className)
    }
}
