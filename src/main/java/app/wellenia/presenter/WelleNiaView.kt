/*
 * Declares what the presenter may call on the dashboard page: the loaders, the card list, per-card
 * loading and failure, and one show call per payload kind. WelleNiaFragment implements it. It
 * fetches a card's data from onItemLoading and routes every show call into the same
 * store-and-redraw step, so the typed signatures only fix what the presenter may pass. A position
 * is an index into the card list as it was when that card's fetch started.
 */
package app.wellenia.presenter

import app.account.viewmodel.MvpView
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
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNew
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesModelNew
import co.valmera.app.data.model.wellenia.onboarding.OnboardingModel
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseDataModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicMyScheduleCardDataModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesData
import co.valmera.app.data.model.wellenia.webview.WebViewModel

/**
 * The dashboard screen as its presenter sees it: the card list, and each card's data as it
 * arrives. Each show call fills the card at position; newPosition, when the server gives one, is
 * where the card moves to. Payloads whose model no card reads yet arrive as they were parsed.
 */
interface WelleNiaView : MvpView {

    /**
     * Page loader for the card list, shown while it loads; hideLoader hides it.
     */
    fun showHomeLoader()

    fun hideLoader()

    /**
     * Ends the loading shown while a category pick is submitted, not the page loader.
     */
    fun hideSubmitLoader()

    /**
     * The category pick was saved; the fragment loads its cards again, since the pick changes what
     * the page shows.
     */
    fun onDeeplinkSubmitSuccess()

    /**
     * The page's full card list; each card's data comes later through the show calls, once the
     * card shows while loading.
     */
    fun showCards(cards: ArrayList<WelleNiaModel>?)

    /** The card at position failed to load. */
    fun showError(position: Int)

    /** The card at position is on screen while still loading: its data is to be fetched. */
    fun onItemLoading(position: Int)

    /**
     * Redraws one card; the fragment defers this to the list's queue, so it may be called during a
     * layout pass.
     */
    fun notifyItemChanged(position: Int)

    fun showTextList(data: TextListModel, position: Int, newPosition: Int?)
    fun showInfo(data: Any, position: Int, newPosition: Int?)
    fun showEmptyResource(data: Any, position: Int, newPosition: Int?)
    fun showCourseFeedback(data: CourseFeedbackModel, position: Int, newPosition: Int?)
    /**
     * Takes the one feedback model shared by the star, options and input designs.
     */
    fun showFeedback(data: FeedbackModel, position: Int, newPosition: Int?)
    fun showEzCredit(data: Any, position: Int, newPosition: Int?)
    fun showContinue(data: ContinueLearningModel, position: Int, newPosition: Int?)
    fun showStaggeredText(data: Any, position: Int, newPosition: Int?)
    fun showStatsCard(data: Any, position: Int, newPosition: Int?)
    fun showPurchaseCourse(data: PurchaseCourseDataModel, position: Int, newPosition: Int?)
    fun showPaymentCarousel(data: PaymentCarouselCardModel, position: Int, newPosition: Int?)
    fun showCarouselCardsWithText(data: CarouselCardsWithTextModel, position: Int, newPosition: Int?)
    fun showFixed(data: Any, position: Int, newPosition: Int?)
    fun showLiveClasses(data: LiveClassesModel, position: Int, newPosition: Int?)
    fun showInlineVideo(data: Any, position: Int, newPosition: Int?)
    fun showCarouselEvents(data: CarouselEventsModel, position: Int, newPosition: Int?)
    fun showCarouselCardNew(data: CarouselCardNew, position: Int, newPosition: Int?)
    fun showActionCarousel(data: ActionCarouselModel, position: Int, newPosition: Int?)
    fun showShareCard(data: Any, position: Int, newPosition: Int?)
    fun showGames(data: GamesModel, position: Int, newPosition: Int?)
    fun showShareApp(data: Any, position: Int, newPosition: Int?)
    fun showLiveClassesNew(data: LiveClassesModelNew, position: Int, newPosition: Int?)
    fun showKycVideo(data: KycVideoModel, position: Int, newPosition: Int?)
    fun showListingWithoutFilter(data: ListingWithoutFilterModel, position: Int, newPosition: Int?)
    fun showShare(data: Any, position: Int, newPosition: Int?)
    fun showCourseListingCard(data: CourseListingCardModel, position: Int, newPosition: Int?)
    fun showFocusContent(data: FocusContentModel, position: Int, newPosition: Int?)
    /**
     * Serves all three stats tiles designs.
     */
    fun showStatsTiles(data: StatsTilesData, position: Int, newPosition: Int?)
    /**
     * Shared by all the revamped designs that the fragment routes through fetchDynamicCard.
     */
    fun showDynamicCard(data: DynamicCardCommonDataModel, position: Int, newPosition: Int?)
    fun showCarouselFeatured(data: CarouselFeaturedCardModel, position: Int, newPosition: Int?)
    fun showContentCarousel(data: ContentCarouselModel, position: Int, newPosition: Int?)
    fun showWebView(data: WebViewModel, position: Int, newPosition: Int?)
    /**
     * This payload is what makes the fragment treat a card as a schedule card, for tab loading and
     * for timed redraws.
     */
    fun showDynamicSchedule(data: DynamicMyScheduleCardDataModel, position: Int, newPosition: Int?)
    fun showOnboarding(data: OnboardingModel, position: Int, newPosition: Int?)
}
