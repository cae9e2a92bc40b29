package co.khal.huvon.course

import android.content.Intent
import android.widget.CheckBox
import app.utils.DeeplinkNavigator
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.ValmeraApplication
import co.valmera.app.payment.PaymentGateway
import co.valmera.app.ui.common.surveymonkey.SMSurveyActivity
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.videostore.editCourse.EditCourseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import stubs.server.array
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CourseManagementTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun tutor() = signIn(tutor = true)

    @After
    fun unpaid() {
        PaymentGateway.answer = { _, _ -> null }
    }

    /**
     * Opens course 1's detail page by deeplink, waits for "Price: 500", clicks the button labelled
     * label, and fails at once unless the screen started is screen, before building that screen.
     */
    private fun fromDetail(screen: Class<*>, label: String): android.app.Activity {
        val detail = open(deeplink(DeeplinkNavigator.COURSE_DETAILS, "1", "Physics Foundation"))
        detail.awaitText("Price: 500")
        detail.clickButton(label)
        // Taken without waiting, so the click must start the screen before it returns; otherwise
        // next is null and the following line throws.
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(screen.name, next.component!!.className)
        return open(next)
    }

    /**
     * Looks a course up by id in the server's storeCourses and gives null when none has it, which
     * deleteTheCourse relies on.
     */
    private fun course(id: Int) = standIn.server.array("storeCourses").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }

    @Test
    fun editCourseCategoriesAndSave() {
        val activity = fromDetail(EditCourseActivity::class.java, "Edit categories")
        activity.awaitText("Science, Maths, Biology")
        assertTrue(activity.texts().contains("Physics Foundation"))
        activity.findViewById<android.view.View>(co.khal.huvon.R.id.iv_add_sub_categories).performClick()
        activity.awaitText("Chemistry")
        // The sub-category list is requested with categoryId "[11]", the selected category's id in
        // list form.
        assertEquals("[11]", standIn.server.log.last { it.path == "v2/course/categoryList/get" }.query["categoryId"])
        activity.clickButton("Save")
        activity.awaitText("Course updated")
        // Saving sends category 11 first, with sub-categories 111 and 112 in that order.
        val sent = standIn.server.log.last { it.path == "v2/course/edit" }.bodyObject.getAsJsonArray("categories")[0].asJsonObject
        assertEquals(11, sent.get("id").asInt)
        assertEquals(listOf(111, 112), sent.getAsJsonArray("subCat").map { it.asInt })
    }

    @Test
    fun instalmentActivationIsRetriedAfterTheTokenIsRefreshed() {
        val activity = fromDetail(OnlineBatchDetailActivity::class.java, "Manage")
        // The token goes stale only after the manage screen is open, so the activation call is the
        // first to meet it.
        ValmeraApplication.getInstance().getDataManager().apply {
            accessToken = "stale-token"; refreshToken = "tutor-refresh-token"
        }
        activity.clickButton("Activate Second part")
        activity.awaitText("Instalment active")
        val calls = standIn.server.log.filter { it.path.startsWith("v2/course/") && it.method != "GET" }
        // Two identical calls, the one with stale-token and its retry after the refresh, and no
        // other non-GET course call.
        assertEquals(listOf("v2/course/installment/alert", "v2/course/installment/alert"), calls.map { it.path })
        assertEquals(7, course(1)!!.get("activeInstallmentId").asInt)
    }

    @Test
    fun saveTheCourseWithoutItsInstalmentPlan() {
        val activity = fromDetail(EditCourseActivity::class.java, "Edit categories")
        activity.awaitText("Remove the instalment plan")
        activity.views<CheckBox>().first { it.text == "Remove the instalment plan" }.performClick()
        activity.clickButton("Save")
        activity.awaitText("Instalment removed")
        // After the save, course 1 keeps instalment 7 alone.
        assertEquals(listOf(7), course(1)!!.getAsJsonArray("installments").map { it.asJsonObject.get("id").asInt })
        // Gson's get gives null only for an absent key; a stored JSON null would come back as
        // JsonNull and fail this check.
        assertEquals(null, course(1)!!.get("activeInstallmentId"))
    }

    @Test
    fun resellPermissionsAreChangedAndSaved() {
        val manage = fromDetail(OnlineBatchDetailActivity::class.java, "Manage")
        manage.clickButton("Shared permissions")
        val screen = open(shadowOf(manage).nextStartedActivity)
        screen.views<CheckBox>().first { it.text == "liveClasses" }.performClick()
        screen.clickButton("Save")
        awaitMain { screen.isFinishing }
        assertEquals("Permissions updated", ShadowToast.getTextOfLatestToast())
        // Both resell permissions of course 1 have status 1 after the save.
        assertEquals(listOf(1, 1), course(1)!!.getAsJsonArray("resellPermissions").map { it.asJsonObject.get("status").asInt })
    }

    @Test
    fun unpublishACourseThatHasBuyers() {
        // A purchase of course 1 by user 201 is added before any screen opens, so the course has a
        // buyer.
        standIn.server.array("coursePurchases").add(com.google.gson.JsonParser.parseString("{\"userId\": 201, \"courseId\": 1}"))
        val activity = fromDetail(OnlineBatchDetailActivity::class.java, "Manage")
        activity.clickButton("Unpublish")
        awaitMain { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // With a buyer present, unpublishing shows a dialog, sets status 0 and leaves the screen
        // open.
        assertEquals("Course unpublished", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertEquals(0, course(1)!!.get("status").asInt)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun courseTabOrderIsShown() {
        fromDetail(OnlineBatchDetailActivity::class.java, "Manage").apply {
            clickButton("Tab order")
            awaitText("Tabs: Overview, Content, Live classes, Tests")
        }
    }

    @Test
    fun addToCartPaysTheCoursePrice() {
        // the price, 500, in minor units
        PaymentGateway.answer = { _, amount -> if (amount == 50000L) "txn-5" else null }
        val activity = fromDetail(OnlineBatchDetailActivity::class.java, "Manage")
        activity.clickButton("Add to cart")
        activity.awaitText("Course purchased")
        // single() fails unless exactly one order was stored; both its currentAmount and the
        // request's totalAmount are 50000, the price in minor units.
        assertEquals(50000, standIn.server.array("courseOrders").single().asJsonObject.get("currentAmount").asInt)
        assertEquals(50000, standIn.server.log.last { it.path == "v2/course/cart/subscribe" }.bodyObject.get("totalAmount").asInt)
    }

    @Test
    fun buyThroughAGatewaysSignedOrderStopsUnpaid() {
        val activity = fromDetail(OnlineBatchDetailActivity::class.java, "Manage")
        // The gateway's button is waited for by its label before it is clicked.
        activity.awaitText("Razorpay")
        activity.clickButton("Razorpay")
        activity.awaitText("Payment not completed")
        // single() fails unless exactly one order was made; that order keeps the gateway code and
        // a signature though payment stopped.
        val order = standIn.server.array("courseOrders").single().asJsonObject
        assertEquals("RAZORPAY", order.get("gatewayCode").asString)
        assertTrue(order.has("signature"))
    }

    @Test
    fun theCourseSurveyOpens() {
        // Two open COURSE_DETAILS surveys are added, COURSE8 for course 2 and COURSE7 for course
        // 1.
        for ((hash, course) in listOf("COURSE8" to "2", "COURSE7" to "1")) standIn.server.array("surveys").add(com.google.gson.JsonParser.parseString(
            "{\"hash\": \"$hash\", \"screen\": \"COURSE_DETAILS\", \"screenParam\": \"$course\", \"closed\": false, \"html\": \"<p>How is this course?</p>\"}"))
        val activity = fromDetail(OnlineBatchDetailActivity::class.java, "Manage")
        awaitMain { shadowOf(activity).peekNextStartedActivity() != null }
        val survey = shadowOf(activity).nextStartedActivity
        assertEquals(SMSurveyActivity::class.java.name, survey.component!!.className)
        // Only COURSE7 matches course 1, so the screen parameter picks the survey opened.
        assertEquals("COURSE7", survey.getStringExtra("PARAM_SURVEY_MONKEY_HASH"))
    }

    @Test
    fun publishTheCourse() {
        val activity = fromDetail(OnlineBatchDetailActivity::class.java, "Manage")
        activity.clickButton("Publish")
        awaitMain { activity.isFinishing }
        assertEquals("Course status updated", ShadowToast.getTextOfLatestToast())
        // Publishing leaves course 1 with status 1.
        assertEquals(1, course(1)!!.get("status").asInt)
    }

    @Test
    fun deleteTheCourse() {
        val activity = fromDetail(OnlineBatchDetailActivity::class.java, "Manage")
        activity.clickButton("Delete")
        awaitMain { activity.isFinishing }
        assertEquals("Course deleted", ShadowToast.getTextOfLatestToast())
        // The course is gone from storeCourses altogether.
        assertEquals(null, course(1))
    }

    @Test
    fun aStudentCannotChangeATutorsCourse() {
        // Replaces the tutor session that @Before stored with a student's.
        signIn(tutor = false)
        val activity = open(Intent(ValmeraApplication.getInstance(), OnlineBatchDetailActivity::class.java)
            .putExtra(DeeplinkNavigator.EXTRA_PARAM_ONE, "1"))
        activity.clickButton("Delete")
        // The test waits until the server has received a DELETE.
        awaitMain { standIn.server.log.any { it.method == "DELETE" } }
        // Idling the main looper lets the app handle the server's reply before the checks below.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The course is still stored and the screen stays open.
        assertTrue(course(1) != null)
        assertTrue(!activity.isFinishing)
    }
}
