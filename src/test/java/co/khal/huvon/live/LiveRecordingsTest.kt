/*
 * Checks a batch's live tab for a signed-in tutor: the recordings it lists, its search, and what
 * Go Live does depending on whether the batch has students. Each test opens the batch through
 * TutorApp, selects the live tab, and waits for a listing request and a filled list. Requests are
 * read from the standIn server's log, filtered to the recordings path.
 */
package co.khal.huvon.live

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.tutor.TutorApp
import co.khal.huvon.tutor.TutorApp.list
import co.khal.huvon.tutor.TutorApp.row
import co.khal.huvon.tutor.TutorApp.settle
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LiveRecordingsTest {

    @get:Rule
    val standIn = StandIn()

    /**
     * Runs before each test, so every batch screen opens as the signed-in tutor.
     */
    @Before
    fun signIn() = TutorApp.signIn()

    /**
     * A getter, so each read filters the log as it stands then; the search test polls it for a
     * request carrying its query.
     */
    private val listings get() = standIn.server.log.filter { it.path.contains("live/classes/list/videos") }

    /** A batch's live tab (Physics XI's by default), its first page answered. */
    private fun liveTab(batch: String = "Physics XI"): BatchDetailsActivity = TutorApp.openBatch(batch).also {
        it.findViewById<TabLayout>(R.id.tabs_batch).getTabAt(BatchDetailsActivity.TAB_LIVE)!!.select()
        // Waits for both a listing request and at least one row before settling, so later
        // assertions see the first page.
        awaitMain { listings.isNotEmpty() && list(it, R.id.rv_list).adapter!!.itemCount > 0 }
        settle()
    }

    private fun names(activity: BatchDetailsActivity): List<String> {
        val rows = list(activity, R.id.rv_list)
        // Reads a name for every adapter position, not only the rows currently attached.
        return (0 until rows.adapter!!.itemCount).map { row(rows, it).findViewById<TextView>(R.id.tv_content_name).text.toString() }
    }

    @Test
    fun liveStreamFragmentListsRecordingsAndPlaysThem() {
        val batch = liveTab()
        // only batch 11's recordings, newest first
        assertEquals(listOf("Friction doubts, live", "Newton's laws, live"), names(batch))
        assertEquals("Total: 2", batch.findViewById<TextView>(R.id.tv_total_count).text.toString())

        // Row 1 is the older recording. Tapping it starts the player, with that content's id 701
        // and course 11 in the intent.
        row(list(batch, R.id.rv_list), 1).performClick()
        val intent = shadowOf(batch).nextStartedActivity
        assertEquals(OnlineExoPlayerActivity::class.java.name, intent.component?.className)
        val played = intent.getSerializableExtra(OnlineExoPlayerActivity.EXTRA_CONTENT) as ContentBaseModel
        assertEquals(701, played.id)
        assertEquals(11, played.courseId)
    }

    /** A search is sent once typing pauses; with no match the empty state says nothing was found. */
    @Test
    fun searchWithoutMatchShowsNoRecordingFound() {
        val batch = liveTab()
        // The query is not submitted; the wait below needs a listing request whose search param is
        // "optics" and an empty list.
        batch.findViewById<SearchView>(R.id.search_view).setQuery("optics", false)
        awaitMain { listings.any { it.query["search"] == "optics" } && list(batch, R.id.rv_list).adapter!!.itemCount == 0 }
        settle()
        assertEquals(View.VISIBLE, batch.findViewById<View>(R.id.ll_empty_state).visibility)
        assertEquals("No live recording found", batch.findViewById<TextView>(R.id.tv_empty_title).text.toString())
    }

    /** The owner of a batch without students who taps Go Live is told to add students first. */
    @Test
    fun goLiveInABatchWithoutStudentsAsksToAddThem() {
        // Chemistry XII is the batch without students; the confirm dialog's title must be the
        // no-students string.
        val batch = liveTab("Chemistry XII")
        batch.findViewById<View>(R.id.fab_live).performClick()
        settle()
        val title = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.confirm_title)?.text?.toString()
        assertEquals(batch.getString(R.string.no_students_added), title)
    }

    /** The owner of a batch with students who taps Go Live follows the live card's CTA (live minutes). */
    @Test
    fun goLiveInABatchWithStudentsFollowsTheLiveCard() {
        // Physics XI has students, so the tap starts SmsRechargeActivity, read back as the next
        // started activity.
        val batch = liveTab()
        batch.findViewById<View>(R.id.fab_live).performClick()
        settle()
        assertEquals(SmsRechargeActivity::class.java.name, shadowOf(batch).nextStartedActivity?.component?.className)
    }
}
