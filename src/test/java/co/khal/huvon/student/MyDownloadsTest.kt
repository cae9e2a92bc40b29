/*
 * Tests the student's downloads page that the MY_DOWNLOADS deeplink opens in a WebView. The page
 * loads with the access token filled in. It talks to the app through the activity's Bridge, and
 * the app answers by evaluating JavaScript: onDownloads for the list and onProgress for socket
 * progress. Download progress sent from a background thread reaches the page and the view model's
 * LiveData.
 */
package co.khal.huvon.student

import android.webkit.WebView
import app.data.content.ContentItem
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.student.StudentScreens.signInStudent
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.chatV2.events.OfflineDownloadProgressSocketEvent
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.offline.download.OfflineDownloadActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Every test signs in as a student first, so "student-access-token" is the token the page URL is
 * expected to carry.
 */
@RunWith(RobolectricTestRunner::class)
class MyDownloadsTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun signIn() = signInStudent()

    private fun openDownloads(): OfflineDownloadActivity {
        val intent = DeeplinkNavigator.getIntent(RuntimeEnvironment.getApplication(), DeeplinkModel().apply {
            screen = DeeplinkNavigator.MY_DOWNLOADS
            paramOne = "https://valmera.test/downloads/{hash}"
        })!!
        return Robolectric.buildActivity(OfflineDownloadActivity::class.java, intent).setup().get()
    }

    @Test
    fun downloadsPageOpensWithTheTokenAndListsACoursesDownloads() {
        val dataManager = ValmeraApplication.getInstance().component.dataManager
        // Stores a content item for course 31; the 3 passed in comes back to the page as its
        // state.
        dataManager.updateContentItem(ContentItem("901", "Kinematics notes", null, 3, "pdf", "https://valmera.test/files/901.pdf",
            0, null, 0L, "JEE Crash Course").apply { courseId = 31 })
        val activity = openDownloads()
        val page = shadowOf(activity.findViewById<WebView>(R.id.wv_downloads))
        assertEquals("https://valmera.test/downloads/student-access-token", page.lastLoadedUrl)

        // Calls the bridge directly, as the page's script would, asking for course 31's downloads.
        activity.Bridge().listDownloads("31")
        awaitMain { page.lastEvaluatedJavascript?.startsWith("onDownloads(") == true }
        // Removes the onDownloads( ) wrapper to get the JSON array that was passed to the page.
        val listed = com.google.gson.JsonParser.parseString(page.lastEvaluatedJavascript!!.removePrefix("onDownloads(").removeSuffix(")")).asJsonArray
        assertEquals("901", listed.single().asJsonObject.get("id").asString)
        assertEquals(3, listed.single().asJsonObject.get("state").asInt)
    }

    @Test
    fun downloadProgressFromTheSocketReachesThePageOnTheMainThread() {
        val activity = openDownloads()
        val page = shadowOf(activity.findViewById<WebView>(R.id.wv_downloads))
        val progress = JsonObject().apply { addProperty("id", 901); addProperty("progress", 40.0) }
        // Sends the event from another thread and joins it, so the delivery has to cross to the
        // main thread before the page can see it.
        Thread { ValmeraApplication.getInstance().socketEvents.send(OfflineDownloadProgressSocketEvent(progress)) }
            .apply { start(); join() }
        // JsonObject.toString() puts the progress inline as JSON, so the page receives onProgress
        // with the same object that was sent.
        awaitMain { page.lastEvaluatedJavascript == "onProgress($progress)" }
        assertTrue(activity.viewModel.progressLiveData.value == progress)
    }
}
