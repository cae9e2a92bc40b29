/*
 * Exercises the student home under Robolectric. A saved student session is written before each
 * test, and the splash screen routes to StudentHomeActivity. Its StoreFragment loads the store
 * tabs and shows each tab as a WelleNiaFragment page of cards. Each card is filled by its own
 * request keyed by cacheKey, so tests edit the StandIn server's cardData, storeTabs or
 * scheduleItems to force failures, empty cards and retries. Waits go through awaitUi, which
 * advances the main looper so fragments, pagers and lists lay out between checks.
 */
package co.khal.huvon.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.store.StoreFragment
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.wellenia.presenter.WelleNiaFragment
import co.khal.huvon.R
import co.khal.huvon.Screens
import co.khal.huvon.StandIn
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.common.offline.download.OfflineDownloadActivity
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonParser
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
import stubs.server.array
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @get:Rule
    val standIn = StandIn()

    /** The student's saved session, as login leaves it. */
    @Before
    fun signIn() {
        // These are written through the application component's DataManager, which the splash
        // screen reads to choose where to go. studentId is later sent as a query variable.
        ValmeraApplication.getInstance().component.dataManager.apply {
            accessToken = "student-access-token"
            userId = 201
            userType = AppConstants.UserType.STUDENT.value
            studentId = 2001
            setUserLoggedInMode(AppConstants.AppMode.MODE_LOGGED_IN)
        }
    }

    /** Starts the app as Android does; with the saved session the launcher opens the student's home. */
    private fun openHome(awaitTabs: Boolean = true): StudentHomeActivity {
        // Robolectric does not follow startActivity, so the splash's recorded intent is checked to
        // name the home screen and then built by hand.
        val splash = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        val home = shadowOf(splash).nextStartedActivity
        assertEquals(StudentHomeActivity::class.java.name, home.component!!.className)
        val activity = Robolectric.buildActivity(StudentHomeActivity::class.java, home).setup().get()
        // A pager adapter and a current page view mean the tabs answer arrived. Tests where tabs
        // fail pass false to skip this wait.
        if (awaitTabs) awaitUi { store(activity).view?.findViewById<ViewPager>(R.id.viewPager)?.adapter != null && page(activity).view != null }
        return activity
    }

    private fun store(activity: StudentHomeActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.home_container) as StoreFragment

    private fun page(activity: StudentHomeActivity): WelleNiaFragment {
        val pager = store(activity).requireView().findViewById<ViewPager>(R.id.viewPager)
        return (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(pager.currentItem) as WelleNiaFragment
    }

    private fun cardList(activity: StudentHomeActivity): RecyclerView =
        page(activity).requireView().findViewById(R.id.rv_wellenia_cards)

    /**
     * Each card's request carries its cacheKey as a query parameter, so filtering the log by it
     * counts that card's loads.
     */
    private fun cardRequests(cacheKey: String) = standIn.server.log.filter { it.query["cacheKey"] == cacheKey }

    /** Scrolls through the shown page's cards, waiting for each to load, and returns all the texts shown. */
    private fun pageTexts(activity: StudentHomeActivity, vararg awaited: String): Set<String> {
        val list = cardList(activity)
        val texts = HashSet<String>()
        awaitUi { (list.adapter?.itemCount ?: 0) > 0 }
        // Rows are recycled while scrolling, so texts are gathered at each position once its card
        // has finished loading, not once at the end.
        for (position in 0 until list.adapter!!.itemCount) {
            awaitUi {
                list.scrollToPosition(position)
                val holder = list.findViewHolderForAdapterPosition(position)
                // A card without a loading view counts as loaded, because the safe call makes the
                // comparison true when findViewById returns null.
                holder != null && holder.itemView.findViewById<View>(R.id.card_loading)?.visibility != View.VISIBLE
            }
            texts += Screens.visibleTexts(list)
        }
        awaited.forEach { text -> assertTrue("$text in $texts", text in texts) }
        return texts
    }

    @Test
    fun homeShowsTheStoreTabsAndTheFirstTabsCards() {
        val activity = openHome()
        awaitUi { Screens.visibleTexts(activity).containsAll(listOf("Home", "Courses", "Notices", "Fees for May are due")) }

        val tabs = store(activity).requireView().findViewById<TabLayout>(R.id.tabs)
        assertEquals(2, tabs.tabCount)
        // The tabs request is found by its query text. studentId must arrive as a string, though
        // it was saved as a number.
        val tabsRequest = standIn.server.log.first { it.bodyObject.get("query")?.asString?.contains("storeTabs") == true }
        val variables = tabsRequest.bodyObject.getAsJsonObject("variables")
        assertEquals("student-access-token", variables.get("token").asString)
        assertEquals("2001", variables.get("studentId").asString)
    }

    @Test
    fun eachCardIsFilledByItsOwnQueryAndShowsItsModel() {
        val activity = openHome()
        pageTexts(activity, "Notices", "Algebra basics", "My downloads", "Popular courses", "JEE Maths crash course",
            "Trigonometry doubt session", "Today's focus", "Neha asked about batch timings", "Play and learn", "Number puzzle",
            "Set up your profile", "Add a photo", "Your schedule", "Algebra live class", "Free content", "Science fair")
        // single fails unless the notices card was asked for exactly once.
        assertEquals("home_notices", cardRequests("home_notices").single().query["cacheKey"])
        assertEquals("student-access-token", cardRequests("home_notices").single().bodyObject
            .getAsJsonObject("variables").get("token").asString)

        // Moving to the second tab makes its page load, and its cards are checked the same way.
        store(activity).requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        pageTexts(activity, "Featured courses", "Class 12 Physics", "Spoken English", "Browse by category", "Engineering",
            "Offers for you", "Full stack maths", "Chemistry foundation", "Intro to calculus", "Periodic table",
            "Geometry made easy", "Payments due", "June fees", "Getting around", "Finding your classes", "Electrostatics",
            "Prepare with experts", "Board exam pack", "Data science for school")
    }

    @Test
    fun cardTapsOpenTheirDeeplinks() {
        val activity = openHome()
        val list = cardList(activity)
        pageTexts(activity, "Fees for May are due", "My downloads")

        list.scrollToPosition(0)
        awaitUi { Screens.visibleTexts(list).contains("Fees for May are due") }
        clickText(list, "Fees for May are due")
        val notice = shadowOf(activity).nextStartedActivity
        assertEquals(NotificationPanelActivity::class.java.name, notice.component!!.className)
        // The notice card's deeplink carries its screen name as an extra. Below, the course card
        // passes the course id as the first deeplink parameter.
        assertEquals(DeeplinkNavigator.NOTIFICATIONS, notice.getStringExtra(DeeplinkNavigator.EXTRA_SCREEN))

        list.scrollToPosition(2)
        awaitUi { Screens.visibleTexts(list).contains("My downloads") }
        clickText(list, "My downloads")
        assertEquals(OfflineDownloadActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        list.scrollToPosition(3)
        awaitUi { Screens.visibleTexts(list).contains("JEE Maths crash course") }
        clickText(list, "JEE Maths crash course")
        val course = shadowOf(activity).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, course.component!!.className)
        assertEquals("501", course.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE))
    }

    @Test
    fun downloadsAndPurchaseCardsShowTheTextsAndBackgroundTheyHave() {
        val activity = openHome()
        // The scroll is repeated on every check, since the row at that position may not be laid
        // out until the list settles.
        fun shown(position: Int, text: String) = awaitUi {
            cardList(activity).scrollToPosition(position)
            Screens.visibleTexts(cardList(activity)).contains(text)
        }
        shown(2, "Watch your saved videos offline")
        store(activity).requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        shown(11, "Pick your plan")
        val purchase = cardList(activity).findViewHolderForAdapterPosition(11)!!.itemView
        assertEquals(View.VISIBLE, purchase.findViewById<View>(R.id.card_bg_image).visibility)
    }

    @Test
    fun cardWithoutCacheKeyShowsAsFailedWithoutARequest() {
        val cards = JsonArray().apply {
            // A card with an empty cacheKey is put first, followed by the fixture's cards
            // unchanged.
            add(JsonParser.parseString("""{"tab": "home", "type": "TEXT_LIST", "cacheKey": "", "query": "textListCard(key: \"nothing\")"}"""))
            addAll(standIn.server.array("homeCards"))
        }
        standIn.server.state.add("homeCards", cards)
        val activity = openHome()
        val list = cardList(activity)
        awaitUi { Screens.visibleTexts(list).contains("Continue learning") }

        // Every home card still gets a row. The keyless one hides both content and loading, and
        // its query is never sent.
        assertEquals(cards.count { it.asJsonObject.get("tab").asString == "home" }, list.adapter!!.itemCount)
        val failed = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.GONE, failed.findViewById<View>(R.id.card_content).visibility)
        assertEquals(View.GONE, failed.findViewById<View>(R.id.card_loading).visibility)
        assertTrue(standIn.server.log.none { it.bodyObject.get("query")?.asString?.contains("nothing") == true })
    }

    @Test
    fun failedCardsAreLoadedAgainOnRetry() {
        val cardData = standIn.server.state.getAsJsonObject("cardData")
        // Removing two cards' data makes their requests fail while the others load. remove returns
        // the entries, so they can be put back.
        val notices = cardData.remove("home_notices")
        val live = cardData.remove("home_live")
        val activity = openHome()
        val texts = pageTexts(activity)
        // The live card's request plus a shown retry action mean both failures have been reported.
        awaitUi { cardRequests("home_live").isNotEmpty() && snackbarAction(activity) != null }
        assertFalse(texts.contains("Fees for May are due") || texts.contains("Trigonometry doubt session"))

        cardData.add("home_notices", notices)
        cardData.add("home_live", live)
        snackbarAction(activity)!!.performClick()
        // Retry must ask again for just the failed cards, making two requests for each.
        awaitUi { cardRequests("home_notices").size == 2 && cardRequests("home_live").size == 2 }
        cardList(activity).scrollToPosition(0)
        awaitUi { Screens.visibleTexts(cardList(activity)).contains("Fees for May are due") }
        // The live card's answer may come after the notices': the list is kept on it until it shows.
        awaitUi {
            cardList(activity).scrollToPosition(4)
            Screens.visibleTexts(cardList(activity)).contains("Trigonometry doubt session")
        }
    }

    @Test
    fun failedStoreTabsOfferARetry() {
        // Without storeTabs the first request fails and the pager never gets an adapter, so
        // openHome must not wait for one.
        val tabs = standIn.server.state.remove("storeTabs")
        val activity = openHome(awaitTabs = false)
        val storeView = store(activity).requireView()
        awaitUi { storeView.findViewById<View>(R.id.ll_retry_layout).visibility == View.VISIBLE }
        assertTrue(Screens.visibleTexts(activity).containsAll(listOf(activity.getString(R.string.oops), activity.getString(R.string.retry))))

        standIn.server.state.add("storeTabs", tabs)
        // With the tabs restored, the second request succeeds and the retry layout hides.
        storeView.findViewById<View>(R.id.b_retry).performClick()
        awaitUi { Screens.visibleTexts(activity).containsAll(listOf("Home", "Courses", "Notices")) }
        assertEquals(View.GONE, storeView.findViewById<View>(R.id.ll_retry_layout).visibility)
    }

    @Test
    fun scheduleCardLoadsTheSelectedTabsItems() {
        val activity = openHome()
        pageTexts(activity, "Your schedule", "Classes", "Tests", "Algebra live class")

        val list = cardList(activity)
        list.scrollToPosition(9)
        awaitUi { Screens.visibleTexts(list).contains("Tests") }
        clickText(list, "Tests")
        awaitUi { Screens.visibleTexts(list).contains("No Tests available") }
        val itemQueries = standIn.server.log.mapNotNull { it.bodyObject.get("query")?.asString }.filter { it.startsWith("scheduleItems") }
        // The classes tab is asked for when the card loads, and tests only once it is picked.
        assertEquals(listOf("scheduleItems(tab: \"classes\")", "scheduleItems(tab: \"tests\")"), itemQueries)
    }

    @Test
    fun gamesCardWithNoGamesShowsItsHeading() {
        // Emptying the games card's contents keeps the card and its heading but shows no games.
        standIn.server.state.getAsJsonObject("cardData").getAsJsonObject("home_games").add("contents", JsonArray())
        val texts = pageTexts(openHome(), "Play and learn")
        assertFalse(texts.contains("Number puzzle"))
    }

    @Test
    fun scheduleCardWithNoTabsShowsWithoutAnItemRequest() {
        // With no schedule tabs there is nothing to select, so no item query may be sent.
        standIn.server.state.getAsJsonObject("cardData").getAsJsonObject("home_schedule").add("yourScheduleCards", JsonArray())
        pageTexts(openHome(), "Your schedule")
        assertTrue(standIn.server.log.none { it.bodyObject.get("query")?.asString?.startsWith("scheduleItems") == true })
    }

    @Test
    fun failedScheduleItemsAreLoadedAgainOnRetry() {
        val scheduleItems = standIn.server.state.getAsJsonObject("scheduleItems")
        val classes = scheduleItems.remove("classes")
        val activity = openHome()
        pageTexts(activity, "Your schedule")
        awaitUi { snackbarAction(activity) != null }
        fun queries(name: String) = standIn.server.log.mapNotNull { it.bodyObject.get("query")?.asString }.filter { it.startsWith(name) }
        // The homeCards count taken before retry shows afterwards that retry reloads only the
        // failed schedule items, not the cards.
        val homeLoads = queries("homeCards").size

        scheduleItems.add("classes", classes)
        snackbarAction(activity)!!.performClick()
        awaitUi {
            cardList(activity).scrollToPosition(9)
            Screens.visibleTexts(cardList(activity)).contains("Algebra live class")
        }
        assertEquals(List(2) { "scheduleItems(tab: \"classes\")" }, queries("scheduleItems"))
        assertEquals(homeLoads, queries("homeCards").size)
    }

    @Test
    fun storeTabsLoadedAgainShowTheirFirstPage() {
        val activity = openHome()
        val pager = store(activity).requireView().findViewById<ViewPager>(R.id.viewPager)
        val adapter = pager.adapter
        pageTexts(activity, "Fees for May are due")

        // fetchContent gives the pager a new adapter, detected by identity, and the first page
        // must show its cards again.
        store(activity).fetchContent()
        awaitUi { pager.adapter !== adapter }
        awaitUi { page(activity).view?.let { Screens.visibleTexts(it).contains("Fees for May are due") } == true }
    }

    private fun clickText(root: View, text: String) {
        fun find(view: View): View? {
            if (view is android.widget.TextView && view.text.toString() == text && view.isShown) return view
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var view: View? = find(root) ?: throw AssertionError("no $text shown")
        // Climbs from the shown text to the nearest view with a click listener. Running out of
        // parents leaves null, and !! then fails the test.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        // A single round lets the click's work run on the main looper.
        awaitUi { true }
    }

    private fun snackbarAction(activity: StudentHomeActivity): View? {
        fun find(view: View): View? {
            // The button matches the retry string ignoring case, and only while shown. null means
            // no retry action is on screen.
            if (view is android.widget.Button && view.text.toString().equals(activity.getString(R.string.base_retry), true) && view.isShown) return view
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        return find(activity.window.decorView)
    }

    /** Like awaitMain, but lets the main looper's clock run, so views are laid out and drawn between checks. */
    private fun awaitUi(timeoutMs: Long = 10_000, done: () -> Boolean) {
        // Each round runs 50 ms of main looper time and then checks. The wall-clock deadline
        // bounds the loop, and the sleep gives other threads time to post results.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting on the main looper")
            Thread.sleep(10)
        }
    }
}
