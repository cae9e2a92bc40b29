/*
 * Covers the batch study-material tab and the free study-material screen end to end: listing,
 * paging, refresh, search, sort, tag filtering, folder and video create, rename, delete, hide and
 * play. Each test opens Physics XI's material with material(), acts through views, dialogs or
 * started activities, then asserts against the StandIn server's logged requests and its mutable
 * fixture arrays. The listings property counts listing requests, so a test waits for the Nth one
 * with loaded() before it reads rows. When a child activity returns a result, the test feeds it
 * back by hand, peeking the started intent first and passing it to receiveResult.
 */
package co.khal.huvon.tutor

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.batch.resources.ResourcesFragment
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.Screens
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.khal.huvon.tutor.TutorApp.list
import co.khal.huvon.tutor.TutorApp.next
import co.khal.huvon.tutor.TutorApp.row
import co.khal.huvon.tutor.TutorApp.settle
import co.khal.huvon.videostore.Videostore.findText
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.ui.common.freeresources.FreeResourcesActivity
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowPopupMenu
import stubs.server.array

@RunWith(RobolectricTestRunner::class)
class StudyMaterialTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun signIn() = TutorApp.signIn()

    /**
     * Both the batch resource listings and the free-resource folder listings count, so the same
     * loaded() wait works on either screen.
     */
    private val listings get() = standIn.server.log.filter { it.path.startsWith("v2/resourcesV2") || it.path.startsWith("v2/videos/folder/") }

    /**
     * Reads the server's live fixture array, so assertions see what earlier requests created,
     * renamed or deleted.
     */
    private fun folders() = standIn.server.array("resourceFolders").map { it.asJsonObject }

    private fun videos() = standIn.server.array("resourceVideos").map { it.asJsonObject }

    /** Physics XI's study material tab, its first page shown. */
    private fun material(): BatchDetailsActivity = TutorApp.openBatch("Physics XI").also { loaded(it, 1) }

    /** Waits for the [count]th listing to be answered and shown. */
    private fun loaded(activity: Activity, count: Int) {
        // A listing counts as shown only once the latest dialog, if there is one, has stopped
        // showing, so a loader still on screen keeps the wait going.
        awaitMain { listings.size >= count && !(ShadowDialog.getLatestDialog()?.isShowing ?: false) }
        // settle() runs after the wait so the answered page is bound to rows before anyone reads
        // them.
        settle()
    }

    /**
     * Returns row titles in adapter order, folders and videos mixed as displayed.
     */
    private fun titles(activity: Activity): List<String> {
        val rows = list(activity, R.id.rvResources)
        // A folder row has tv_folder_name and a video row has tv_video_title, so the elvis takes
        // whichever one the row carries.
        return (0 until rows.adapter!!.itemCount).map { position ->
            val row = row(rows, position)
            (row.findViewById<TextView>(R.id.tv_folder_name) ?: row.findViewById(R.id.tv_video_title)).text.toString()
        }
    }

    /**
     * The tab container holds the resources fragment, whose child fragment manager owns the rename
     * and toggle dialogs.
     */
    private fun fragment(activity: BatchDetailsActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.batch_tab_container) as ResourcesFragment

    private fun clickInRow(activity: Activity, position: Int, id: Int) {
        // The click goes to a control inside the row, not to the row itself, so edit, delete and
        // toggle are reached without opening the item.
        row(list(activity, R.id.rvResources), position).findViewById<View>(id).performClick()
        settle()
    }

    private fun confirm() {
        // Presses the positive button of the most recent confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_positive).performClick()
        settle()
    }

    /** The add sheet's option (New folder / New video). */
    private fun addOption(activity: BatchDetailsActivity, option: Int) {
        // The add button opens a sheet as a dialog, and the option is then found inside that
        // latest dialog.
        activity.findViewById<View>(R.id.btnAdd).performClick()
        settle()
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
        settle()
    }

    @Test
    fun studyMaterialOfABatchListsFoldersThenVideos() {
        val details = material()
        // The folder comes before the video, and the count shows the total.
        assertEquals(listOf("Chapter 1 - Motion", "Intro to motion"), titles(details))
        assertEquals("Total 2", details.findViewById<TextView>(R.id.tvCount).text)
        val body = listings.last().bodyObject
        assertEquals("v2/resourcesV2/phy11/0", listings.last().path)
        // The first page asks for 20 items from offset 0.
        assertEquals(listOf(20, 0), listOf(body.get("limit").asInt, body.get("offset").asInt))
    }

    @Test
    fun nextPageLoadsWhenTheListIsScrolledToItsEnd() {
        // Adding 24 videos to the fixture gives 26 items in all (1 folder, 1 video, 24 extras),
        // which is more than one 20-item page.
        repeat(24) { i ->
            standIn.server.array("resourceVideos").add(JsonObject().apply {
                addProperty("id", 1000 + i); addProperty("batchCode", "phy11"); addProperty("parentFolderId", 0)
                addProperty("title", "Extra $i"); addProperty("type", "youtube"); addProperty("isHidden", 0)
                add("tags", com.google.gson.JsonArray()); addProperty("createdAt", 1600000000000 + i)
            })
        }
        val details = material()
        assertEquals(20, list(details, R.id.rvResources).adapter!!.itemCount)
        val scroll = details.findViewById<NestedScrollView>(R.id.nestedScrollView)
        settle()
        // Scrolling to the content's full height puts the view at its end.
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        // dispatchOnScrollChanged is not public, so reflection calls it to notify the view tree's
        // scroll listeners that the position changed.
        android.view.ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged")
            .apply { isAccessible = true }.invoke(scroll.viewTreeObserver)
        loaded(details, 2)
        assertEquals(20, listings.last().bodyObject.get("offset").asInt)
        // The second page asks from offset 20 and brings the last 6 items, so 20 + 6 = 26 rows.
        assertEquals(26, list(details, R.id.rvResources).adapter!!.itemCount)
    }

    @Test
    fun pullToRefreshLoadsTheFirstPageAgain() {
        val details = material()
        val refresh = details.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The refresh listener is read from SwipeRefreshLayout's private mListener and called
        // directly, because setRefreshing(true) does not notify the listener.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        loaded(details, 2)
        assertEquals(0, listings.last().bodyObject.get("offset").asInt)
        // The spinner must be turned off once the reload is answered.
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun searchReloadsWithTheQueryAndTellsWhenNothingMatches() {
        val details = material()
        val search = details.findViewById<SearchView>(R.id.search_view)
        // setQuery with submit false still triggers a reload, as the wait for the second listing
        // shows.
        search.setQuery("intro", false)
        loaded(details, 2)
        assertEquals(listOf("Intro to motion"), titles(details))
        search.setQuery("zzz", false)
        loaded(details, 3)
        // The query goes in the request body's search field.
        assertEquals("zzz", listings.last().bodyObject.get("search").asString)
        // An empty result shows the no-results text.
        assertTrue(Screens.visibleTexts(details).contains(details.getString(R.string.no_results_found)))
    }

    @Test
    fun sortByNameReloadsSortedByTitle() {
        val details = material()
        details.findViewById<View>(R.id.llSort).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup menu's click listener is called with the name item, as a tap on it would do.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.sort_option_name))
        loaded(details, 2)
        assertEquals("title", listings.last().bodyObject.get("sortBy").asString)
    }

    @Test
    fun filterByTagsPicksTagsThenReloadsWithThem() {
        val details = material()
        details.findViewById<View>(R.id.llFilter).performClick()
        // peekNextStartedActivity leaves the intent queued so next() can still take it, and the
        // peeked intent is kept for receiveResult.
        awaitMain { shadowOf(details).peekNextStartedActivity() != null }
        val started = shadowOf(details).peekNextStartedActivity()
        val picker = next(details, SelectTagsActivity::class.java)
        // The picker lists the tags and then its Apply button.
        assertEquals(listOf("Mechanics", "Revision", "Apply"), Screens.visibleTexts(picker.findViewById<View>(android.R.id.content)))
        findText(picker.window.decorView, "Revision")!!.performClick()
        findText(picker.window.decorView, "Apply")!!.performClick()
        assertTrue(picker.isFinishing)
        // Robolectric does not return results on its own, so the picker's result code and intent
        // are passed back to the caller.
        shadowOf(details).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        loaded(details, 2)
        // After Revision is picked, the reload sends "2" as its tags value, and the fixture holds
        // nothing with that tag, hence Total 0.
        assertEquals("2", listings.last().bodyObject.get("tags").asString)
        assertEquals("Total 0", details.findViewById<TextView>(R.id.tvCount).text)
    }

    @Test
    fun newFolderIsNamedTaggedSavedAndListed() {
        val details = material()
        addOption(details, R.id.tvOption1)
        // The intent is kept before next() takes it so the form's result can be sent back later.
        val started = shadowOf(details).peekNextStartedActivity()
        val form = next(details, NewFolderActivity::class.java)
        // The tag checkboxes are filled in after the tags load, so the test waits for both of them
        // before ticking one.
        awaitMain { form.findViewById<android.view.ViewGroup>(R.id.ll_folder_tags).childCount == 2 }
        (form.findViewById<android.view.ViewGroup>(R.id.ll_folder_tags).getChildAt(0) as android.widget.CheckBox).isChecked = true
        form.findViewById<EditText>(R.id.et_folder_name).setText("Chapter 2 - Forces")
        form.findViewById<View>(R.id.btn_save_folder).performClick()
        awaitMain { form.isFinishing }
        // The new folder is the last entry of the fixture's folder array.
        val made = folders().last()
        assertEquals("Chapter 2 - Forces", made.get("name").asString)
        assertEquals("phy11", made.get("batchCode").asString)
        assertEquals(1, made.getAsJsonArray("tags")[0].asJsonObject.get("id").asInt)
        // An OK result with no data is enough to make the tab reload.
        shadowOf(details).receiveResult(started, Activity.RESULT_OK, null)
        loaded(details, 2)
        assertTrue(titles(details).contains("Chapter 2 - Forces"))
    }

    @Test
    fun emptyFolderNameIsRefusedBeforeAnythingIsSent() {
        val details = material()
        addOption(details, R.id.tvOption1)
        val form = next(details, NewFolderActivity::class.java)
        form.findViewById<View>(R.id.btn_save_folder).performClick()
        settle()
        // An empty name sets an error on the field and the form stays open.
        assertEquals(form.getString(R.string.please_enter_folder_name), form.findViewById<EditText>(R.id.et_folder_name).error)
        assertFalse(form.isFinishing)
        // No create POST for the batch is logged, so validation stops the save before any request
        // is made.
        assertTrue(standIn.server.log.none { it.method == "POST" && it.path == "v2/resources/phy11" })
    }

    @Test
    fun renameFolderShowsItsTagsAndSavesTheNewName() {
        val details = material()
        clickInRow(details, 0, R.id.iv_folder_edit)
        val form = next(details, NewFolderActivity::class.java)
        awaitMain { form.findViewById<android.view.ViewGroup>(R.id.ll_folder_tags).childCount == 2 }
        // Editing a folder pre-ticks the tags it already has.
        assertTrue((form.findViewById<android.view.ViewGroup>(R.id.ll_folder_tags).getChildAt(0) as android.widget.CheckBox).isChecked)
        form.findViewById<EditText>(R.id.et_folder_name).setText("Chapter 1 - Kinematics")
        form.findViewById<View>(R.id.btn_save_folder).performClick()
        awaitMain { form.isFinishing }
        // Folder 901 is the first row, Chapter 1 - Motion, and renaming it keeps its one tag.
        val renamed = folders().first { it.get("id").asInt == 901 }
        assertEquals("Chapter 1 - Kinematics", renamed.get("name").asString)
        assertEquals(1, renamed.getAsJsonArray("tags").size())
    }

    @Test
    fun studyFolderIsCreatedWithItsTagsNamedThenRenamed() {
        // Builds the folder form straight from an intent instead of going through a batch screen,
        // and waits for its two tag checkboxes.
        fun form(type: Int, extras: Intent.() -> Unit): NewFolderActivity {
            val intent = Intent(RuntimeEnvironment.getApplication(), NewFolderActivity::class.java).putExtra("PARAM_TYPE", type).apply(extras)
            return Robolectric.buildActivity(NewFolderActivity::class.java, intent).setup().get().also {
                awaitMain { it.findViewById<android.view.ViewGroup>(R.id.ll_folder_tags).childCount == 2 }
            }
        }
        fun save(form: NewFolderActivity, name: String, vararg tags: Int) {
            // Each vararg is a checkbox position in the tag list.
            tags.forEach { (form.findViewById<android.view.ViewGroup>(R.id.ll_folder_tags).getChildAt(it) as android.widget.CheckBox).isChecked = true }
            form.findViewById<EditText>(R.id.et_folder_name).setText(name)
            form.findViewById<View>(R.id.btn_save_folder).performClick()
            awaitMain { form.isFinishing }
        }
        val study = standIn.server.array("studyFolders")
        // With type 1, parent folder 0 and batch id 11, the save posts to v2/folders/11, as
        // asserted below.
        val create = form(1) { putExtra("PARAM_PARENT_FOLDER", 0).putExtra("PARAM_BATCH_ID", 11) }
        save(create, "Worksheets", 0, 1)
        // The checked tag names are shown joined by commas, in list order.
        assertEquals("Mechanics,Revision", create.findViewById<TextView>(R.id.tv_folder_tags_text).text.toString())
        assertEquals("v2/folders/11", standIn.server.log.last { it.method == "POST" }.path)
        val made = study.last().asJsonObject
        assertEquals(listOf("Worksheets", "phy11"), listOf(made.get("name").asString, made.get("batchCode").asString))
        assertEquals(2, made.getAsJsonArray("tags").size())

        // Type 4 with an id, a name and an empty tag list edits study folder 801.
        val edit = form(4) { putExtra("PARAM_ID", 801).putExtra("PARAM_NAME", "Formula sheets").putParcelableArrayListExtra("PARAM_TAGS", ArrayList<NameId>()) }
        save(edit, "Formula sheets - Physics", 0)
        // The renamed folder is the first entry in studyFolders, and its checked box 0 saves tag
        // id 1.
        val renamed = study.first().asJsonObject
        assertEquals("Formula sheets - Physics", renamed.get("name").asString)
        assertEquals(1, renamed.getAsJsonArray("tags")[0].asJsonObject.get("id").asInt)
    }

    @Test
    fun openFolderShowsWhatIsInIt() {
        val details = material()
        // Clicking the folder row itself, not an icon in it, opens the folder.
        row(list(details, R.id.rvResources), 0).performClick()
        val folder = next(details, MultilevelFolderDetailsActivity::class.java)
        // The folder screen makes the second listing, keyed by folder id 901.
        loaded(folder, 2)
        assertEquals("v2/resourcesV2/phy11/901", listings.last().path)
        assertEquals(listOf("Speed and velocity"), titles(folder))
    }

    @Test
    fun deleteFolderAsksThenRemovesItAndWhatItHolds() {
        val details = material()
        clickInRow(details, 0, R.id.iv_folder_delete)
        confirm()
        loaded(details, 2)
        assertTrue(folders().none { it.get("id").asInt == 901 })
        // Deleting folder 901 also removes video 952 from the fixture, so what the folder holds
        // goes with it.
        assertTrue(videos().none { it.get("id").asInt == 952 })
        assertEquals(listOf("Intro to motion"), titles(details))
    }

    @Test
    fun failedFolderDeleteTakesTheLoaderDownAndSaysWhy() {
        val details = material()
        // Dropping the first folder from the fixture means the server no longer has it when the
        // delete request arrives.
        standIn.server.array("resourceFolders").remove(standIn.server.array("resourceFolders")[0])
        clickInRow(details, 0, R.id.iv_folder_delete)
        confirm()
        awaitMain { standIn.server.log.any { it.method == "DELETE" } }
        // The progress dialog must be dismissed even when the delete fails.
        awaitMain { !(ShadowDialog.getLatestDialog() as ProgressDialog).isShowing }
        settle()
        // The failure text shown on screen comes from the failed delete.
        assertTrue(Screens.visibleTexts(details).contains("No such folder"))
    }

    @Test
    fun deleteVideoAsksThenRemovesIt() {
        val details = material()
        // Row 1 is the video, Intro to motion (id 951).
        clickInRow(details, 1, R.id.iv_video_delete)
        confirm()
        loaded(details, 2)
        assertTrue(videos().none { it.get("id").asInt == 951 })
        assertEquals(listOf("Chapter 1 - Motion"), titles(details))
        // A success message follows the delete.
        assertTrue(Screens.visibleTexts(details).contains(details.getString(R.string.deleted_successfully)))
    }

    @Test
    fun renameVideoSendsTheNewNameAndShowsIt() {
        val details = material()
        clickInRow(details, 1, R.id.iv_video_rename)
        // The rename dialog is a DialogFragment in the resources fragment's child manager, so it
        // is found there and not through ShadowDialog.
        val dialog = fragment(details).childFragmentManager.fragments.first { it is DialogFragment } as DialogFragment
        dialog.requireView().findViewById<EditText>(R.id.text_input_field).setText("Motion, an introduction")
        dialog.requireView().findViewById<View>(R.id.text_input_positive).performClick()
        // The first wait covers the server-side rename, and the second covers the list showing the
        // new title.
        awaitMain { videos().first { it.get("id").asInt == 951 }.get("title").asString == "Motion, an introduction" }
        awaitMain { titles(details).contains("Motion, an introduction") }
        // The rename posts to the video's own resource path.
        assertEquals("v2/resource/951", standIn.server.log.last { it.method == "POST" }.path)
    }

    @Test
    fun makeVideoInactiveAsksThenHidesItFromStudents() {
        val details = material()
        // The toggle asks for confirmation in a DialogFragment before hiding the video.
        clickInRow(details, 1, R.id.tv_video_toggle)
        val dialog = fragment(details).childFragmentManager.fragments.first { it is DialogFragment } as DialogFragment
        dialog.requireView().findViewById<View>(R.id.confirm_positive).performClick()
        loaded(details, 2)
        // Once confirmed, the video's isHidden is 1 on the server.
        assertEquals(1, videos().first { it.get("id").asInt == 951 }.get("isHidden").asInt)
        val video = row(list(details, R.id.rvResources), 1)
        // A hidden video shows the inactive label, and its toggle now offers to make it active.
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.tv_video_inactive).visibility)
        assertEquals(details.getString(R.string.make_active), video.findViewById<TextView>(R.id.tv_video_toggle).text)
    }

    @Test
    fun playVideoPlaysYoutubeInItsEmbedAndOtherVideosWithExoPlayer() {
        val hosted = standIn.server.baseUrl + "media/forces.mp4"
        standIn.server.array("resourceVideos").add(JsonObject().apply {
            addProperty("id", 953); addProperty("batchCode", "phy11"); addProperty("parentFolderId", 0)
            addProperty("title", "Forces"); addProperty("key", hosted); addProperty("type", "video"); addProperty("isHidden", 0)
            add("tags", com.google.gson.JsonArray()); addProperty("createdAt", 1700000600000)
        })
        val details = material()
        // With Forces added, the hosted video sits at row 1 and Intro to motion moves to row 2, as
        // the two clicks below show.
        row(list(details, R.id.rvResources), 2).performClick()
        val youtube = next(details, YTPlayerActivity::class.java)
        // A youtube video opens in the embed page, built from its key.
        assertEquals("https://www.youtube.com/embed/yt-motion-1", shadowOf(youtube.webView).lastLoadedUrl)
        findText(youtube.window.decorView, "Speed 1x")!!.performClick()
        // Tapping the speed control at 1x sets the page's video playbackRate to 1.5 through
        // JavaScript.
        assertEquals("document.querySelector('video').playbackRate = 1.5", shadowOf(youtube.webView).lastEvaluatedJavascript)

        row(list(details, R.id.rvResources), 1).performClick()
        val player = next(details, PlayVideoActivity::class.java).player!!
        // A non-youtube video is handed to ExoPlayer with its key as the media URI.
        assertEquals(hosted, player.currentMediaItem!!.playbackProperties!!.uri.toString())
        // The player is released so it does not outlive the test.
        player.release()
    }

    @Test
    fun addVideoSavesItsTitleAndLinkAndTheListShowsIt() {
        val details = material()
        addOption(details, R.id.tvOption2)
        val started = shadowOf(details).peekNextStartedActivity()
        val add = next(details, AddResourceActivity::class.java)
        // The add form's fields are reached by position: child 0 is the title and child 1 is the
        // link.
        val form = add.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        (form.getChildAt(0) as EditText).setText("Newton's laws")
        (form.getChildAt(1) as EditText).setText("https://youtu.be/newtonlaws1")
        findText(form, "Save")!!.performClick()
        awaitMain { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        val added = videos().last()
        // The youtu.be link is saved as its video key, typed youtube and tied to the batch.
        assertEquals(listOf("Newton's laws", "newtonlaws1", "youtube", "phy11"), listOf("title", "key", "type", "batchCode").map { added.get(it).asString })
        shadowOf(details).receiveResult(started, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        loaded(details, 2)
        assertTrue(titles(details).contains("Newton's laws"))
    }

    @Test
    fun helpVideoOfTheMaterialTabPlaysIt() {
        // The help video list is set on the data manager before the tab opens so the tab can find
        // an entry for it.
        ValmeraApplication.getInstance().dataManager.helpVideos = arrayListOf(HelpVideoData().apply {
            type = 2; buttonText = "How to add study material"; url = "https://www.youtube.com/watch?v=helpvideo01"
        })
        val details = material()
        val help = details.findViewById<TextView>(R.id.tvHelpText)
        // isShown checks that the view and all of its ancestors are visible, not just the text
        // view.
        assertTrue(help.isShown)
        assertEquals("How to add study material", help.text)
        details.findViewById<View>(R.id.llHelpVideoContainer).performClick()
        val player = next(details, PlayVideoActivity::class.java)
        // The watch URL's v parameter becomes an embed URL with rel=0.
        assertEquals("https://www.youtube.com/embed/helpvideo01?rel=0", shadowOf(player.webView).lastLoadedUrl)
    }

    @Test
    fun freeStudyMaterialOpensFromItsDeeplinkAndSharesAVideo() {
        val deeplink = DeeplinkModel().apply { screen = DeeplinkNavigator.FREE_RESOURCES }
        // The deeplink navigator turns the free-resources screen name into the intent that
        // launches it.
        val intent = DeeplinkNavigator.getIntent(RuntimeEnvironment.getApplication(), deeplink)!!
        val free = Robolectric.buildActivity(FreeResourcesActivity::class.java, intent).setup().get()
        loaded(free, 1)
        // The free screen lists the root video folder, 0.
        assertEquals("v2/videos/folder/0", listings.last().path)
        assertEquals(listOf("Free revision", "How to revise"), titles(free))
        clickInRow(free, 1, R.id.iv_video_share)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val chooser = shadowOf(free).nextStartedActivity
        // The started activity is a chooser, and the text to share is inside the intent it wraps.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        // The shared text names the video and links to it by its key.
        assertEquals("Watch How to revise on Valmera: https://valmera.test/videos/yt-free-1", text)
    }
}
