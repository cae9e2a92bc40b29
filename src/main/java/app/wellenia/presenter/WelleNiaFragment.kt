/*
 * Shows one page of dashboard cards in a RecyclerView and drives their loading through the
 * presenter. The page query loads the card list into showCards. Then, whenever the adapter reports
 * a card on screen still loading, onItemLoading picks the presenter fetch for that card's type and
 * marks its position in requested so it is asked for once. Each show call lands in showData, which
 * stores the payload and redraws or moves the card. Failed calls are kept for retry, category CTAs
 * either submit a pick or open a sheet, and a main-thread Handler redraws schedule cards every
 * minute and at their start times. After onDestroyView, late results still update cards but redraw
 * nothing.
 */
package app.wellenia.presenter

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.viewmodel.BaseFragment
import app.data.DataManager
import app.data.analytics.events.EventTracker
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselModel
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextModel
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsModel
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardModel
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselModel
import co.valmera.app.data.model.wellenia.Continue.ContinueLearningModel
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardModel
import co.valmera.app.data.model.wellenia.Feedback.FeedbackModel
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentModel
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterModel
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselCardModel
import co.valmera.app.data.model.wellenia.TextList.TextListModel
import co.valmera.app.data.model.wellenia.cards.DynamicCardData
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNew
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesModelNew
import co.valmera.app.data.model.wellenia.onboarding.OnboardingModel
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseDataModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicMyScheduleCardDataModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.revampModels.YourScheduleCardsDataModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesData
import co.valmera.app.data.model.wellenia.webview.WebViewModel
import com.google.gson.Gson
import e.a.a.u.c.r.categorydialog.CourseInCategorySheet
import e.a.a.u.c.r.categorydialog.SubjectSelectionSheet
import javax.inject.Inject

/**
 * One page of dashboard cards: loads the card list of its graph query, then each card's data when
 * the card first shows while loading, and shows the cards with WelleNiaAdapter.
 */
class WelleNiaFragment : BaseFragment(), WelleNiaView, CardAdapterCallback, CategoryCallback {

    /**
     * Set by activityComponent.inject in setupViews; as a lateinit property, any read before then
     * throws, including the dataManager getter.
     */
    @Inject
    lateinit var presenter: WelleNiaPresenter<WelleNiaView>

    /**
     * The same list the adapter was built on, so an index here is an adapter position; showCards
     * reads its size after adapter.addCards, relying on the adapter filling this list.
     */
    private val cards = ArrayList<WelleNiaModel>()
    private var adapter: WelleNiaAdapter? = null
    /**
     * Nulled in onDestroyView; notifyItemChanged posts through it, so redraws asked for after that
     * are dropped.
     */
    private var cardList: RecyclerView? = null
    private var loader: ProgressBar? = null

    /** Positions whose data was asked for, so a card scrolled in again is not fetched twice. */
    private val requested = HashSet<Int>()

    /** Failed calls the user may retry, as the presenter recorded them. */
    private val pendingRetries = ArrayList<Pair<Bundle, String>>()

    /**
     * Main-looper handler for every schedule redraw; onDestroyView removes all its posts, both the
     * repeating tick and the one-off start-time redraws.
     */
    private val timer = Handler(Looper.getMainLooper())
    /**
     * Redraws the schedule cards and posts itself again after SCHEDULE_TICK_MS, so once started it
     * repeats until stopTimer or onDestroyView removes it.
     */
    private val scheduleTick = object : Runnable {
        override fun run() {
            refreshScheduleCards()
            timer.postDelayed(this, SCHEDULE_TICK_MS)
        }
    }

    /**
     * Puts the page's setup into the fragment's arguments, which Android keeps when it recreates
     * the fragment, so every later read goes through arguments.
     */
    object FACTORY {
        /**
         * query loads the page's card list; the card whose cache key is highlightCacheKey is
         * highlighted; screen is where the page is shown (e.g. SCREEN_STORE), which the cards
         * read as their source.
         */
        fun newInstance(
            query: String?,
            highlightCacheKey: String?,
            showSearch: Int,
            tabCategoryId: String?,
            toRefresh: Boolean,
            screen: String
        ): WelleNiaFragment = WelleNiaFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_QUERY, query)
                putString(ARG_HIGHLIGHT, highlightCacheKey)
                putInt(ARG_SHOW_SEARCH, showSearch)
                putString(ARG_TAB_CATEGORY_ID, tabCategoryId)
                putBoolean(ARG_TO_REFRESH, toRefresh)
                putString(ARG_SCREEN, screen)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_wellenia, container, false)

    /**
     * Injection and attachView come first because the adapter built next takes this fragment as
     * its callback, and the fragment's dataManager reads presenter.
     */
    override fun setupViews(view: View) {
        activityComponent.inject(this)
        presenter.attachView(this)
        initBaseViews(view as ViewGroup)
        loader = view.findViewById(R.id.pb_wellenia_loader)
        val welleNiaAdapter = WelleNiaAdapter(requireContext(), cards, arguments?.getString(ARG_SCREEN), this)
        welleNiaAdapter.setCardsView(this)
        adapter = welleNiaAdapter
        cardList = view.findViewById<RecyclerView>(R.id.rv_wellenia_cards).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = welleNiaAdapter
        }
        // Loads now if fetchContent already ran before the views existed, having set isDataLoaded
        // but found no adapter, or if ARG_TO_REFRESH asks for it; otherwise the load waits for
        // fetchContent.
        if (isDataLoaded || arguments?.getBoolean(ARG_TO_REFRESH) == true) loadCards()
    }

    /** Loads the page now; before the page has its views, it loads as soon as they are made. */
    override fun fetchContent() {
        isDataLoaded = true
        // adapter is non-null only between setupViews and onDestroyView, so this check tells
        // whether the views exist yet.
        if (adapter != null) loadCards()
    }

    /**
     * Clearing requested lets every card of the coming list be fetched when it shows; without
     * ARG_QUERY nothing is loaded, but isDataLoaded is still set.
     */
    private fun loadCards() {
        isDataLoaded = true
        requested.clear()
        arguments?.getString(ARG_QUERY)?.let { presenter.fetchHomeCards(it) }
    }

    /**
     * Handler posts are removed first so a queued schedule redraw cannot run on a view that is
     * going away; the adapter and list references are dropped so late results redraw nothing.
     */
    override fun onDestroyView() {
        timer.removeCallbacksAndMessages(null)
        presenter.detachView()
        adapter = null
        cardList = null
        super.onDestroyView()
    }

    // region WelleNiaView

    override fun showHomeLoader() {
        loader?.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        loader?.visibility = View.GONE
    }

    /**
     * Hides the base fragment's loading that onDeeplinkClicked showed before a submit, not the
     * page loader.
     */
    override fun hideSubmitLoader() {
        hideLoading()
    }

    /** A submitted selection changes what the page shows: its cards are loaded again. */
    override fun onDeeplinkSubmitSuccess() {
        loadCards()
    }

    /** The page shows the cards of the list; without a list it keeps the cards it has. */
    override fun showCards(cards: ArrayList<WelleNiaModel>?) {
        val adapter = adapter ?: return
        if (cards == null) return
        adapter.clearCards()
        // Positions now point into the new list, so the old marks are dropped: index 3 asked for
        // in the old list says nothing about index 3 of the new one.
        requested.clear()
        adapter.addCards(cards)
        // The SafetyNet card draws nothing: its keys are fetched as the list arrives.
        cards.filter { it.type == WelleNiaModel.Type.SAFETY_NET }.forEach { presenter.fetchSafetyNet(it.query, it.cacheKey) }
        // Stores the new count in the shared DataManager; it is read after addCards so it counts
        // the filled list.
        dataManager.cardCount = this.cards.size
        val highlight = arguments?.getString(ARG_HIGHLIGHT)
        // indexOfFirst gives -1 when no card has that cache key, and that value goes to the
        // adapter as it is.
        if (highlight != null) adapter.setHighlightPosition(this.cards.indexOfFirst { it.cacheKey == highlight })
    }

    /**
     * Positions outside the list are ignored. Removing the mark from requested lets a later
     * onItemLoading for this card fetch it again instead of being skipped.
     */
    override fun showError(position: Int) {
        val card = cards.getOrNull(position) ?: return
        card.isLoading = false
        card.hasError = true
        requested.remove(position)
        notifyItemChanged(position)
    }

    /**
     * requested.add returns false for a position already asked for, so a card scrolled out and
     * back in is requested once. Its mark stays until showError, a new card list or a reorder in
     * showData.
     */
    override fun onItemLoading(position: Int) {
        val card = cards.getOrNull(position) ?: return
        if (!requested.add(position)) return
        val query = card.query
        val cacheKey = card.cacheKey
        when (card.type) {
            WelleNiaModel.Type.TEXT_LIST -> presenter.fetchTextList(query, position, cacheKey)
            WelleNiaModel.Type.INFO_1,
            WelleNiaModel.Type.INFO_2 -> presenter.fetchInfo(query, position, cacheKey)
            WelleNiaModel.Type.EMPTY_RESOURCE -> presenter.fetchEmptyResource(query, position, cacheKey)
            WelleNiaModel.Type.FEEDBACK_CONTENT_RATING -> presenter.fetchFeedbackContentRating(query, position, cacheKey)
            // The feedback designs share the feedback model and its endpoint.
            WelleNiaModel.Type.FEEDBACK_STAR,
            WelleNiaModel.Type.FEEDBACK_OPTIONS,
            WelleNiaModel.Type.FEEDBACK_INPUT -> presenter.fetchFeedbackStar(query, position, cacheKey)
            WelleNiaModel.Type.EZ_CREDIT -> presenter.fetchEzCredit(query, position, cacheKey)
            WelleNiaModel.Type.CONTINUE -> presenter.fetchContinue(query, position, cacheKey)
            WelleNiaModel.Type.STAGGERED_TEXT -> presenter.fetchStaggeredText(query, position, cacheKey)
            WelleNiaModel.Type.STATS -> presenter.fetchStats(query, position, cacheKey)
            WelleNiaModel.Type.PURCHASE_COURSE_DESIGN_CARD -> presenter.fetchPurchaseCourse(query, position, cacheKey)
            WelleNiaModel.Type.PAYMENT_CAROUSEL_CARDS -> presenter.fetchPaymentCarousel(query, position, cacheKey)
            WelleNiaModel.Type.CAROUSEL_CARDS_WITH_TEXT_3 -> presenter.fetchCarouselCardsWithText3(query, position, cacheKey)
            // Designs 1 and 2 share one fetch; design 3 has its own.
            WelleNiaModel.Type.CAROUSEL_CARDS_WITH_TEXT_1,
            WelleNiaModel.Type.CAROUSEL_CARDS_WITH_TEXT_2 -> presenter.fetchCarouselCardsWithText1(query, position, cacheKey)
            WelleNiaModel.Type.FIXED -> presenter.fetchFixed(query, position, cacheKey)
            WelleNiaModel.Type.LIVE -> presenter.fetchLiveClasses(query, position, cacheKey)
            WelleNiaModel.Type.JW_INLINE_LIST -> presenter.fetchInlineVideo(query, position, cacheKey)
            WelleNiaModel.Type.CAROUSEL_EVENTS -> presenter.fetchCarouselEvents(query, position, cacheKey)
            WelleNiaModel.Type.COURSE_IMAGE_CAROUSEL_NEW -> presenter.fetchCarouselCardNew(query, position, cacheKey)
            WelleNiaModel.Type.ACTION_CAROUSEL,
            WelleNiaModel.Type.ACTION_CAROUSEL_V2 -> presenter.fetchActionCarousel(query, position, cacheKey)
            WelleNiaModel.Type.SIMPLE_CTA_HEADING -> presenter.fetchSimpleCtaHeading(query, position, cacheKey)
            WelleNiaModel.Type.GAMES_LISTING -> presenter.fetchGames(query, position, cacheKey)
            WelleNiaModel.Type.SHARE_APP_NEW,
            WelleNiaModel.Type.SHARE_APP_NEW_V2 -> presenter.fetchShareAppNew(query, position, cacheKey)
            WelleNiaModel.Type.UPCOMING_LIVE_CLASSES -> presenter.fetchLiveClassesNew(query, position, cacheKey)
            WelleNiaModel.Type.LISTING_VIDEOS -> presenter.fetchListingVideos(query, position, cacheKey)
            WelleNiaModel.Type.LISTING_WITHOUT_FILTER_SORT -> presenter.fetchListingWithoutFilter(query, position, cacheKey)
            WelleNiaModel.Type.SHARE -> presenter.fetchShare(query, position, cacheKey)
            WelleNiaModel.Type.COURSE_LISTING_FILTER_SORT_1 -> presenter.fetchCourseListingFilterSort(query, position, cacheKey)
            WelleNiaModel.Type.FOCUS_CONTENT -> presenter.fetchFocusContent(query, position, cacheKey)
            WelleNiaModel.Type.STATS_TILES_CARD,
            WelleNiaModel.Type.STATS_TILES_CARD_V2,
            WelleNiaModel.Type.STATS_TILES_HORIZONTAL -> presenter.fetchStatsTilesCard(query, position, cacheKey)
            WelleNiaModel.Type.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG,
            WelleNiaModel.Type.IMAGE_CAROUSEL_TITLE_TAG -> presenter.fetchCourseImageCarouselDescription(query, position, cacheKey)
            WelleNiaModel.Type.BANNER_CAROUSEL,
            WelleNiaModel.Type.CONTENT_CAROUSEL -> presenter.fetchBannerCarousel(query, position, cacheKey)
            WelleNiaModel.Type.WEB_VIEW,
            WelleNiaModel.Type.WEBVIEW_V2 -> presenter.fetchWebView(query, position, cacheKey)
            // The payload stored for this kind is the DynamicMyScheduleCardDataModel that
            // scheduleOf looks for, which makes the card count as a schedule card for tab loading
            // and timed redraws.
            WelleNiaModel.Type.MYSCHEDULE_CARD -> presenter.fetchDynamicSchedule(query, position, cacheKey)
            WelleNiaModel.Type.ONBOARDING_PROGESS -> presenter.fetchOnboardingProcess(query, position, cacheKey)
            // The revamped designs share one model and one endpoint.
            WelleNiaModel.Type.MY_DOWNLOADS,
            WelleNiaModel.Type.CAROUSEL_CATEGORIES_CARD,
            WelleNiaModel.Type.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW,
            WelleNiaModel.Type.PURCHASE_COURSE_DESIGN_CARD_NEW,
            WelleNiaModel.Type.CAROUSEL_PURCHASE_CARD_V2,
            WelleNiaModel.Type.COURSE_IMAGE_CAROUSEL_V2,
            WelleNiaModel.Type.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG_V2,
            WelleNiaModel.Type.CONTENT_LISTING,
            WelleNiaModel.Type.CAROUSEL_CARDS_WITH_TEXT_4_ANNOUNCEMENT -> presenter.fetchDynamicCard(card.type?.name, query, position, cacheKey)
            // The other kinds have no fetch of their own: their data comes with the card list.
            else -> showError(position)
        }
    }

    /**
     * Deferred to the list's message queue, so a change reported during a layout pass or from
     * another thread is applied later on the main thread; showData instead tells the adapter
     * directly.
     */
    override fun notifyItemChanged(position: Int) {
        cardList?.post { adapter?.notifyItemChanged(position) }
    }

    /** Fills the card at position with its data, and moves it to newPosition when one is given. */
    private fun showData(data: Any, position: Int, newPosition: Int?) {
        val card = cards.getOrNull(position) ?: return
        card.data = DynamicCardData(data)
        card.isLoading = false
        card.hasError = false
        val target = newPosition ?: position
        // A move happens only to a different, valid index; an out-of-range newPosition just
        // redraws the card where it is.
        if (target != position && target in cards.indices) {
            // For example, moving from 5 to 1 removes the card at 5 and inserts it at 1, so the
            // cards that were at 1 to 4 each shift down one place.
            cards.removeAt(position)
            cards.add(target, card)
            // Every shifted index invalidates the old marks, so requested is rebuilt from the
            // cards: those no longer loading, or with an error, count as asked for, while cards
            // still loading without an error are left unmarked and are fetched when they next
            // show.
            requested.clear()
            cards.forEachIndexed { index, it -> if (!it.isLoading || it.hasError) requested.add(index) }
            // notifyItemMoved only moves the row; the following notifyItemChanged redraws it with
            // its new data.
            adapter?.notifyItemMoved(position, target)
            adapter?.notifyItemChanged(target)
        } else {
            adapter?.notifyItemChanged(position)
        }
    }

    /**
     * Every typed show call funnels into showData, which stores the payload whatever its class, so
     * the types only limit what the presenter may pass.
     */
    override fun showTextList(data: TextListModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showInfo(data: Any, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showEmptyResource(data: Any, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showCourseFeedback(data: CourseFeedbackModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showFeedback(data: FeedbackModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showEzCredit(data: Any, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showContinue(data: ContinueLearningModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showStaggeredText(data: Any, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showStatsCard(data: Any, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showPurchaseCourse(data: PurchaseCourseDataModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showPaymentCarousel(data: PaymentCarouselCardModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showCarouselCardsWithText(data: CarouselCardsWithTextModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showFixed(data: Any, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showLiveClasses(data: LiveClassesModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showInlineVideo(data: Any, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showCarouselEvents(data: CarouselEventsModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showCarouselCardNew(data: CarouselCardNew, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showActionCarousel(data: ActionCarouselModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showShareCard(data: Any, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showGames(data: GamesModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showShareApp(data: Any, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showLiveClassesNew(data: LiveClassesModelNew, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showKycVideo(data: KycVideoModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showListingWithoutFilter(data: ListingWithoutFilterModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showShare(data: Any, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showCourseListingCard(data: CourseListingCardModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showFocusContent(data: FocusContentModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showStatsTiles(data: StatsTilesData, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showDynamicCard(data: DynamicCardCommonDataModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showCarouselFeatured(data: CarouselFeaturedCardModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showContentCarousel(data: ContentCarouselModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showWebView(data: WebViewModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showDynamicSchedule(data: DynamicMyScheduleCardDataModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)
    override fun showOnboarding(data: OnboardingModel, position: Int, newPosition: Int?) = showData(data, position, newPosition)

    /** A call failed: it is kept, and the retry the base offers repeats every call kept. */
    override fun showNoConnection(bundle: Bundle, apiTag: String) {
        pendingRetries.add(bundle to apiTag)
        // The failure still gets the base fragment's handling once it is recorded for retry.
        super<BaseFragment>.showNoConnection(bundle, apiTag)
    }

    /**
     * The loop works on a copy, and the list is cleared first. A retry that fails again and calls
     * showNoConnection during the loop is then kept for the next retry, instead of being wiped or
     * changing the list being iterated.
     */
    override fun onRetry() {
        val retries = ArrayList(pendingRetries)
        pendingRetries.clear()
        retries.forEach { (bundle, apiTag) -> presenter.retryApiCall(bundle, apiTag) }
    }

    // endregion

    // region CardAdapterCallback

    override val dataManager: DataManager
        get() = presenter.dataManager

    /**
     * Only tracks the tap; a null source is sent as it is.
     */
    override fun onCardClicked(source: String?, cardType: String) {
        EventTracker.track("card_item_click", hashMapOf("source" to source, "card_type" to cardType), context)
    }

    override fun onCardItemClicked(source: String?, cardType: String) {
        onCardClicked(source, cardType)
    }

    /**
     * A category deeplink that carries its pick (variables) is saved at once, and the cards load
     * again; without one, a category CTA opens its sheet over the page. Any other deeplink opens
     * its screen.
     */
    override fun onDeeplinkClicked(deeplink: DeeplinkModel, params: HashMap<String, Any>) {
        EventTracker.track("card_cta_click", params, context)
        // variables is JSON parsed into SubCategoryModel; with no variables the pick is null, and
        // malformed JSON makes Gson throw here.
        val pick = deeplink.variables?.let { Gson().fromJson(it, SubCategoryModel::class.java) }
        // Both conditions are needed: a pick on any other screen is ignored and that deeplink is
        // handled below.
        if (pick != null && deeplink.screen in listOf(SCREEN_CATEGORY_SELECTION, SCREEN_SUBJECT_SELECTION)) {
            showLoading()
            // vertical_position is used only when it is an Int: a Long 3 or a missing key gives
            // -1, since as? Int does not convert.
            presenter.submitDeeplink(deeplink, pick, params["vertical_position"] as? Int ?: -1)
            return
        }
        when (deeplink.screen) {
            SCREEN_CATEGORY_SELECTION ->
                CourseInCategorySheet(deeplink, vmFactory, this, params).show(childFragmentManager, SCREEN_CATEGORY_SELECTION)
            SCREEN_SUBJECT_SELECTION ->
                SubjectSelectionSheet(deeplink, vmFactory, this).show(childFragmentManager, SCREEN_SUBJECT_SELECTION)
            else -> DeeplinkNavigator.openDeeplink(requireContext(), deeplink)
        }
    }

    /** A category sheet saved a choice (or could not load): the page's cards are loaded again. */
    override fun onCategoryDialogClosed() {
        // A sheet may close after onDestroyView; the adapter check keeps a reload from starting
        // with no views.
        if (adapter != null) loadCards()
    }

    /** A schedule card shown before its start is shown again once the start has passed. */
    override fun onCardShown(timeStamp: Long, beforeStart: Boolean) {
        // The delay is the time left to the start, never negative: a start 90 000 ms away redraws
        // schedule cards in 90 s, and one already past redraws at once. Each call posts its own
        // one-off redraw, and only onDestroyView removes these.
        if (beforeStart) timer.postDelayed({ refreshScheduleCards() }, (timeStamp - System.currentTimeMillis()).coerceAtLeast(0))
    }

    override fun startTimer() {
        // Removing first keeps one tick however often startTimer is called; the first redraw comes
        // a full SCHEDULE_TICK_MS later.
        timer.removeCallbacks(scheduleTick)
        timer.postDelayed(scheduleTick, SCHEDULE_TICK_MS)
    }

    override fun stopTimer() {
        // Stops only the repeating tick; one-off start-time redraws posted by onCardShown stay
        // queued.
        timer.removeCallbacks(scheduleTick)
    }

    /** The schedule card's tab at position is shown: its items load, and the card shows them. */
    override fun updateItem(position: Int, item: YourScheduleCardsDataModel?) {
        item ?: return
        // The card is found by which schedule card holds this item, since position is the tab
        // index within that card, not the card's place in the list.
        val cardPosition = cards.indexOfFirst { scheduleOf(it)?.yourScheduleCards?.contains(item) == true }
        if (cardPosition == -1) return
        // Records the selected tab on the card's data, so the card redraws with that tab.
        scheduleOf(cards[cardPosition])?.index = position
        // Any earlier response of this tab is replaced by a fresh model with responseStatus -1,
        // and the card is redrawn before the fetch starts.
        item.cardData = ItemYourScheduleCardResponseModel().apply { responseStatus = -1 }
        notifyItemChanged(cardPosition)
        presenter.fetchItemYourSchedule(item.query.orEmpty()) { response ->
            item.cardData = response
            // The card is looked up again when the response arrives, because showData may have
            // moved it since the request.
            notifyItemChanged(cards.indexOfFirst { scheduleOf(it)?.yourScheduleCards?.contains(item) == true })
        }
    }

    /**
     * A card counts as a schedule card only once its data holds a DynamicMyScheduleCardDataModel;
     * before its fetch succeeds this returns null.
     */
    private fun scheduleOf(card: WelleNiaModel): DynamicMyScheduleCardDataModel? =
        card.data?.data as? DynamicMyScheduleCardDataModel

    /**
     * Redraws each schedule card so its time-based content can change; other cards are left alone.
     */
    private fun refreshScheduleCards() {
        cards.forEachIndexed { index, card -> if (scheduleOf(card) != null) notifyItemChanged(index) }
    }

    // endregion

    companion object {
        /**
         * Argument keys written by FACTORY.newInstance; ARG_SCREEN is also handed to the adapter,
         * which the cards read as their source.
         */
        const val ARG_QUERY = "ARG_QUERY"
        const val ARG_HIGHLIGHT = "ARG_HIGHLIGHT"
        const val ARG_SHOW_SEARCH = "ARG_SHOW_SEARCH"
        const val ARG_TAB_CATEGORY_ID = "ARG_TAB_CATEGORY_ID"
        const val ARG_TO_REFRESH = "ARG_TO_REFRESH"
        const val ARG_SCREEN = "ARG_SCREEN"
        /**
         * Interval of the repeating schedule redraw: one minute.
         */
        private const val SCHEDULE_TICK_MS = 60_000L

        /** Deeplink screens of the category sheets: paramOne is the URL of their categories (GET) and of the choice (PUT). */
        const val SCREEN_CATEGORY_SELECTION = "UTIL_CATEGORY_SELECTION"
        const val SCREEN_SUBJECT_SELECTION = "UTIL_SUBJECT_SELECTION"
    }
}
