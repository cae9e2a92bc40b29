package co.khal.huvon.course

import android.content.Intent
import app.utils.DeeplinkNavigator
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.videostore.editCourse.EditCourseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import stubs.server.array
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CourseManagementTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun tutor() = signIn(tutor = true)

    private fun fromDetail(screen: Class<*>, label: String): android.app.Activity {
        val detail = open(deeplink(DeeplinkNavigator.COURSE_DETAILS, "1", "Physics Foundation"))
        detail.clickButton(label)
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(screen.name, next.component!!.className)
        return open(next)
    }

    private fun course(id: Int) = standIn.server.array("storeCourses").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }

    @Test
    fun editCourseCategoriesAndSave() {
        val activity = fromDetail(EditCourseActivity::class.java, "Edit categories")
        activity.awaitText("Science, Maths, Biology")
        assertTrue(activity.texts().contains("Physics Foundation"))
        activity.findViewById<android.view.View>(co.khal.huvon.R.id.iv_add_sub_categories).performClick()
        activity.awaitText("Chemistry")
        assertEquals("[11]", standIn.server.log.last { it.path == "v2/course/categoryList/get" }.query["categoryId"])
        activity.clickButton("Save")
        activity.awaitText("Course updated")
        val sent = standIn.server.log.last { it.path == "v2/course/edit" }.bodyObject.getAsJsonArray("categories")[0].asJsonObject
        assertEquals(11, sent.get("id").asInt)
        assertEquals(listOf(111, 112), sent.getAsJsonArray("subCat").map { it.asInt })
    }

    @Test
    fun instalmentActivationIsRetriedAfterTheTokenIsRefreshed() {
        val activity = fromDetail(OnlineBatchDetailActivity::class.java, "Manage") as OnlineBatchDetailActivity
        ValmeraApplication.getInstance().getDataManager().apply {
            accessToken = "stale-token"; refreshToken = "tutor-refresh-token"
        }
        activity.presenter.activateInstallment(1, 7)
        activity.awaitText("Instalment active")
        val calls = standIn.server.log.filter { it.path.startsWith("v2/course/") && it.method != "GET" }
        assertEquals(listOf("v2/course/installment/alert", "v2/course/installment/alert"), calls.map { it.path })
        assertEquals(7, calls.last().bodyObject.get("activeInstallmentId").asInt)
    }

    @Test
    fun publishTheCourse() {
        val activity = fromDetail(OnlineBatchDetailActivity::class.java, "Manage")
        activity.clickButton("Publish")
        awaitMain { activity.isFinishing }
        assertEquals("Course status updated", ShadowToast.getTextOfLatestToast())
        assertEquals(1, course(1)!!.get("status").asInt)
    }

    @Test
    fun deleteTheCourse() {
        val activity = fromDetail(OnlineBatchDetailActivity::class.java, "Manage")
        activity.clickButton("Delete")
        awaitMain { activity.isFinishing }
        assertEquals("Course deleted", ShadowToast.getTextOfLatestToast())
        assertEquals(null, course(1))
    }

    @Test
    fun aStudentCannotChangeATutorsCourse() {
        signIn(tutor = false)
        val activity = open(Intent(ValmeraApplication.getInstance(), OnlineBatchDetailActivity::class.java)
            .putExtra(DeeplinkNavigator.EXTRA_PARAM_ONE, "1"))
        activity.clickButton("Delete")
        awaitMain { standIn.server.log.any { it.method == "DELETE" } }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(course(1) != null)
        assertTrue(!activity.isFinishing)
    }
}
