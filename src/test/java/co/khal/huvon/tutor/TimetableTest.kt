/*
 * Tests a tutor's weekly timetable for one batch: listing a weekday's classes, and removing,
 * adding and editing a class. Each test signs in as the seeded tutor and then reaches the screen
 * the way a user does, through the batch list, the batch screen and the timetable link
 * (`openMonday`). The test then checks both what the screen shows and what the `StandIn` server
 * recorded. `chooseOption` and `pickTimes` drive the row's options sheet and the slot's two time
 * pickers. Both must run after `openMonday` has waited for the day's list to load.
 */
package co.khal.huvon.tutor

import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.batch.timetable.TimetableFragment
import app.ui.common.bottomsheet.OptionsBottomSheet
import co.khal.huvon.R
import co.khal.huvon.Screens
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.tutor.TutorApp.list
import co.khal.huvon.tutor.TutorApp.next
import co.khal.huvon.tutor.TutorApp.row
import co.khal.huvon.tutor.TutorApp.settle
import co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity
import co.valmera.app.ui.tutor.createclass.CreateClassActivity
import co.valmera.app.ui.tutor.createclass.UpdateClassActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.array

@RunWith(RobolectricTestRunner::class)
class TimetableTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun signIn() = TutorApp.signIn()

    /** The batch's timetable, on the Monday tab once its classes are shown. */
    private fun openMonday(batch: String = "Physics XI"): BatchTimingActivity {
        // `openBatch` already clicks the batch card and builds `BatchDetailsActivity` from the
        // intent that click started.
        val details = TutorApp.openBatch(batch)
        details.findViewById<View>(R.id.tv_batch_timetable).performClick()
        val timetable = next(details, BatchTimingActivity::class.java)
        // Tab 1 is the one the doc comment calls Monday. Selecting it is what makes the fragment
        // load that day's classes.
        timetable.findViewById<TabLayout>(R.id.tabs_week_days).getTabAt(1)!!.select()
        settle()
        awaitMain {
            val view = fragment(timetable).view
            // The wait ends when either the list has an adapter or the empty view is shown. A
            // batch with no classes, such as "Chemistry XII", still gets past this point.
            view != null && (list(view, R.id.recyclerView).adapter != null || view.findViewById<View>(R.id.empty_view).isShown)
        }
        return timetable
    }

    private fun fragment(activity: BatchTimingActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.timetable_container) as TimetableFragment

    /**
     * Reads the classes as the server currently holds them, so the assertions check what was saved
     * and not only what the screen shows.
     */
    private fun classes() = standIn.server.array("classes").map { it.asJsonObject }

    /** Picks the two times the slot's pickers ask for (start, then end). */
    private fun pickTimes(start: Pair<Int, Int>, end: Pair<Int, Int>) {
        // The start picker is confirmed first. The end picker then becomes the latest dialog, so
        // the pairs must be passed in start, end order.
        listOf(start, end).forEach { (hour, minute) ->
            val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
            picker.updateTime(hour, minute)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle()
        }
    }

    private fun chooseOption(activity: BatchTimingActivity, option: Int) {
        // Always acts on the first class of the day, at position 0.
        row(list(activity, R.id.recyclerView), 0).findViewById<View>(R.id.iv_timing_options).performClick()
        settle()
        // The options sheet is a child fragment of `TimetableFragment`, so it is looked up there
        // and not in the activity's fragment manager.
        val sheet = fragment(activity).childFragmentManager.fragments.first { it is OptionsBottomSheet }
        val options = sheet.requireView() as ViewGroup
        (0 until options.childCount).map { options.getChildAt(it) as TextView }
            .first { it.text == activity.getString(option) }.performClick()
        settle()
    }

    @Test
    fun timetableOfOneWeekdayListsTheBatchsClasses() {
        val timetable = openMonday()
        val shown = Screens.visibleTexts(timetable)
        assertTrue(shown.containsAll(listOf("Mechanics", "Asha Tutor", "09:00 - 10:00")))
        // The class list must be requested for the opened batch, whose id on the server is 11.
        assertEquals("11", standIn.server.log.last { it.path == "v2/batch/class" }.query["batchId"])
    }

    @Test
    fun removeClassAsksFirstThenEmptiesTheDay() {
        val timetable = openMonday()
        chooseOption(timetable, R.string.remove_class)
        // Removal happens only after the confirm dialog's positive button is clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_positive).performClick()
        awaitMain { Screens.visibleTexts(timetable).contains(timetable.getString(R.string.no_classes)) }
        // Class 501 is the Monday class that `chooseOption` acted on. It must be gone from the
        // server's list, not just from the screen.
        assertTrue(classes().none { it.get("id").asInt == 501 })
    }

    @Test
    fun addClassFromTheTimetableSavesItsSlotsAndCloses() {
        val timetable = openMonday()
        timetable.findViewById<View>(R.id.fab_add_batch_time).performClick()
        val create = next(timetable, CreateClassActivity::class.java)
        // The form's subject and faculty load asynchronously. Saving before both are present would
        // have nothing to send.
        awaitMain { create.presenter.subject != null && create.presenter.faculty != null }
        val day = row(list(create, R.id.rv_days), 0)
        day.findViewById<View>(R.id.tv_add_new).performClick()
        row(list(day, R.id.rv_timing), 0).performClick()
        // Picking 11:00 and 12:30 must come back from the server as the strings "11:00" and
        // "12:30", as the assertion below checks.
        pickTimes(11 to 0, 12 to 30)
        create.findViewById<View>(R.id.btn_save_class).performClick()
        awaitMain { create.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        val added = classes().last()
        // Day 2, subject 31 and faculty 101 are what the first day row and the batch's loaded
        // subject and faculty produce for this batch.
        assertEquals(listOf(2, 31, 101), listOf(added.get("day").asInt, added.get("subjectId").asInt, added.get("facultyId").asInt))
        assertEquals("11:00" to "12:30", added.get("startTime").asString to added.get("endTime").asString)
    }

    @Test
    fun editClassChangesItsTime() {
        val timetable = openMonday()
        chooseOption(timetable, R.string.edit_class)
        val update = next(timetable, UpdateClassActivity::class.java)
        awaitMain { update.presenter.subjects.isNotEmpty() }
        // This is the first timing slot of the first day row. Its pickers replace the class's
        // 09:00–10:00 with 09:30–10:45.
        row(list(row(list(update, R.id.rv_days), 0), R.id.rv_timing), 0).performClick()
        pickTimes(9 to 30, 10 to 45)
        update.findViewById<View>(R.id.btn_save_class).performClick()
        awaitMain { update.isFinishing }
        val edited = classes().first { it.get("id").asInt == 501 }
        assertEquals("09:30" to "10:45", edited.get("startTime").asString to edited.get("endTime").asString)
    }

    @Test
    fun addClassNeedsTheBatchToHaveACourse() {
        val timetable = openMonday("Chemistry XII")
        // "Chemistry XII" has no classes, so the empty view's button is the way to add one.
        timetable.findViewById<View>(R.id.empty_button).performClick()
        settle()
        assertTrue(Screens.visibleTexts(timetable).contains(timetable.getString(R.string.please_add_course_subject)))
        // A `null` next activity proves the create screen was never started.
        assertNull(shadowOf(timetable).nextStartedActivity)
    }
}
