/*
 * Robolectric tests of the tutor's marketing collateral screen, opened through Notifications.open
 * with the MARKETING_COLLATERAL deeplink after a tutor sign-in, and of the poster editor and video
 * list that the screen starts. Tests add or remove entries in the standIn server's state and drive
 * scrolls and taps. They then wait with awaitMain on an adapter's item count or on the server's
 * request log, whose path and query show which page was requested. A first page holds 10 items, so
 * scrolling to position 9 makes the screen ask for offset 10. Poster tests build
 * EditPosterActivity from the intent the collateral screen queued, then reach its edit and share
 * bottom sheets by fragment tag.
 */
package co.khal.huvon.grow

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.grow.posteredit.DownloadAndShareBottomSheet
import app.grow.posteredit.EditPosterSheet
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.notifications.Notifications
import co.khal.huvon.videostore.Videostore.awaitText
import co.khal.huvon.videostore.Videostore.findText
import co.khal.huvon.videostore.Videostore.showsText
import co.khal.huvon.videostore.Videostore.tapRow
import co.valmera.app.ui.tutor.grow.MarketingCollateralActivity
import co.valmera.app.ui.tutor.grow.posters.EditPosterActivity
import co.valmera.app.ui.tutor.grow.videos.GrowVideoPlayActivity
import co.valmera.app.ui.tutor.grow.videos.MyVideosActivity
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.array

/** The tutor's posters and video templates (SCREEN_MARKETING_COLLATERAL deeplink) and a poster's edit and share. */
@RunWith(RobolectricTestRunner::class)
class GrowTest {

    @get:Rule
    val standIn = StandIn()

    /**
     * Signs in as a tutor (student = false) before each test.
     */
    @Before
    fun signIn() = Notifications.signIn(student = false)

    /**
     * The argument is passed on as the deeplink's extra value; "1" opens the pager on its second
     * page, the video templates.
     */
    private fun open(one: String? = null) =
        Notifications.open(MarketingCollateralActivity::class.java, DeeplinkNavigator.MARKETING_COLLATERAL, one)

    private fun grid(activity: MarketingCollateralActivity) = activity.findViewById<RecyclerView>(R.id.postersGrid)

    @Test
    fun postersOfTheFirstTagShowAndPageAndAnotherTagShowsItsOwn() {
        val activity = open()
        awaitText(activity, "Admissions open 1")
        // Scrolling to the last of the 10 first-page posters triggers the next page, and a count
        // of 12 means 2 more were appended.
        grid(activity).scrollToPosition(9)
        awaitMain { grid(activity).adapter!!.itemCount == 12 }

        // Tapping another tag replaces the grid's contents rather than appending to them, so only
        // that tag's single poster remains.
        findText(activity.window.decorView, "Festivals")!!.performClick()
        awaitText(activity, "Happy Diwali")
        assertEquals(1, grid(activity).adapter!!.itemCount)
    }

    @Test
    fun aFailedPosterPageKeepsThePostersLoaded() {
        val activity = open()
        awaitText(activity, "Admissions open 1")
        // Removing the posters state makes the next page request fail.
        standIn.server.state.remove("posters")
        grid(activity).scrollToPosition(9)
        // Waits for the offset 10 request to appear in the log, then for the refresh spinner to
        // stop, before checking the screen.
        awaitMain { standIn.server.log.any { it.query["offset"] == "10" } }
        awaitMain { !activity.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing }
        // After the failure, the grid stays visible with its first 10 posters and the loading
        // layout is hidden.
        assertEquals(View.VISIBLE, grid(activity).visibility)
        assertEquals(10, grid(activity).adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingLayout).visibility)
    }

    @Test
    fun anEmptyFurtherTemplatePageKeepsTheTemplatesLoaded() {
        // Adds 8 intro templates, enough with the existing ones to fill a first page, so scrolling
        // asks for offset 10, which returns nothing new.
        repeat(8) { i ->
            standIn.server.array("videoTemplates").add(com.google.gson.JsonObject().apply {
                addProperty("id", "i$i"); addProperty("name", "Intro $i"); addProperty("category", "intro")
            })
        }
        val activity = open("1")
        awaitText(activity, "Welcome to the institute")
        val list = activity.findViewById<RecyclerView>(R.id.templatesList)
        list.scrollToPosition(9)
        // Matching the path as well as the offset stops a posters request from satisfying this
        // wait.
        awaitMain { standIn.server.log.any { it.path == "v3/marketingVideoCollateral/templates" && it.query["offset"] == "10" } }
        awaitMain { !activity.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing }
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(10, list.adapter!!.itemCount)
        // An empty further page must not switch the list to its empty state.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyState).visibility)
    }

    @Test
    fun noPosterTagsShowNoPosters() {
        // An empty posterCategories array means there are no tags at all.
        standIn.server.state.add("posterCategories", JsonArray())
        val activity = open()
        // Waiting first for the categories request and then for the grid to show ensures the zero
        // count is read after loading, not before it.
        awaitMain { standIn.server.log.any { it.path == "v3/posterTemplateCategories" } }
        awaitMain { grid(activity).visibility == View.VISIBLE }
        assertEquals(0, grid(activity).adapter!!.itemCount)
    }

    @Test
    fun videoTemplatesShowTheBannerAndACategorysTemplatesWhichOpen() {
        val activity = open("1")
        // open("1") selects pager page 1 straight away.
        assertEquals(1, activity.findViewById<ViewPager>(R.id.marketing_pager).currentItem)
        awaitText(activity, "Welcome to the institute")
        assertTrue(showsText(activity, "Your videos"))

        // Tapping a template row starts the player, with the template's category passed as an
        // extra.
        tapRow(activity, "Meet your tutor")
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(GrowVideoPlayActivity::class.java.name, play.component!!.className)
        assertEquals("intro", play.getStringExtra(GrowVideoPlayActivity.EXTRA_CATEGORY))
        // Switching category to Results loads that category's templates in place.
        findText(activity.window.decorView, "Results")!!.performClick()
        awaitText(activity, "Board results")
        activity.findViewById<View>(R.id.myVideosBanner).performClick()
        assertEquals(MyVideosActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun myVideosListTheTutorsVideosAPageAtATime() {
        // Adds 11 videos for userId 101, so the list needs a second page.
        repeat(11) { i ->
            standIn.server.array("userVideos").add(com.google.gson.JsonObject().apply {
                addProperty("id", "m$i"); addProperty("userId", 101); addProperty("name", "Results video $i")
            })
        }
        val activity = open("1")
        awaitText(activity, "Welcome to the institute")
        activity.findViewById<View>(R.id.myVideosBanner).performClick()
        // Robolectric does not start the queued activity by itself, so MyVideosActivity is built
        // from the banner's intent.
        val videos = Robolectric.buildActivity(MyVideosActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        awaitText(videos, "Welcome to the institute - Asha")
        // The list is found as the content view's first child, not by id.
        val list = videos.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        list.scrollToPosition(9)
        awaitMain { list.adapter!!.itemCount == 12 }
        val pages = standIn.server.log.filter { it.path == "v3/marketingVideoCollateral/video/list" }
        // Exactly two list requests, at offsets 0 and 10, so scrolling fetched one further page
        // and repeated nothing.
        assertEquals(listOf("0", "10"), pages.map { it.query["offset"] })
    }

    /**
     * Opens the collateral screen, taps the first poster and builds the editor from the queued
     * intent; the controller is returned so that a test can recreate the editor.
     */
    private fun openPosterScreen(): ActivityController<EditPosterActivity> {
        val activity = open()
        awaitText(activity, "Admissions open 1")
        tapRow(activity, "Admissions open 1")
        return Robolectric.buildActivity(EditPosterActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
    }

    private fun openPoster(): EditPosterActivity = openPosterScreen().get()

    /** The poster's edit sheet, once its view is there. */
    private fun editSheet(poster: EditPosterActivity): View {
        // The sheet is found by tag, but its view exists only after the fragment transaction runs,
        // so this waits for the view before calling requireView.
        awaitMain { (poster.supportFragmentManager.findFragmentByTag("EditPosterSheet") as? EditPosterSheet)?.view != null }
        return (poster.supportFragmentManager.findFragmentByTag("EditPosterSheet") as EditPosterSheet).requireView()
    }

    @Test
    fun editingAPosterCutsTextsAtTheirLimitsAndSavesThem() {
        val poster = openPoster()
        findText(poster.window.decorView, "Edit")!!.performClick()
        val sheet = editSheet(poster)
        // This poster's layout hides the third title field.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.enter_title3).visibility)

        // 60 characters are cut to the 40-character heading limit, and the counter shows the cap.
        sheet.findViewById<EditText>(R.id.enter_heading).setText("A".repeat(60))
        assertEquals(40, sheet.findViewById<EditText>(R.id.enter_heading).text.length)
        assertEquals("40/40", sheet.findViewById<TextView>(R.id.tvHeadingCharCount).text.toString())
        sheet.findViewById<EditText>(R.id.enter_heading).setText("Admissions open for 2027")
        sheet.findViewById<View>(R.id.btn_save).performClick()
        // Saving puts the new heading on the poster screen itself.
        awaitText(poster, "Admissions open for 2027")
    }

    @Test
    fun anEditSheetShownWhileThePosterScreenIsRecreatedKeepsThePosterAndSavesTheEdit() {
        val screen = openPosterScreen()
        findText(screen.get().window.decorView, "Edit")!!.performClick()
        editSheet(screen.get())
        // The editor is recreated while the sheet is showing; the sheet found afterwards must
        // still hold the poster's heading and save into the new activity instance.
        screen.recreate()
        val poster = screen.get()
        val sheet = editSheet(poster)
        assertEquals("Admissions open 1", sheet.findViewById<EditText>(R.id.enter_heading).text.toString())
        sheet.findViewById<EditText>(R.id.enter_heading).setText("Admissions open for 2027")
        sheet.findViewById<View>(R.id.btn_save).performClick()
        awaitText(poster, "Admissions open for 2027")
    }

    /** Opens the share sheet and taps its button [id]. */
    private fun share(poster: EditPosterActivity, id: Int) {
        findText(poster.window.decorView, "Share")!!.performClick()
        // Waits for the share sheet's view, taps the given button, then waits until the sheet is
        // removed, so that the next share call starts from a closed sheet.
        awaitMain { (poster.supportFragmentManager.findFragmentByTag("DownloadAndShareBottomSheet") as? DownloadAndShareBottomSheet)?.view != null }
        (poster.supportFragmentManager.findFragmentByTag("DownloadAndShareBottomSheet") as DownloadAndShareBottomSheet).requireView()
            .findViewById<View>(id).performClick()
        awaitMain { poster.supportFragmentManager.findFragmentByTag("DownloadAndShareBottomSheet") == null }
    }

    @Test
    fun aPosterIsSharedWithWhatsAppOrDownloaded() {
        val poster = openPoster()
        share(poster, R.id.whatsApp)
        val intent = shadowOf(poster).nextStartedActivity
        // The share option sends an ACTION_SEND intent aimed at the messaging app's package.
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("com.whatsapp", intent.`package`)

        share(poster, R.id.download)
        // Download writes poster_1.png into the app's external pictures folder.
        assertTrue(poster.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES)!!.listFiles()!!.any { it.name == "poster_1.png" })
    }
}
