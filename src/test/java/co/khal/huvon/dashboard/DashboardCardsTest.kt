/*
 * Exercises the student home page's dashboard cards and its category and subject sheets under
 * Robolectric. Setup signs a student in, starts the splash screen, opens home from the intent the
 * splash started, and waits until the current pager page lists cards. card finds a card's position
 * among the seeded home-tab cards, scrolls to it and waits until it has loaded. find, target and
 * click then tap whichever view handles a given text. Every wait goes through awaitUi, and results
 * are read from the intents home starts and from PUT requests in the server log.
 */
package co.khal.huvon.dashboard

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.store.StoreFragment
import app.utils.AppConstants
import app.wellenia.presenter.WelleNiaFragment
import co.khal.huvon.R
import co.khal.huvon.Screens
import co.khal.huvon.StandIn
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import dashboard.cards.v2.CourseCategoryAdapter
import e.a.a.u.c.r.categorydialog.CourseInCategorySheet
import e.a.a.u.c.r.categorydialog.SubjectSelectionSheet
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
import org.robolectric.Shadows.shadowOf
import stubs.server.array
import java.time.Duration

/** The dashboard's other card types and the category sheets, on the student's home page. */
@RunWith(RobolectricTestRunner::class)
class DashboardCardsTest {

    @get:Rule
    val standIn = StandIn()

    private lateinit var activity: StudentHomeActivity

    @Before
    fun signInAndOpenHome() {
        // The user id, student id and logged-in mode are set along with the token and type, so the
        // splash screen starts the home screen, whose intent the next line takes.
        ValmeraApplication.getInstance().component.dataManager.apply {
            accessToken = "student-access-token"
            userId = 201
            userType = AppConstants.UserType.STUDENT.value
            studentId = 2001
            setUserLoggedInMode(AppConstants.AppMode.MODE_LOGGED_IN)
        }
        val splash = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        activity = Robolectric.buildActivity(StudentHomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // page returns null until the pager's view exists, and the elvis then makes the count 0,
        // so the wait keeps going.
        awaitUi { (page()?.view?.findViewById<RecyclerView>(R.id.rv_wellenia_cards)?.adapter?.itemCount ?: 0) > 0 }
    }

    private fun page(): WelleNiaFragment? {
        // The cast throws if the home container holds any other fragment.
        val store = activity.supportFragmentManager.findFragmentById(R.id.home_container) as StoreFragment
        val pager = store.view?.findViewById<ViewPager>(R.id.viewPager) ?: return null
        // Returns null when the adapter is not a FragmentPagerAdapter or the current item is not a
        // WelleNiaFragment.
        return (pager.adapter as? FragmentPagerAdapter)?.getItem(pager.currentItem) as? WelleNiaFragment
    }

    /** Scrolls the home page to the card [cacheKey] and waits until it has [loaded]; returns the card's view. */
    private fun card(cacheKey: String, loaded: (View) -> Boolean = { Screens.visibleTexts(it).isNotEmpty() }): View {
        val list = page()!!.requireView().findViewById<RecyclerView>(R.id.rv_wellenia_cards)
        // The position is the card's index among the seeded home-tab cards, so the list must show
        // them in seeded order; an unknown key gives -1, which never has a view holder, so the
        // wait times out.
        val position = standIn.server.array("homeCards").map { it.asJsonObject }
            .filter { it.get("tab").asString == "home" }.indexOfFirst { it.get("cacheKey").asString == cacheKey }
        // Cards above may still grow as they load, so the list is scrolled until the card stays in view.
        awaitUi {
            // The list is scrolled only while the card has no holder, so a card that is already
            // bound is not scrolled again.
            if (list.findViewHolderForAdapterPosition(position) == null) list.scrollToPosition(position)
            // A card counts as loaded when its card_loading view is missing or not visible and
            // loaded accepts it; by default that means it shows some text.
            list.findViewHolderForAdapterPosition(position)?.itemView
                ?.let { it.findViewById<View>(R.id.card_loading)?.visibility != View.VISIBLE && loaded(it) } == true
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun find(root: View, text: String): View? {
        // Only whole-text matches on shown views count, and the search is depth first, so the
        // first match in tree order wins.
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The view that takes taps on the text [text]. */
    private fun target(root: View, text: String): View {
        var view: View? = find(root, text) ?: throw AssertionError("no $text in ${Screens.visibleTexts(root)}")
        // Climbs parents until one has a click listener; if none has one, view ends as null and
        // the !! below throws.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        return view!!
    }

    private fun click(root: View, text: String) {
        target(root, text).performClick()
        // A true predicate makes awaitUi idle the main looper for a single 50 ms step, so the work
        // the tap posted runs before the test goes on.
        awaitUi { true }
    }

    /**
     * Removes the intent it reads, so each call returns the next started screen or null once none
     * are left.
     */
    private fun startedScreen(): String? = shadowOf(activity).nextStartedActivity?.component?.className

    private fun awaitUi(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Each step moves the main looper's clock 50 ms, while the timeout is measured in real
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting on the main looper")
            // The short real sleep gives work on other threads time to post back before the next
            // step.
            Thread.sleep(10)
        }
    }

    /**
     * kind is course for the category sheet and subject for the subject sheet.
     */
    private fun puts(kind: String) = standIn.server.log.filter { it.method == "PUT" && it.path.endsWith("categories/$kind") }

    @Test
    fun statsTilesCardTileOpensItsScreen() {
        val card = card("dash_stats_tiles")
        assertTrue(Screens.visibleTexts(card).containsAll(listOf("Your week", "12 classes", "taken", "Posters")))
        click(card, "Posters")
        // Only the simple class name is compared, so the screen's package does not matter.
        assertEquals("MarketingCollateralActivity", startedScreen()?.substringAfterLast('.'))
    }

    @Test
    fun horizontalStatsTilesShowTheTextsTheyHave() {
        val texts = Screens.visibleTexts(card("home_free_content"))
        assertTrue(texts.toString(), texts.containsAll(listOf("Sample papers", "12 papers", "Free")))
    }

    @Test
    fun statsTilesV2TileOpensItsScreen() {
        click(card("dash_stats_tiles_v2"), "Attendance 92%")
        assertEquals("SettingsActivity", startedScreen()?.substringAfterLast('.'))
    }

    @Test
    fun actionCarouselOpensTheAction() {
        val card = card("dash_actions")
        assertTrue(Screens.visibleTexts(card).containsAll(listOf("Quick actions", "Create notice", "Downloads")))
        click(card, "Create notice")
        assertEquals("CreateNotificationsActivity", startedScreen()?.substringAfterLast('.'))
    }

    @Test
    fun actionCarouselV2OpensTheAction() {
        click(card("dash_actions_v2"), "App settings")
        assertEquals("SettingsActivity", startedScreen()?.substringAfterLast('.'))
    }

    @Test
    fun announcementCarouselOpensTheNotices() {
        val card = card("dash_announcements")
        assertTrue(Screens.visibleTexts(card).containsAll(listOf("Announcements", "School closed on Friday", "Principal", "Today", "Notice")))
        click(card, "School closed on Friday")
        assertEquals("NotificationPanelActivity", startedScreen()?.substringAfterLast('.'))
    }

    @Test
    fun joinRequestAcceptedOpensItsDeeplinkWithTheAnswer() {
        val card = card("dash_requests")
        // The accept button is tapped by id, since it is found without any text.
        card.findViewById<View>(R.id.iv_accept).performClick()
        awaitUi { true }
        assertTrue(Screens.visibleTexts(card).contains("Accepted"))
        assertEquals(View.GONE, card.findViewById<View>(R.id.ll_accept_reject).visibility)
        assertEquals("AllBatchesActivity", startedScreen()?.substringAfterLast('.'))
    }

    @Test
    fun feedbackOptionsStopAtTheirLimit() {
        // The card is looked up again before each tap, so every tap lands on the view currently
        // bound at its position.
        click(card("dash_feedback_options"), "Videos")
        click(card("dash_feedback_options"), "Notes")
        val card = card("dash_feedback_options")
        // With Videos and Notes picked, the unpicked Tests option must be disabled while the
        // picked Videos stays enabled.
        assertFalse(target(card, "Tests").isEnabled)
        assertTrue(target(card, "Videos").isEnabled)
    }

    /** The heading card's category sheet, opened, with its second row picked. */
    private fun categorySheetWithTheSecondRowPicked(): CourseInCategorySheet {
        click(card("dash_category"), "Change category")
        // The sheet is found by its tag on the page's child fragment manager, and the cast fails
        // if another sheet holds that tag.
        val sheet = page()!!.childFragmentManager.findFragmentByTag(WelleNiaFragment.SCREEN_CATEGORY_SELECTION) as CourseInCategorySheet
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for three rows and for row 1 to be bound, so the click lands on a real row.
        awaitUi { rows.adapter!!.itemCount == 3 && rows.findViewHolderForAdapterPosition(1) != null }
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        awaitUi { true }
        return sheet
    }

    @Test
    fun categorySheetFromTheHeadingCardSavesTheChosenCategory() {
        val sheet = categorySheetWithTheSecondRowPicked()
        sheet.requireView().findViewById<View>(R.id.btn_submit).performClick()
        // Either flag shows the sheet is being dismissed after the submit.
        awaitUi { sheet.isRemoving || !sheet.isAdded }
        assertEquals(2, puts("course").single().bodyObject.get("categoryId").asInt)
        // The PUT must carry the signed-in student's access token in its x-access-token header.
        assertEquals("student-access-token", puts("course").single().header("x-access-token"))
    }

    @Test
    fun categorySheetSubmitWithNothingSelectedSendsNothing() {
        // Deletes user 201's stored dashboard choices before the page opens, so the sheet starts
        // with nothing picked.
        standIn.server.state.getAsJsonObject("dashboardChoices").remove("201")
        click(card("dash_category"), "Change category")
        val sheet = page()!!.childFragmentManager.findFragmentByTag(WelleNiaFragment.SCREEN_CATEGORY_SELECTION) as CourseInCategorySheet
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        awaitUi { rows.adapter!!.itemCount == 3 }
        sheet.requireView().findViewById<View>(R.id.btn_submit).performClick()
        awaitUi { true }
        assertTrue(puts("course").isEmpty())
        // A submit with nothing picked must send no PUT and leave the sheet open.
        assertTrue(sheet.isAdded)
    }

    @Test
    fun categorySheetSubmitAfterTheListShrinksSendsNothing() {
        val sheet = categorySheetWithTheSecondRowPicked()
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        (rows.adapter as CourseCategoryAdapter).updateCategories(arrayListOf(CategoryItem().apply { id = 9; name = "Arts" }))
        awaitUi { true }
        sheet.requireView().findViewById<View>(R.id.btn_submit).performClick()
        awaitUi { true }
        assertTrue(puts("course").isEmpty())
        assertTrue(sheet.isAdded)
    }

    @Test
    fun subjectSheetSavesTheChosenSubjects() {
        click(card("dash_subjects"), "Choose subjects")
        val sheet = page()!!.childFragmentManager.findFragmentByTag(WelleNiaFragment.SCREEN_SUBJECT_SELECTION) as SubjectSelectionSheet
        awaitUi { Screens.visibleTexts(sheet.requireView()).containsAll(listOf("Physics", "Chemistry", "Mathematics")) }
        click(sheet.requireView(), "Chemistry")
        sheet.requireView().findViewById<View>(R.id.btn_submit).performClick()
        awaitUi { !sheet.isAdded }
        val saved = puts("subject").single().bodyObject.getAsJsonArray("subCategoryList").map { it.asJsonObject.get("id").asInt }
        // Tapping Chemistry must lead the sheet to send the subject ids 21 and 22.
        assertEquals(listOf(21, 22), saved)
    }

    @Test
    fun otherCardTypesShowTheirModels() {
        mapOf(
            "dash_text_one" to listOf("Stories", "Asha cleared NEET"),
            "dash_banner" to listOf("Offers"),
            "dash_title_tag" to listOf("Top picks", "Organic chemistry"),
            "dash_feedback_star" to listOf("Rate your classes"),
            "dash_feedback_content" to listOf("Rate this lesson", "Newton's laws"),
            "dash_feedback_input" to listOf("Tell us more"),
            "dash_info" to listOf("Exams start in May", "See timetable"),
            "dash_info_two" to listOf("New batches open"),
            "dash_stats" to listOf("340 students"),
            "dash_empty" to listOf("No resources yet"),
            "dash_ez_credit" to listOf("Pay fees in parts"),
            "dash_staggered" to listOf("Tips for toppers"),
            "dash_fixed" to listOf("Your plan ends soon"),
            "dash_kyc" to listOf("Verify your details"),
            "dash_share" to listOf("Share the app"),
            "dash_share_new" to listOf("Invite your friends"),
            "dash_share_new_v2" to listOf("Invite your classmates"),
            "dash_inline" to listOf("Watch a sample class"),
            "dash_events" to listOf("Book fair")
        ).forEach { (key, texts) ->
            val shown = Screens.visibleTexts(card(key))
            // The message names the key and the texts it showed, so a failing card can be
            // identified.
            assertTrue("$key: $shown", shown.containsAll(texts))
        }
        click(card("dash_info"), "See timetable")
        assertEquals("NotificationPanelActivity", startedScreen()?.substringAfterLast('.'))
        // The notice intent was already taken, so nothing else may have been started by the cards
        // or by the tap.
        assertNull(startedScreen())
    }

    @Test
    fun contentCarouselTextCarouselAndWebPageCardsLoadTheirModels() {
        val carousel = card("dash_content_carousel")
        assertTrue(Screens.visibleTexts(carousel).contains("Sample lessons"))
        // The carousel's inner list must hold two items.
        assertEquals(2, carousel.findViewById<RecyclerView>(R.id.card_recycler).adapter!!.itemCount)
        val texts = Screens.visibleTexts(card("dash_text_two"))
        assertTrue(texts.toString(), texts.containsAll(listOf("Toppers talk", "Learn from toppers", "Riya, AIR 12")))
        // This local page hides the class's page(); it returns the WebView's last loaded URL, and
        // card waits until that is non-null.
        fun page(card: View) = shadowOf(card.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals("https://valmera.test/pages/timetable", page(card("dash_web_v2") { page(it) != null }))
    }

    @Test
    fun safetyNetCardKeysAreKeptWhenThePageLoads() {
        // The response is filled in only some time after the page loads, so it is waited for; its
        // key and nonce must equal the seeded values.
        awaitUi { ValmeraApplication.getInstance().safetyNetResponse != null }
        assertEquals("device-check-key", ValmeraApplication.getInstance().safetyNetResponse.apiKey)
        assertEquals("nonce-4821", ValmeraApplication.getInstance().safetyNetResponse.nonce)
    }

    @Test
    fun subjectPickOnTheCardIsSavedAndThePageLoadsAgain() {
        // Counts requests whose body query asks for the home tab's cards; the first page load is
        // one, so a count of 2 means the page loaded again after the pick.
        fun pageLoads() = standIn.server.log.count { it.bodyObject.get("query")?.asString == "homeCards(tab: \"home\")" }
        click(card("dash_subjects"), "Add Chemistry")
        awaitUi { pageLoads() == 2 }
        val body = puts("subject").single().bodyObject
        assertEquals(listOf(21, 22), body.getAsJsonArray("subCategoryList").map { it.asJsonObject.get("id").asInt })
        // A pick made from the card must send addSubCategory as 1.
        assertEquals(1, body.get("addSubCategory").asInt)
    }
}
