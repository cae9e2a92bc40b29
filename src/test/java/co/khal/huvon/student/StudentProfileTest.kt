package co.khal.huvon.student

import android.os.Looper
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.leaderboard.ui.LeaderboardFragment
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
import co.valmera.app.ui.common.videostore.teststats.StoreTestStatsActivity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.array
import stubs.server.users

@RunWith(RobolectricTestRunner::class)
class StudentProfileTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun signIn() = signInStudent()

    private fun openProfile(tab: String): UserProfileActivity =
        Robolectric.buildActivity(UserProfileActivity::class.java, profileIntent("201", tab)).setup().get()

    @Test
    fun profileDeeplinkShowsTheUserAndOpensTheAskedTab() {
        val activity = openProfile("assignment")
        awaitText(activity, "Ravi Student")
        val pager = activity.findViewById<ViewPager>(R.id.viewPagerProfileTabs)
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

        viewWithText(activity.window.decorView, activity.getString(R.string.filter))!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<CheckBox>(R.id.chk_offlinetest).performClick()
        sheet.findViewById<android.view.View>(R.id.btn_apply_payment_filter).performClick()
        awaitMain { !Screens.visibleTexts(activity).contains("Kinematics quiz") }

        assertTrue(Screens.visibleTexts(activity).contains("Mole concept"))
        assertEquals("2", standIn.server.log.last { it.path.endsWith("users/data") }.query["testType"])
    }

    @Test
    fun assignmentFilterWithNoMatchShowsTheFilteredEmptyState() {
        val activity = openProfile("assignment")
        awaitText(activity, "Newton's laws worksheet")
        val list = activity.findViewById<RecyclerView>(R.id.rv_assignment)
        viewWithText(list, activity.getString(R.string.filter))!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<android.view.View>(R.id.radio_btn_one).performClick()
        sheet.findViewById<android.view.View>(R.id.btn_apply_payment_filter).performClick()
        awaitText(activity, activity.getString(R.string.your_filters_returned_no_results))
        assertFalse(Screens.visibleTexts(activity).contains("Newton's laws worksheet"))
    }

    @Test
    fun paymentsTabShowsTheInstalmentGroups() {
        val activity = openProfile("payment")
        awaitText(activity, activity.getString(R.string.due_instalments))
        assertTrue(Screens.visibleTexts(activity).contains(activity.getString(R.string.upcoming_instalments)))
        val list = activity.findViewById<RecyclerView>(R.id.rv_payements)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        awaitText(activity, activity.getString(R.string.paid_instalments))
        assertEquals(7, list.adapter!!.itemCount)
    }

    @Test
    fun tutorSeesADueInstalmentWithTheTaxOfTheirFeeSettings() {
        TutorApp.signIn()
        standIn.server.array("studentPayments")[0].asJsonObject.getAsJsonArray("instalments")
            .map { it.asJsonObject }.first { it.get("status").asString == "due" }.addProperty("taxType", 1)
        val activity = openProfile("payment")
        awaitText(activity, activity.getString(R.string.due_instalments))
        awaitMain { ValmeraApplication.getInstance().dataManager.tax == 18f }
        val list = activity.findViewById<RecyclerView>(R.id.rv_payements)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(Screens.visibleTexts(sheet.window!!.decorView).any { it.contains("11,800") })
    }

    @Test
    fun removingTheProfilePhotoClearsItOnTheServer() {
        standIn.server.users().first { it.get("id").asInt == 201 }.addProperty("imageUrl", "https://valmera.test/ravi.png")
        val activity = openProfile("info")
        awaitText(activity, "Ravi Student")
        activity.findViewById<android.view.View>(R.id.ediProfilePicture).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.first()
        val sheet = fragment.childFragmentManager.findFragmentByTag("CHANGE_PHOTO_TAG")!!
        viewWithText(sheet.requireView(), activity.getString(R.string.label_delete_photo))!!.performClick()
        awaitMain { standIn.server.log.any { it.method == "PATCH" } }
        awaitMain { !standIn.server.users().first { it.get("id").asInt == 201 }.has("imageUrl") }
    }

    @Test
    fun testStatsShowTheResultAndTheCourseLeaderboard() {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), StoreTestStatsActivity::class.java)
            .putExtra("PARAM_COURSE_ID", 31).putExtra("PARAM_BATCH_TEST_ID", 71)
            .putExtra("PARAM_CONTENT_ID", 81).putExtra("PARAM_TEST_NAME", "Kinematics unit test")
        val activity = Robolectric.buildActivity(StoreTestStatsActivity::class.java, intent).setup().get()
        awaitText(activity, activity.getString(R.string.test_stats_rank, 2, 3))
        awaitText(activity, "Meera Iyer")
        val texts = Screens.visibleTexts(activity)
        assertTrue(texts.indexOf("Meera Iyer") < texts.indexOf("Ravi Student"))
        val leaderboard = activity.supportFragmentManager.findFragmentById(R.id.test_stats_leaderboard) as LeaderboardFragment
        assertEquals("Kinematics unit test", leaderboard.presenter.leaderboardTitle)
    }

    @Test
    fun testStatsOfAnUntakenTestSayTheyAreUnavailable() {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), StoreTestStatsActivity::class.java)
            .putExtra("PARAM_COURSE_ID", 31).putExtra("PARAM_BATCH_TEST_ID", 99).putExtra("PARAM_CONTENT_ID", 99)
        val activity = Robolectric.buildActivity(StoreTestStatsActivity::class.java, intent).setup().get()
        awaitText(activity, activity.getString(R.string.test_stats_unavailable))
    }
}
