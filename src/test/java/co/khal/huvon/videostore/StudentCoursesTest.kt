/*
 * Checks the courses page of a user's profile by adding StudentCoursesFragment to a bare
 * BaseActivity, as the profile's pager would. Each test signs a student in first, opens the page
 * for a given user id and name, and waits for a course title before looking at rows. Rows are
 * found by climbing from a title's text view to the RecyclerView item, so each check reads views
 * inside that one row. Receipt download goes from a row's options icon through a bottom sheet to
 * DownloadPaymentReceiptService. Robolectric only records the service start, so the service's own
 * failure path is tested by building the service directly.
 */
package co.khal.huvon.videostore

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.videostore.Videostore.awaitText
import co.khal.huvon.videostore.Videostore.showsText
import co.khal.huvon.videostore.Videostore.tapRow
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import com.google.android.material.bottomsheet.BottomSheetDialog
import e.a.a.u.c.p0.studentcourses.StudentCoursesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The courses page of a user's profile, hosted as the profile's pager hosts its pages. */
@RunWith(RobolectricTestRunner::class)
class StudentCoursesTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun signIn() = Videostore.signInStudent()

    private fun openCoursesPage(userId: Int, name: String): BaseActivity {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // The MetaData's userId chooses whose courses are listed and its name is used in the
        // empty-page message; the Tab mirrors the profile's "courses" tab.
        val page = StudentCoursesFragment.newInstance(MetaData().apply { this.userId = userId; this.name = name }, Tab().apply { tabName = "courses"; tabCategory = 3 })
        // commitNow adds the fragment at once, so its views exist when this method returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return activity
    }

    /**
     * Gives the RecyclerView item holding [title]. It throws if the title is not shown, and also
     * if the title is not inside a RecyclerView, because the climb then runs out of View parents.
     */
    private fun row(activity: BaseActivity, title: String): View {
        var view = Videostore.findText(activity.window.decorView, title)!!
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    @Test
    fun listStudentCoursesShowsEachCourseWithItsDates() {
        val activity = openCoursesPage(201, "Ravi Student")
        awaitText(activity, "Physics Starter")

        val algebra = row(activity, "Algebra Basics")
        // Dates are expected as day, short month and year, e.g. "05 Mar 2021".
        assertEquals("05 Mar 2021", algebra.findViewById<TextView>(R.id.tvEnrollDateValue).text.toString())
        assertEquals("05 Mar 2022", algebra.findViewById<TextView>(R.id.tvExpiryDateValue).text.toString())
        // a course that never expires hides its expiry row, not its enrolment row
        val physics = row(activity, "Physics Starter")
        assertEquals(View.VISIBLE, physics.findViewById<View>(R.id.llEnrollDate).visibility)
        // INVISIBLE rather than GONE: the expiry row keeps its space in the row.
        assertEquals(View.INVISIBLE, physics.findViewById<View>(R.id.llExpiryDate).visibility)
    }

    @Test
    fun openCourseFromProfileOpensItsDetails() {
        val activity = openCoursesPage(201, "Ravi Student")
        awaitText(activity, "Algebra Basics")

        tapRow(activity, "Algebra Basics")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, next.component!!.className)
        assertEquals("11", next.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE))
        // The source extra tells the detail page it was opened from the course listing.
        assertEquals("courseListing", next.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_SOURCE))
    }

    @Test
    fun downloadReceiptStartsTheReceiptDownload() {
        // The write permission is granted up front, so tapping the download option goes straight
        // to the service and no permission request is made.
        shadowOf(activityApp()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = openCoursesPage(201, "Ravi Student")
        awaitText(activity, "Algebra Basics")

        row(activity, "Algebra Basics").findViewById<View>(R.id.ivOptions).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // The first option of the row's bottom sheet is the receipt download.
        sheet.findViewById<TextView>(R.id.tv_option_1)!!.performClick()
        val service = shadowOf(activity.application).nextStartedService
        assertEquals(DownloadPaymentReceiptService::class.java.name, service.component!!.className)
        // The service gets the receipt's full URL under "param_download_url", inside the bundle
        // stored as "param_bundle".
        assertEquals(standIn.server.baseUrl + "media/receipt-11.pdf", service.getBundleExtra("param_bundle")!!.getString("param_download_url"))
        assertEquals(activity.getString(R.string.receipt_being_downloaded_check_notification), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aReceiptThatCannotBeWrittenStillStopsTheDownloadService() {
        // a file where the receipts folder goes, so the receipt can't be written
        File(activityApp().filesDir, "receipts").writeText("")
        val intent = Intent(activityApp(), DownloadPaymentReceiptService::class.java)
            .putExtra("param_bundle", Bundle().apply { putString("param_download_url", standIn.server.baseUrl + "media/receipt-11.pdf") })
        // startCommand(0, 1) passes no flags and start id 1 and runs the service's start handling
        // directly.
        val service = Robolectric.buildService(DownloadPaymentReceiptService::class.java, intent).create().startCommand(0, 1).get()
        // The test passes only once the service stops itself, even though writing the receipt
        // fails.
        awaitMain { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun receiptNotGeneratedYetIsSaidSo() {
        val activity = openCoursesPage(201, "Ravi Student")
        awaitText(activity, "Physics Starter")

        row(activity, "Physics Starter").findViewById<View>(R.id.ivOptions).performClick()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<TextView>(R.id.tv_option_1)!!.performClick()
        assertEquals(activity.getString(R.string.receipt_not_generated_yet), ShadowToast.getTextOfLatestToast())
        // A course without a receipt shows a toast, and no service is started.
        assertEquals(null, shadowOf(activity.application).nextStartedService)
    }

    @Test
    fun anotherUsersEmptyCoursesPageSaysWhoHasNone() {
        // User 101 has no courses, so only the empty view appears; there is no title to wait for.
        val activity = openCoursesPage(101, "Asha Tutor")
        awaitMain { activity.findViewById<View>(R.id.courses_empty_view).isShown }

        // The expected text is the user's name joined directly to the string resource; the test
        // adds no separator.
        assertTrue(showsText(activity, "Asha Tutor" + activity.getString(R.string.has_not_purchased_any_courses)))
    }

    private fun activityApp() = org.robolectric.RuntimeEnvironment.getApplication()
}
