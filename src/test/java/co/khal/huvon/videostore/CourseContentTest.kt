/*
 * Tests the student's view of a course's content screen, `ContentActivity`, opened by the
 * `CONTENT` deeplink for course 11 or one of its folders. The tests cover folder browsing, search,
 * playing videos with and without sampling, locked videos and the buy-now bar, file viewing and
 * download, tests that need storage permission, and offline video download. Each test waits for
 * the seeded content to appear and then taps rows through the `Videostore` helpers. It then checks
 * the intent that was started, together with the server's request log and state or the device's
 * stored files. Server state can be changed before a screen opens to alter what it loads.
 */
package co.khal.huvon.videostore

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.download.tracker.CourseDataSource
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.videostore.Videostore.awaitText
import co.khal.huvon.videostore.Videostore.open
import co.khal.huvon.videostore.Videostore.showsText
import co.khal.huvon.videostore.Videostore.tapRow
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.common.videostore.batchdetail.ContentActivity
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

@RunWith(RobolectricTestRunner::class)
class CourseContentTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun signIn() = Videostore.signInStudent()

    /**
     * A `null` folder opens the course root. A folder id such as "501" opens that folder's
     * contents instead.
     */
    private fun openCourse(folder: String? = null) = open(ContentActivity::class.java, DeeplinkNavigator.CONTENT, "11", folder)

    @Test
    fun browseContentShowsTheFolderAndItsFirstVideoOnTop() {
        val activity = openCourse()
        awaitText(activity, "Syllabus")

        assertTrue(showsText(activity, "Chapter 1: Numbers"))
        // "Natural numbers" lives inside the chapter folder, so the root listing must not show it.
        assertFalse(showsText(activity, "Natural numbers"))
        // the first video of a full load is pinned on top, playable
        assertEquals("Welcome to Algebra", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(showsText(activity, activity.getString(R.string.play_video)))
        val request = standIn.server.log.last { it.path == "v2/course/content/get" }
        assertEquals("11", request.query["courseId"])
        // The root load sends no `folderId` at all.
        assertEquals(null, request.query["folderId"])
    }

    @Test
    fun aFolderOpensIntoItsContents() {
        val activity = openCourse()
        awaitText(activity, "Chapter 1: Numbers")

        tapRow(activity, "Chapter 1: Numbers")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, next.component!!.className)
        // The folder screen is built from the very intent the tap started, so the folder id it
        // carries is what drives its load.
        val folder = Robolectric.buildActivity(ContentActivity::class.java, next).setup().get()
        awaitText(folder, "Number line notes")
        assertTrue(showsText(folder, "Natural numbers"))
        assertFalse(showsText(folder, "Syllabus"))
        // The folder's load must name the tapped folder, id 501.
        assertEquals("501", standIn.server.log.last { it.path == "v2/course/content/get" }.query["folderId"])
    }

    @Test
    fun searchContentNarrowsTheFolderToMatchingItems() {
        val activity = openCourse()
        awaitText(activity, "Syllabus")

        activity.findViewById<SearchView>(R.id.search_view).setQuery("sylla", false)
        // Both conditions must hold together, so the check passes only once the list has been
        // rebuilt from the search result. A list that is merely still loading would not pass.
        awaitMain { !showsText(activity, "Chapter 1: Numbers") && showsText(activity, "Syllabus") }
        // The search text goes to the server unchanged as the `search` query.
        assertEquals("sylla", standIn.server.log.last { it.path == "v2/course/content/get" }.query["search"])
    }

    @Test
    fun searchWithNoResultsShowsNoContentButKeepsTheSearchBar() {
        val activity = openCourse()
        awaitText(activity, "Syllabus")

        activity.findViewById<SearchView>(R.id.search_view).setQuery("zzz", false)
        awaitMain { activity.findViewById<View>(R.id.ll_no_content).isShown }
        assertFalse(showsText(activity, "Syllabus"))
        // With zero results the search layout stays visible, so the query can still be changed.
        assertTrue(activity.findViewById<View>(R.id.layout_search).isShown)
    }

    @Test
    fun playVideoRecordsTheViewAndOpensThePlayerWithTheVideo() {
        val activity = openCourse()
        awaitText(activity, "Syllabus")

        tapRow(activity, "Welcome to Algebra")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OnlineExoPlayerActivity::class.java.name, next.component!!.className)
        // The player receives the whole content model as a serializable extra. Its id and course
        // id are what it plays and reports against.
        val video = next.getSerializableExtra(OnlineExoPlayerActivity.EXTRA_CONTENT) as ContentBaseModel
        assertEquals(502, video.id)
        assertEquals(11, video.courseId)
        assertTrue(next.getBooleanExtra("PARAM_SAMPLING_ENABLED", false))
        // Video 502's sampling duration reaches the player as 90000.
        assertEquals(90000L, next.getLongExtra("PARAM_SAMPLING_DURATION", 0))
        // kept as the opened content, at its place in the list
        assertEquals(1, Videostore.dataManager.getContentPosition("502"))
        // The view is recorded as exactly one course event on the server, for the seeded student
        // 201.
        awaitMain { standIn.server.array("courseEvents").size() == 1 }
        val event = standIn.server.array("courseEvents")[0].asJsonObject
        assertEquals(502, event.get("contentId").asInt)
        assertEquals(201, event.get("userId").asInt)

        val player = Robolectric.buildActivity(OnlineExoPlayerActivity::class.java, next).setup().get()
        assertNotNull(player.player)
        // The player's current media item points at the video's own URL.
        assertEquals(video.url, player.player!!.currentMediaItem!!.playbackProperties!!.uri.toString())
        // the sampling extras come back to the content screen when the player closes
        assertTrue(shadowOf(player).resultIntent.getBooleanExtra("PARAM_SAMPLING_ENABLED", false))
    }

    @Test
    fun playingAVideoWithoutASamplingDurationOpensThePlayer() {
        // Folder 501 holds "Natural numbers", whose extras carry a sampling duration of 0.
        val folder = openCourse("501")
        awaitText(folder, "Natural numbers")

        tapRow(folder, "Natural numbers")
        val next = shadowOf(folder).nextStartedActivity
        assertEquals(OnlineExoPlayerActivity::class.java.name, next.component!!.className)
        // A default of -1 would show through if the extra were absent, so the 0 proves the extra
        // is present and set to zero.
        assertEquals(0L, next.getLongExtra("PARAM_SAMPLING_DURATION", -1))
    }

    @Test
    fun playingAVideoWithSamplingOffKeepsTheContentScreen() {
        // Changing item 511 on the server before the screen opens makes its load report sampling
        // as off.
        standIn.server.array("courseContent").map { it.asJsonObject }.first { it.get("id").asInt == 511 }.addProperty("isSamplingEnabled", 0)
        val folder = openCourse("501")
        awaitText(folder, "Natural numbers")

        tapRow(folder, "Natural numbers")
        assertEquals(OnlineExoPlayerActivity::class.java.name, shadowOf(folder).nextStartedActivity.component!!.className)
        // The player is started and the content screen stays open behind it.
        assertFalse(folder.isFinishing)
    }

    @Test
    fun lockedVideoOffersTheCourseOnItsPurchasePage() {
        val activity = openCourse()
        awaitText(activity, "Syllabus")

        tapRow(activity, "Equations in depth")
        // A locked video opens a purchase sheet instead of starting the player.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.btn_purchase)!!.performClick()
        // The purchase page is started for a result, which is how the content screen later learns
        // the course was bought.
        val next = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ContentActivity::class.java.name, next.component!!.className)
        assertEquals("11", next.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE))
    }

    @Test
    fun buyNowBarShowsTheCoursePriceAndGoesOnceThePurchasePageReportsTheCourseBought() {
        val activity = openCourse()
        awaitText(activity, "Syllabus")
        val bar = activity.findViewById<View>(R.id.ll_purchase)
        assertTrue(bar.isShown)
        // The bar shows the course price ending in "1500.00". The intent below carries the same
        // course's amount as 150000.
        assertTrue(activity.findViewById<TextView>(R.id.btn_purchase).text.endsWith("1500.00"))

        activity.findViewById<View>(R.id.btn_purchase).performClick()
        val page = shadowOf(activity).nextStartedActivityForResult
        assertEquals(150000L, page.intent.getLongExtra(ContentActivity.PARAM_AMOUNT, 0))
        // Simulates the purchase page returning `RESULT_OK`. The bar must hide and the list reload
        // with the video unlocked.
        shadowOf(activity).receiveResult(page.intent, android.app.Activity.RESULT_OK, null)
        awaitMain { !bar.isShown && showsText(activity, "Syllabus") }
        // the locked video now plays
        tapRow(activity, "Equations in depth")
        assertEquals(OnlineExoPlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun longPressingAVideoOpensItsOwnPage() {
        val activity = openCourse()
        awaitText(activity, "Syllabus")

        val list = activity.findViewById<RecyclerView>(R.id.rv_content)
        var row: View = Videostore.findText(list, "Welcome to Algebra")!!
        // Climbs from the title text to the row that is the list's direct child, because the
        // long-click is handled on the whole row.
        while (row.parent !== list) row = row.parent as View
        row.performLongClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ContentActivity::class.java.name, next.component!!.className)
        val page = Robolectric.buildActivity(ContentActivity::class.java, next).setup().get()
        awaitText(page, page.getString(R.string.play_video))
        assertEquals("Welcome to Algebra", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertFalse(showsText(page, "Syllabus"))
        // The video's own page plays the same content, id 502.
        page.findViewById<View>(R.id.ll_play_buy).performClick()
        assertEquals(502, (shadowOf(page).nextStartedActivity.getSerializableExtra(OnlineExoPlayerActivity.EXTRA_CONTENT) as ContentBaseModel).id)
    }

    @Test
    fun openFileShowsItInTheDocumentViewer() {
        val activity = openCourse()
        awaitText(activity, "Syllabus")

        tapRow(activity, "Syllabus")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PdfViewerActivity::class.java.name, next.component!!.className)
        // The document URL is the server's base URL joined with the file's media path.
        assertEquals(standIn.server.baseUrl + "media/syllabus.pdf", next.getStringExtra("PARAM_DOC_URL"))
        assertEquals("What the course covers", next.getStringExtra("PARAM_DOC_DESCRIPTION"))
    }

    @Test
    fun downloadingAFileOpensTheDownloadedCopy() {
        // FileProvider keeps the file roots it first saw in a static cache, and each test has its own files
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = openCourse()
        awaitText(activity, "Syllabus")

        val list = activity.findViewById<RecyclerView>(R.id.rv_content)
        var row: View = Videostore.findText(list, "Syllabus")!!
        while (row.parent !== list) row = row.parent as View
        // The download control sits inside the file's row, so the same walk up to the row is
        // needed first.
        row.findViewById<View>(R.id.tv_download).performClick()
        // Waits until an `ACTION_VIEW` intent is started, without consuming it, which shows that
        // the download finished and was opened.
        awaitMain { shadowOf(activity).peekNextStartedActivity()?.action == android.content.Intent.ACTION_VIEW }
        // The saved copy of file 503 holds the body the server served for it, with the surrounding
        // quotes trimmed.
        assertEquals("file syllabus.pdf", activity.filesDir.resolve("documents/503.pdf").readText().trim('"'))
    }

    @Test
    fun takeTestOpensItsInstructionsOnceStorageMayBeUsed() {
        val activity = openCourse()
        awaitText(activity, "Syllabus")
        // "Quiz 1" is further down the list. Scrolling binds its row so that `tapRow` can find it.
        activity.findViewById<RecyclerView>(R.id.rv_content).scrollToPosition(4)
        awaitText(activity, "Quiz 1")

        tapRow(activity, "Quiz 1")
        // Without storage permission, the first tap only requests it and does not open the test.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).nextStartedActivity.action)
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tapRow(activity, "Quiz 1")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(InstructionsActivity::class.java.name, next.component!!.className)
        // Once permission is granted, the second tap opens the instructions for test 9001.
        assertEquals(9001, next.getIntExtra("PARAM_TEST_ID", 0))
    }

    @Test
    fun offlineDownloadKeepsItsRecordAndTheFileOnTheDevice() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = openCourse()
        awaitText(activity, "Syllabus")

        // Clicks the first download label found in the list, which belongs to video 502.
        activity.findViewById<View>(R.id.rv_content).let { Videostore.findText(it, activity.getString(R.string.content_download))!!.performClick() }
        val dataManager = Videostore.dataManager
        // Waits for the offline record to reach the downloaded state. The progress is then
        // expected to be at 100.
        awaitMain { dataManager.getOfflineContentStatus("502") == CourseDataSource.STATE_DOWNLOADED }
        awaitText(activity, activity.getString(R.string.content_downloaded))
        assertEquals(100, dataManager.getOfflineContentProgress("502"))
        // At least one file under `downloads` must reference the video's `welcome.m3u8` stream.
        assertTrue(activity.application.filesDir.resolve("downloads").listFiles()!!.any { it.readText().contains("welcome.m3u8") })
    }
}
