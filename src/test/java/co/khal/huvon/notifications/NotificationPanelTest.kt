/*
 * Tests the notifications panel that the NOTIFICATIONS deeplink opens, and the detail screen that
 * its rows lead to. A student sees received notifications, marks them read one at a time or all at
 * once, and follows their deeplinks. A tutor sees the scheduled and sent tabs, deletes from the
 * detail screen, and can play a help video. Server effects are checked through the StandIn log and
 * its stored notifications.
 */
package co.khal.huvon.notifications

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.videostore.Videostore
import co.khal.huvon.videostore.Videostore.awaitText
import co.khal.huvon.videostore.Videostore.findText
import co.khal.huvon.videostore.Videostore.showsText
import co.khal.huvon.videostore.Videostore.tapRow
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.ui.common.notifications.details.NotificationDetailActivity
import co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.array

/** The notifications panel (NOTIFICATIONS deeplink) and the detail screen its scheduled and sent rows open. */
@RunWith(RobolectricTestRunner::class)
class NotificationPanelTest {

    @get:Rule
    val standIn = StandIn()

    /**
     * Opens the panel through its deeplink with no params, which gives the received list for
     * students and the scheduled and sent tabs for tutors.
     */
    private fun openPanel(): NotificationPanelActivity = Videostore.open(NotificationPanelActivity::class.java, DeeplinkNavigator.NOTIFICATIONS)

    /**
     * Lists the _id of every notification still stored, which is how the tests see whether a
     * delete reached the server.
     */
    private fun notificationIds() = standIn.server.array("notifications").map { it.asJsonObject.get("_id").asString }

    @Test
    fun receivedNotificationShowsUnreadAndATapMarksItReadAndOpensItsDeeplink() {
        Notifications.signIn(student = true)
        val panel = openPanel()
        // Seeded data leaves one unread notification for student 201.
        awaitText(panel, "1 new notification")

        tapRow(panel, "Fee reminder for March")
        // Opening a row first sends a PUT to v2/notifications/n1 to mark it read, then starts its
        // deeplink.
        awaitMain { standIn.server.log.any { it.method == "PUT" && it.path == "v2/notifications/n1" } }
        val next = shadowOf(panel).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, next.component!!.className)
        assertEquals("11", next.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE))
        // The panel's list request asks for type RECEIVED for a student.
        assertEquals("RECEIVED", standIn.server.log.first { it.path == "v2/notifications" }.query["type"])
    }

    @Test
    fun markAllAsReadMarksThemOnTheServerAndReloads() {
        Notifications.signIn(student = true)
        val panel = openPanel()
        awaitText(panel, "1 new notification")

        findText(panel.window.decorView, panel.getString(R.string.mark_all_as_read_string))!!.performClick()
        awaitText(panel, panel.getString(R.string.all_read_string))
        // Mark all as read uses a PUT on the collection path, not on a single notification.
        assertTrue(standIn.server.log.any { it.method == "PUT" && it.path == "v2/notifications" })
    }

    @Test
    fun tutorDeletesAScheduledNotificationAndTheServerBlocksDeletingASentOne() {
        Notifications.signIn(student = false)
        val panel = openPanel()
        awaitText(panel, "Maths test tomorrow")
        // The scheduled tab title counts its rows, here just n3.
        assertTrue(showsText(panel, "Scheduled (1)"))
        tapRow(panel, "Maths test tomorrow")
        val scheduled = Robolectric.buildActivity(NotificationDetailActivity::class.java, shadowOf(panel).nextStartedActivity).setup().get()
        findText(scheduled.window.decorView, "Delete")!!.performClick()
        awaitMain { scheduled.isFinishing }
        // A successful delete closes the detail screen with RESULT_OK and removes n3 from the
        // server.
        assertEquals(Activity.RESULT_OK, shadowOf(scheduled).resultCode)
        assertFalse(notificationIds().contains("n3"))

        // Page 1 of the pager is the sent tab.
        panel.findViewById<ViewPager>(R.id.notification_pager).currentItem = 1
        awaitText(panel, "Fee reminder for March")
        tapRow(panel, "Fee reminder for March")
        val sent = Robolectric.buildActivity(NotificationDetailActivity::class.java, shadowOf(panel).nextStartedActivity).setup().get()
        findText(sent.window.decorView, "Delete")!!.performClick()
        // Deleting a sent notification is refused with a blocked message; n1 stays stored and the
        // detail screen stays open on it.
        awaitText(sent, sent.getString(R.string.notification_delete_blocked))
        assertTrue(notificationIds().contains("n1"))
        assertTrue(showsText(sent, "Fee reminder for March"))
    }

    @Test
    fun tutorsHelpVideoPlaysFromThePanel() {
        Notifications.signIn(student = false)
        // The panel shows a help video of type 3 for tutors, labelled with its buttonText.
        Videostore.dataManager.helpVideos = arrayListOf(HelpVideoData().apply { type = 3; buttonText = "How notifications work"; url = "https://youtu.be/abc12345678" })
        val panel = openPanel()
        awaitText(panel, "How notifications work")
        (findText(panel.window.decorView, "How notifications work")!!.parent as android.view.View).performClick()
        assertEquals(PlayVideoActivity::class.java.name, shadowOf(panel).nextStartedActivity.component!!.className)
    }
}
