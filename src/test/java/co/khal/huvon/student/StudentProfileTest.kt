/*
 * Robolectric tests of the profile screen for user 201 and its tabs, and of the test statistics
 * screen and its leaderboard. Each test signs in as a student first, and TutorApp.signIn switches
 * to a tutor where a test needs one. Profiles open through profileIntent with a tab name, and
 * filter sheets are read as the latest dialog shown. Filters are checked through the query of the
 * users/data or v2/leaderboard request they cause, read from the standIn server's log, while the
 * payment, photo and reminder tests read the server's state arrays and users. Several tests close
 * a filter sheet without applying it and reopen it, to check that the unapplied choices are
 * dropped.
 */
package co.khal.huvon.student

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.net.Uri
import android.os.Looper
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.leaderboard.ui.LeaderboardFragment
import app.ui.studentprofile.assignment.StudentAssignmentFragment
import co.khal.huvon.R
import co.khal.huvon.Screens
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.student.StudentScreens.awaitText
import co.khal.huvon.student.StudentScreens.profileIntent
import co.khal.huvon.student.StudentScreens.signInStudent
import co.khal.huvon.student.StudentScreens.viewWithText
import co.khal.huvon.tutor.TutorApp
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import com.google.android.material.tabs.TabLayout
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.array
import stubs.server.users
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StudentProfileTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun signIn() = signInStudent()

    /**
     * Builds and sets up the activity for user 201 on the named tab, and returns it without
     * waiting for data.
     */
    private fun openProfile(tab: String): UserProfileActivity =
        Robolectric.buildActivity(UserProfileActivity::class.java, profileIntent("201", tab)).setup().get()

    @Test
    fun profileDeeplinkShowsTheUserAndOpensTheAskedTab() {
        val activity = openProfile("assignment")
        awaitText(activity, "Ravi Student")
        val pager = activity.findViewById<ViewPager>(R.id.viewPagerProfileTabs)
        // There are six tabs, and the tab name assignment maps to the page titled assignments.
        assertEquals(6, pager.adapter!!.count)
        assertEquals("assignments", pager.adapter!!.getPageTitle(pager.currentItem))
        awaitText(activity, "Newton's laws worksheet")
        assertTrue(Screens.visibleTexts(activity).contains("Organic naming drill"))
    }

    @Test
    fun performanceTabListsTestsAndFiltersByTestType() {
        val activity = openProfile("performance")
        awaitText(activity, "Kinematics quiz")
        assertTrue(Screens.visibleTexts(activity).contains("Mole concept"))

        // The filter control is found by its string resource text, and the sheet it opens is taken
        // as the latest dialog.
        viewWithText(activity.window.decorView, activity.getString(R.string.filter))!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<CheckBox>(R.id.chk_offlinetest).performClick()
        sheet.findViewById<android.view.View>(R.id.btn_apply_payment_filter).performClick()
        // Choosing offline tests hides the other test, and that change is what the wait watches
        // for the reload.
        awaitMain { !Screens.visibleTexts(activity).contains("Kinematics quiz") }

        assertTrue(Screens.visibleTexts(activity).contains("Mole concept"))
        // The reload sends testType 2 for the offline choice.
        assertEquals("2", standIn.server.log.last { it.path.endsWith("users/data") }.query["testType"])
    }

    @Test
    fun assignmentFilterWithNoMatchShowsTheFilteredEmptyState() {
        val activity = openProfile("assignment")
        awaitText(activity, "Newton's laws worksheet")
        val list = activity.findViewById<RecyclerView>(R.id.rv_assignment)
        // On this tab the filter control sits inside the assignment list, so the search starts
        // there.
        viewWithText(list, activity.getString(R.string.filter))!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<android.view.View>(R.id.radio_btn_one).performClick()
        sheet.findViewById<android.view.View>(R.id.btn_apply_payment_filter).performClick()
        // A date range with no matching assignment shows the filtered empty-state message instead
        // of the list.
        awaitText(activity, activity.getString(R.string.your_filters_returned_no_results))
        assertFalse(Screens.visibleTexts(activity).contains("Newton's laws worksheet"))
    }

    /** The assignment tab's filter sheet, opened from the list. */
    private fun assignmentFilter(activity: UserProfileActivity): android.app.Dialog {
        viewWithText(activity.findViewById(R.id.rv_assignment), activity.getString(R.string.filter))!!.performClick()
        // Idles the main looper so that the dialog is shown before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    /** The query of the profile data request that [send] makes. */
    private fun dataQuery(send: () -> Unit): Map<String, String> {
        // Counts matching requests before calling send, so the wait ends only on a new request,
        // even though opening the profile already made some.
        val sent = standIn.server.log.count { it.path.endsWith("users/data") }
        send()
        awaitMain { standIn.server.log.count { it.path.endsWith("users/data") } > sent }
        return standIn.server.log.last { it.path.endsWith("users/data") }.query
    }

    @Test
    fun assignmentFilterDropsATestTypeClosedWithoutApply() {
        val activity = openProfile("assignment")
        awaitText(activity, "Newton's laws worksheet")
        val sheet = assignmentFilter(activity)
        sheet.findViewById<CheckBox>(R.id.chk_offlinetest).performClick()
        sheet.findViewById<android.view.View>(R.id.iv_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assignmentFilter(activity)
        // The check reads the dialog from the first opening, so it holds only if reopening shows
        // that same dialog with the choice cleared.
        assertFalse(sheet.findViewById<CheckBox>(R.id.chk_offlinetest).isChecked)
        // Applying after the reopen sends no testType at all.
        assertNull(dataQuery { sheet.findViewById<android.view.View>(R.id.btn_apply_payment_filter).performClick() }["testType"])
    }

    @Test
    fun assignmentFilterSendsNoDateRangeClosedWithoutApply() {
        // Set on the fragment class before the screen opens, so the test starts from range 0
        // whatever value the field held before.
        StudentAssignmentFragment.selectedDateRange = 0
        val activity = openProfile("assignment")
        awaitText(activity, "Newton's laws worksheet")
        val sheet = assignmentFilter(activity)
        sheet.findViewById<android.view.View>(R.id.radio_btn_one).performClick()
        sheet.findViewById<android.view.View>(R.id.iv_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assignmentFilter(activity)
        // Finds the Physics XI row among the sheet's batches by its text and ticks it.
        val batches = sheet.findViewById<RecyclerView>(R.id.rv_Batches)
        (0 until batches.adapter!!.itemCount).map { TutorApp.row(batches, it) }
            .first { viewWithText(it, "Physics XI") != null }.findViewById<CheckBox>(R.id.cb_batch).performClick()
        val query = dataQuery { sheet.findViewById<android.view.View>(R.id.btn_apply_payment_filter).performClick() }
        // Only the batch is sent, as id 11, with no start date from the discarded range choice.
        assertEquals("11", query["batchIdColl"])
        assertNull(query["startDate"])
    }

    @Test
    fun performanceFilterDropsATestTypeClosedWithoutApply() {
        val activity = openProfile("performance")
        awaitText(activity, "Kinematics quiz")
        // Kept as a lambda because the same filter control is tapped three times.
        val openFilter = { viewWithText(activity.window.decorView, activity.getString(R.string.filter))!!.performClick() }
        openFilter()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<CheckBox>(R.id.chk_offlinetest).performClick()
        sheet.findViewById<android.view.View>(R.id.btn_apply_payment_filter).performClick()
        awaitMain { !Screens.visibleTexts(activity).contains("Kinematics quiz") }
        openFilter()
        // The online choice is made after an offline filter has been applied, then dropped by
        // closing the sheet.
        sheet.findViewById<CheckBox>(R.id.chk_onlinetest).performClick()
        sheet.findViewById<android.view.View>(R.id.iv_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        openFilter()
        // Idles so the reopened sheet's state is settled before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.findViewById<CheckBox>(R.id.chk_onlinetest).isChecked)
    }

    @Test
    fun paymentsTabShowsTheInstalmentGroups() {
        val activity = openProfile("payment")
        awaitText(activity, activity.getString(R.string.due_instalments))
        assertTrue(Screens.visibleTexts(activity).contains(activity.getString(R.string.upcoming_instalments)))
        val list = activity.findViewById<RecyclerView>(R.id.rv_payements)
        // Scrolling to the last row brings the paid heading into view, after the due and upcoming
        // headings.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        awaitText(activity, activity.getString(R.string.paid_instalments))
        assertEquals(7, list.adapter!!.itemCount)
    }

    @Test
    fun tutorSeesADueInstalmentWithTheTaxOfTheirFeeSettings() {
        // Switches to a tutor after the student sign-in done by the @Before hook.
        TutorApp.signIn()
        // Sets taxType 1 on the first due instalment of the first payments entry.
        standIn.server.array("studentPayments")[0].asJsonObject.getAsJsonArray("instalments")
            .map { it.asJsonObject }.first { it.get("status").asString == "due" }.addProperty("taxType", 1)
        val activity = openProfile("payment")
        awaitText(activity, activity.getString(R.string.due_instalments))
        // Waits until the tutor's fee settings have put 18 into the data manager's tax, so the
        // sheet is built with that rate.
        awaitMain { ValmeraApplication.getInstance().dataManager.tax == 18f }
        val list = activity.findViewById<RecyclerView>(R.id.rv_payements)
        // Adapter position 2 is the due instalment row, as in unpaidInstalmentSheet.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The amount including tax must appear among the sheet's texts.
        assertTrue(Screens.visibleTexts(sheet.window!!.decorView).any { it.contains("11,800") })
    }

    @Test
    fun aFacultyTutorMayNotAddAPaymentRecord() {
        TutorApp.signIn()
        // The faculty premium type is set directly in the data manager after signing in as a
        // tutor.
        ValmeraApplication.getInstance().dataManager.setPremiumType("faculty")
        // With no payments, the tab shows the add payment record action.
        standIn.server.state.add("studentPayments", com.google.gson.JsonArray())
        val activity = openProfile("payment")
        awaitText(activity, activity.getString(R.string.add_payment_record))
        viewWithText(activity.window.decorView, activity.getString(R.string.add_payment_record))!!.performClick()
        assertEquals(activity.getString(R.string.faculty_access_error), ShadowToast.getTextOfLatestToast())
    }

    /** The info tab's photo sheet, its item [label] picked; the screen is recreated first while it shows when [recreated]. */
    private fun pickPhotoItem(label: Int, recreated: Boolean = false): UserProfileActivity {
        val screen = Robolectric.buildActivity(UserProfileActivity::class.java, profileIntent("201", "info")).setup()
        awaitText(screen.get(), "Ravi Student")
        screen.get().findViewById<android.view.View>(R.id.ediProfilePicture).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Recreating the activity between showing the sheet and picking an item tests that the
        // sheet survives in the fragment's child manager.
        if (recreated) screen.recreate()
        val activity = screen.get()
        // Takes the activity's first fragment as the info tab's host; the photo sheet is its
        // child, found by tag.
        val fragment = activity.supportFragmentManager.fragments.first()
        val sheet = fragment.childFragmentManager.findFragmentByTag("CHANGE_PHOTO_TAG")!!
        viewWithText(sheet.requireView(), activity.getString(label))!!.performClick()
        return activity
    }

    /**
     * Looks up user 201 among the server's users on every call, so later checks see the server's
     * changes.
     */
    private fun ravi() = standIn.server.users().first { it.get("id").asInt == 201 }

    @Test
    fun removingTheProfilePhotoClearsItOnTheServer() {
        ravi().addProperty("imageUrl", "https://valmera.test/ravi.png")
        pickPhotoItem(R.string.label_delete_photo)
        // Deleting the photo sends a PATCH, after which user 201 has no imageUrl.
        awaitMain { standIn.server.log.any { it.method == "PATCH" } }
        awaitMain { !ravi().has("imageUrl") }
    }

    @Test
    fun thePhotoSheetShownWhileTheProfileIsRecreatedStillRemovesThePhoto() {
        ravi().addProperty("imageUrl", "https://valmera.test/ravi.png")
        pickPhotoItem(R.string.label_delete_photo, recreated = true)
        awaitMain { !ravi().has("imageUrl") }
    }

    @Test
    fun aPickedPhotoIsUploadedAndBecomesTheProfilePhoto() {
        // Both permissions are granted so that the upload path reaches the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // A 2048-byte file; the size-check test uses an empty file instead.
        val photo = File.createTempFile("ravi", ".png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val activity = pickPhotoItem(R.string.label_upload_photo)
        // The photo picker is started for a result, and the test answers it with the file's uri
        // under SELECTED_PHOTOS.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", arrayListOf(Uri.fromFile(photo))))
        // The user's imageUrl must end with the file's name, and the server must hold exactly one
        // upload with that name.
        awaitMain { ravi().get("imageUrl")?.asString?.endsWith(photo.name) == true }
        assertTrue(standIn.server.array("uploads").single().asString.endsWith(photo.name))
    }

    @Test
    fun aPickedPhotoFailingTheSizeCheckShowsTheLimitAndClosesTheLoader() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // An empty temp file, which fails the size check.
        val photo = File.createTempFile("ravi", ".png")
        val activity = pickPhotoItem(R.string.label_upload_photo)
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", arrayListOf(Uri.fromFile(photo))))
        awaitText(activity, activity.getString(R.string.profile_pic_should_be_1_10mb))
        // No progress dialog is left showing, and nothing reaches the uploads state.
        assertFalse(ShadowDialog.getShownDialogs().any { it is ProgressDialog && it.isShowing })
        assertFalse(standIn.server.state.has("uploads"))
    }

    /** The payments tab's unpaid instalment (row 2, under the due heading), tapped: its sheet. */
    private fun unpaidInstalmentSheet(): android.app.Dialog {
        val activity = openProfile("payment")
        awaitText(activity, activity.getString(R.string.due_instalments))
        // Row 2, below the due heading, is the unpaid instalment.
        TutorApp.row(activity.findViewById(R.id.rv_payements), 2).performClick()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun payingAnInstalmentInEmisOpensALeadAndReloadsThePayments() {
        unpaidInstalmentSheet().findViewById<android.view.View>(R.id.ll_pay_fees_with_ez_cred).performClick()
        // Two requests with tabCategoryId 5: the first payments load and the reload after the
        // lead.
        awaitMain { standIn.server.log.count { it.query["tabCategoryId"] == "5" } == 2 }
        // Exactly one lead is created, for instalment 62.
        assertEquals(62, standIn.server.array("ezCredLeads").single().asJsonObject.get("instalmentId").asInt)
    }

    @Test
    fun theTutorRemindsTheStudentOfADueInstalment() {
        TutorApp.signIn()
        unpaidInstalmentSheet().findViewById<android.view.View>(R.id.tv_send_reminder).performClick()
        awaitMain { standIn.server.state.has("feeReminders") }
        val reminder = standIn.server.array("feeReminders").single().asJsonObject
        // The reminder names instalment 62 and tutor 101.
        assertEquals(listOf(62, 101), listOf(reminder.get("instalmentId").asInt, reminder.get("tutorId").asInt))
    }

    @Test
    fun testStatsShowTheResultAndTheCourseLeaderboard() {
        // The intent is built by hand, with the course, batch test and content ids and the test
        // name as extras.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), StoreTestStatsActivity::class.java)
            .putExtra("PARAM_COURSE_ID", 31).putExtra("PARAM_BATCH_TEST_ID", 71)
            .putExtra("PARAM_CONTENT_ID", 81).putExtra("PARAM_TEST_NAME", "Kinematics unit test")
        val activity = Robolectric.buildActivity(StoreTestStatsActivity::class.java, intent).setup().get()
        // The rank string is filled with 2 and 3.
        awaitText(activity, activity.getString(R.string.test_stats_rank, 2, 3))
        awaitText(activity, "Meera Iyer")
        val texts = Screens.visibleTexts(activity)
        // The learner ranked first is listed above the profile user's row.
        assertTrue(texts.indexOf("Meera Iyer") < texts.indexOf("Ravi Student"))
        val leaderboard = activity.supportFragmentManager.findFragmentById(R.id.test_stats_leaderboard) as LeaderboardFragment
        // The leaderboard's title comes from PARAM_TEST_NAME.
        assertEquals("Kinematics unit test", leaderboard.presenter.leaderboardTitle)
    }

    /** A batch's test, from the batch's live tab: its batch's leaderboard, then the institute's, narrowed by the filter sheet. */
    @Test
    fun aBatchTestsStatsRankTheBatchThenTheInstituteByBatch() {
        TutorApp.signIn()
        val batch = TutorApp.openBatch("Chemistry XII")
        // Selects the batch's live tab and lets TutorApp.settle run before the list is read.
        batch.findViewById<TabLayout>(R.id.tabs_batch).getTabAt(BatchDetailsActivity.TAB_LIVE)!!.select()
        TutorApp.settle()
        val live = TutorApp.list(batch, R.id.rv_list)
        // There are two live items, and the first one is the test whose stats open.
        awaitMain { live.adapter!!.itemCount == 2 }
        TutorApp.row(live, 0).performClick()
        val stats = TutorApp.next(batch, StoreTestStatsActivity::class.java)
        awaitText(stats, "Kabir Das")
        // A learner who appears only on the institute board is absent here.
        assertFalse(Screens.visibleTexts(stats).contains("Meera Iyer"))

        // Tab 1 switches to the institute-wide board, where that learner appears.
        stats.findViewById<TabLayout>(R.id.tabs_leaderboard).getTabAt(1)!!.select()
        awaitText(stats, "Meera Iyer")
        val board = stats.supportFragmentManager.findFragmentById(R.id.test_stats_leaderboard) as LeaderboardFragment
        board.requireView().findViewById<android.view.View>(R.id.tv_filters).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val batches = sheet.findViewById<RecyclerView>(R.id.rv_batches)
        (0 until batches.adapter!!.itemCount).map { TutorApp.row(batches, it) }
            .first { viewWithText(it, "Physics XI") != null }.findViewById<CheckBox>(R.id.cb_batch).performClick()
        sheet.findViewById<android.view.View>(R.id.btn_apply_payment_filter).performClick()
        awaitMain { !Screens.visibleTexts(stats).contains("Kabir Das") }
        assertTrue(Screens.visibleTexts(stats).containsAll(listOf("Meera Iyer", "Ravi Student")))
        // Filtering by Physics XI sends batchIdArray 11 and removes the learner shown on the batch
        // board.
        assertEquals("11", standIn.server.log.last { it.path.startsWith("v2/leaderboard") }.query["batchIdArray"])
    }

    @Test
    fun testStatsOfAnUntakenTestSayTheyAreUnavailable() {
        // Batch test and content id 99, with no test name, lead to the unavailable message.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), StoreTestStatsActivity::class.java)
            .putExtra("PARAM_COURSE_ID", 31).putExtra("PARAM_BATCH_TEST_ID", 99).putExtra("PARAM_CONTENT_ID", 99)
        val activity = Robolectric.buildActivity(StoreTestStatsActivity::class.java, intent).setup().get()
        awaitText(activity, activity.getString(R.string.test_stats_unavailable))
    }
}
