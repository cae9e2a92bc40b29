/*
 * Drives the tutor's batch list and a batch's homework tab through Robolectric against the StandIn
 * server, signing in before each test and asserting on the rendered rows and on the activities
 * started. openHomework is the shared entry point: it opens a batch, switches to the homework tab
 * and waits until the server log shows a homeworks request and the refresh spinner has stopped.
 * Only after that are the list's rows read.
 */
package co.khal.huvon.tutor

import android.view.View
import android.widget.TextView
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.tutor.TutorApp.list
import co.khal.huvon.tutor.TutorApp.row
import co.khal.huvon.tutor.TutorApp.settle
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity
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
class BatchesAndHomeworkTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun signIn() = TutorApp.signIn()

    private fun openHomework(batch: String): BatchDetailsActivity {
        val details = TutorApp.openBatch(batch)
        // The tab's select() is followed by settle() so the tab's content is in place before the
        // wait begins.
        details.findViewById<TabLayout>(R.id.tabs_batch).getTabAt(BatchDetailsActivity.TAB_HOMEWORK)!!.select()
        settle()
        // The wait needs both conditions: a logged request alone can leave the spinner running,
        // with rows not yet bound.
        awaitMain { standIn.server.log.any { it.path.endsWith("/homeworks") } && !details.findViewById<View>(R.id.swipeRefresh).let { it as androidx.swiperefreshlayout.widget.SwipeRefreshLayout }.isRefreshing }
        settle()
        return details
    }

    @Test
    fun tutorBatchListShowsTheTutorsBatchesNewestFirst() {
        val list = list(TutorApp.openBatches(), R.id.rv_batches)
        val physics = row(list, 0)
        assertEquals("Physics XI", physics.findViewById<TextView>(R.id.tvBatchName).text)
        // The count text is asserted exactly as rendered for a batch with one student.
        assertEquals("1 students", physics.findViewById<TextView>(R.id.tvStudentsCount).text)
        val chemistry = row(list, 1)
        assertEquals("Chemistry XII", chemistry.findViewById<TextView>(R.id.tvBatchName).text)
        // Chemistry XII's count view being GONE is the no-students case that the add-homework test
        // relies on.
        assertEquals(View.GONE, chemistry.findViewById<View>(R.id.tvStudentsCount).visibility)
    }

    @Test
    fun homeworkListShowsABatchsHomeworkUnderTheirDatesAndOpensOne() {
        val details = openHomework("Physics XI")
        val list = list(details, R.id.rv_homework)
        // Four items for two homeworks means a date header sits at positions 0 and 2, so the
        // homework rows are 1 and 3.
        assertEquals(4, list.adapter!!.itemCount)
        val titles = listOf(1, 3).map { row(list, it).findViewById<TextView>(R.id.tv_homework_title).text }
        assertEquals(listOf("Kinematics worksheet", "Vectors revision"), titles)
        // Clicking row 1 (Kinematics worksheet) should start the detail screen, with the
        // homework's id passed as an int extra.
        row(list, 1).performClick()
        val detail = shadowOf(details).nextStartedActivity
        assertEquals(HomeworkDetailActivity::class.java.name, detail.component?.className)
        assertEquals(701, detail.getIntExtra("PARAM_HOMEWORK_ID", -1))
    }

    @Test
    fun addingHomeworkToABatchWithoutStudentsLeadsToAddingStudents() {
        val details = openHomework("Chemistry XII")
        details.findViewById<View>(R.id.btnAddHomework).performClick()
        // Adding homework to a batch with no students first asks for confirmation, and accepting
        // it goes to adding students.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_positive).performClick()
        val next = shadowOf(details).nextStartedActivity
        assertEquals(AddStudentFromContactsActivity::class.java.name, next.component?.className)
        // The add-students screen gets the batch code, so students join this batch.
        assertEquals("chem12", next.getStringExtra(AddStudentFromContactsActivity.PARAM_BATCH_CODE))
    }

    @Test
    fun homeworkListWithItsViewRecreatedReloadsWithoutDoubling() {
        val details = openHomework("Physics XI")
        val fragments = details.supportFragmentManager
        val fragment = fragments.findFragmentById(R.id.batch_tab_container)!!
        // Takes the fetch count before the view is recreated, so the wait below can tell that a
        // new fetch has happened.
        val fetches = standIn.server.log.count { it.path.endsWith("/homeworks") }
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view while
        // keeping the fragment instance.
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        awaitMain { standIn.server.log.count { it.path.endsWith("/homeworks") } > fetches && !(details.findViewById<View>(R.id.swipeRefresh) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout).isRefreshing }
        settle()
        // Still 4 items, not 8, shows that the reload replaced the earlier rows instead of
        // appending to them.
        assertEquals(4, list(details, R.id.rv_homework).adapter!!.itemCount)
    }
}
