/*
 * Tests the tutor's path to a new notification: the landing page, the composer with its SMS count,
 * templates, editing, retry, scheduling, the SMS info sheet and the full recipient list. Each test
 * signs in as a tutor first, then opens the composer through its deeplink. The composer reports
 * actions by starting activities, and each test builds the next screen from the intent that was
 * started. The StandIn rule's server keeps every request in its log and keeps stored records in
 * arrays, and the assertions are made against those.
 */
package co.khal.huvon.notifications

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.ui.notification.sms.SmsInfoBottomSheet
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.Screens
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.videostore.Videostore.awaitText
import co.khal.huvon.videostore.Videostore.findText
import co.khal.huvon.videostore.Videostore.tapRow
import co.valmera.app.data.model.notifications.NotificationResponseModel.NotificationData
import co.valmera.app.ui.common.notifications.create.CreateNotificationsActivity
import co.valmera.app.ui.common.notifications.create.notificationRecipients.NotificationRecipientsActivity
import co.valmera.app.ui.common.notifications.details.NotificationDetailActivity
import co.valmera.app.ui.common.notifications.landing.LandingActivity
import co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity
import com.google.gson.JsonObject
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
import stubs.server.array

/** A tutor's way to a new notification: landing page, composer, recipients, SMS info and schedule. */
@RunWith(RobolectricTestRunner::class)
class ComposeNotificationTest {

    /**
     * Gives every test a fresh StandIn, whose server is read for its request log and its stored
     * "notifications" array.
     */
    @get:Rule
    val standIn = StandIn()

    @Before
    fun signIn() = Notifications.signIn(student = false)

    /**
     * Opens the composer with "SMS" as the first deeplink param and the optional second and third
     * params. It waits for "All students" so the recipient rows are loaded before a test types or
     * taps; aTemplateFillsTheMessage shows the second param picks the template and the third goes
     * out as courseId.
     */
    private fun compose(two: String? = null, three: String? = null): CreateNotificationsActivity =
        Notifications.open(CreateNotificationsActivity::class.java, DeeplinkNavigator.CREATE_NOTIFICATION, "SMS", two, three).also { awaitText(it, "All students") }

    private fun message(activity: Activity) = activity.findViewById<EditText>(R.id.et_compose_message)

    /**
     * Reads the newest record in the server's notifications array, which is where a successful
     * send adds its notification.
     */
    private fun lastNotification(): JsonObject = standIn.server.array("notifications").last().asJsonObject

    @Test
    fun landingPageListsItsOptionsAndAnOptionOpensTheComposer() {
        val panel = Notifications.open(NotificationPanelActivity::class.java, DeeplinkNavigator.NOTIFICATIONS)
        findText(panel.window.decorView, panel.getString(R.string.create_notification))!!.performClick()
        val landing = Robolectric.buildActivity(LandingActivity::class.java, shadowOf(panel).nextStartedActivity).setup().get()
        awaitText(landing, "What would you like to send?")

        tapRow(landing, "Send an SMS")
        val next = shadowOf(landing).nextStartedActivity
        assertEquals(CreateNotificationsActivity::class.java.name, next.component!!.className)
        // The "Send an SMS" row passes "SMS" as the first deeplink param, the same value compose()
        // uses.
        assertEquals("SMS", next.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE))
    }

    @Test
    fun smsIsCountedAndSentToTheRecipientsPicked() {
        val activity = compose()
        // The composer shows 6 recipient rows, while the full list under "See all" shows 8.
        assertEquals(6, activity.findViewById<RecyclerView>(R.id.rv_compose_recipients).adapter!!.itemCount)
        message(activity).setText("Classes resume on Monday")
        // The counter reads "1 SMS" for this short message, which confirms the counter follows the
        // text field.
        awaitText(activity, "1 SMS")

        tapRow(activity, "Morning batch")
        findText(activity.window.decorView, "Send")!!.performClick()
        awaitMain { activity.isFinishing }
        assertEquals("Classes resume on Monday", lastNotification().get("type").asString)
        // Picking only "Morning batch" stores the recipients as the JSON array [201].
        assertEquals("[201]", lastNotification().get("recipients").toString())
        assertEquals("SMS", lastNotification().get("channel").asString)
    }

    @Test
    fun aTemplateFillsTheMessage() {
        val activity = compose("7", "fees")
        awaitMain { message(activity).text.toString() == "Dear parent, this month's fee is due on the 10th." }
        // Template 7 is fetched with the third param, "fees", as its courseId query value.
        assertEquals("fees", standIn.server.log.first { it.path == "v3/marketingVideoCollateral/template/7" }.query["courseId"])
    }

    @Test
    fun editingAScheduledNotificationPatchesIt() {
        // Models a scheduled notification, n3, that is passed to the detail screen as an extra so
        // that its Edit button opens the composer on it.
        val data = NotificationData().apply { _id = "n3"; type = "Maths test tomorrow" }
        val detail = Robolectric.buildActivity(NotificationDetailActivity::class.java, android.content.Intent()
            .putExtra("PARAM_TYPE", "SCHEDULED").putExtra("PARAM_NOTIFICATION_DATA", data)).setup().get()
        findText(detail.window.decorView, "Edit")!!.performClick()
        val edit = Robolectric.buildActivity(CreateNotificationsActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        awaitText(edit, "All students")

        message(edit).setText("Maths test moved to Friday")
        tapRow(edit, "All students")
        findText(edit.window.decorView, "Send")!!.performClick()
        awaitMain { edit.isFinishing }
        // Looks up n3 by its _id rather than taking the last record, because an edit must update
        // that existing record in place.
        val n3 = standIn.server.array("notifications").map { it.asJsonObject }.first { it.get("_id").asString == "n3" }
        assertEquals("Maths test moved to Friday", n3.get("type").asString)
    }

    @Test
    fun aFailedSendIsOfferedForRetryWhichSendsItAgain() {
        val activity = compose()
        // No recipient is picked, so the send fails and the retry button appears.
        message(activity).setText("No one picked")
        findText(activity.window.decorView, "Send")!!.performClick()
        awaitText(activity, activity.getString(R.string.base_retry))

        findText(activity.window.decorView, activity.getString(R.string.base_retry))!!.performClick()
        // Two POSTs to v2/notifications must be logged: the first send and the retry.
        awaitMain { standIn.server.log.count { it.method == "POST" && it.path == "v2/notifications" } == 2 }
    }

    @Test
    fun aScheduleTimeInThePastIsRefused() {
        val activity = compose()
        findText(activity.window.decorView, "Schedule")!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2020, 0, 1) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { ShadowDialog.getLatestDialog() is TimePickerDialog }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the toast before reading it, because the refusal shows up only after the time
        // is confirmed.
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.schedule_time_past), ShadowToast.getTextOfLatestToast())
        // "Schedule" is still shown, so the refused time was not applied.
        assertTrue(Screens.visibleTexts(activity).contains("Schedule"))
    }

    @Test
    fun smsInfoSheetListsTheLinesAndGotItClosesIt() {
        val activity = compose()
        findText(activity.window.decorView, activity.getString(R.string.sms_info_title))!!.performClick()
        // The sheet is added under the tag "SmsInfoBottomSheet"; its view exists only after the
        // fragment is created.
        awaitMain { activity.supportFragmentManager.findFragmentByTag("SmsInfoBottomSheet")?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("SmsInfoBottomSheet") as SmsInfoBottomSheet
        awaitMain { Screens.visibleTexts(sheet.requireView()).contains("One SMS holds up to 160 characters.") }

        findText(sheet.requireView(), "Got it")!!.performClick()
        // Tapping "Got it" dismisses the sheet, so the fragment manager no longer finds the tag.
        awaitMain { activity.supportFragmentManager.findFragmentByTag("SmsInfoBottomSheet") == null }
    }

    @Test
    fun seeAllListsEveryRecipientOnceWithThePickedOnesFirst() {
        val activity = compose()
        // "Weekend batch" is picked before opening the full list, so the list should put it first.
        tapRow(activity, "Weekend batch")
        findText(activity.window.decorView, "See all")!!.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        val all = Robolectric.buildActivity(NotificationRecipientsActivity::class.java, request.intent).setup().get()
        awaitText(all, "All students")
        val list = all.findViewById<RecyclerView>(R.id.rv_recipients)
        // All 8 recipients are listed once each, and the picked "Weekend batch" is row 0.
        assertEquals(8, list.adapter!!.itemCount)
        assertEquals("Weekend batch", Screens.visibleTexts(list.getChildAt(0)).single())

        all.findViewById<EditText>(R.id.et_recipient_search).setText("batch")
        // The search "batch" narrows the list to 4 rows; clearing it with "" brings back the full
        // list before the next tap.
        awaitMain { list.adapter!!.itemCount == 4 }
        all.findViewById<EditText>(R.id.et_recipient_search).setText("")
        tapRow(all, "Morning batch")
        findText(all.window.decorView, "Done")!!.performClick()
        val picked = shadowOf(all).resultIntent.getStringArrayListExtra(NotificationRecipientsActivity.EXTRA_SELECTED)
        // Done returns the ids in pick order: Weekend (batch_3) first, then Morning (batch_1).
        assertEquals(listOf("batch_3", "batch_1"), picked)

        // Hands the recipients screen's result back to the composer as if that screen had finished
        // with RESULT_OK.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(all).resultIntent)
        val rows = activity.findViewById<RecyclerView>(R.id.rv_compose_recipients)
        awaitMain { Screens.visibleTexts(rows.getChildAt(0)).single() == "Morning batch" }
        // After the result, the composer shows the picked recipients first, Morning before
        // Weekend, and "All students" after them.
        assertEquals(listOf("Morning batch", "Weekend batch", "All students"), (0..2).map { Screens.visibleTexts(rows.getChildAt(it)).single() })
    }
}
