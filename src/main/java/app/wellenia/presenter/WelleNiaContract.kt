/*
 * Declares the presenter calls the dashboard page makes. The page first loads its card list with
 * fetchHomeCards. Then, as each card comes on screen still loading, it makes one fetch per card
 * kind. Results come back through the WelleNiaView show call for the same position, so a position
 * must stay the index the view passed. A few calls stand apart: the SafetyNet fetch has no
 * position, the schedule item fetch answers through a callback, and submitDeeplink saves a
 * category pick.
 */
package app.wellenia.presenter

import app.account.viewmodel.MvpPresenter
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel

/**
 * The dashboard presenter: the card list, one fetch per card kind (each fills the card at position
 * from its query and cache key), the schedule card's items, and the category submit.
 */
interface WelleNiaContract<V : WelleNiaView> : MvpPresenter<V> {

    /**
     * Loads the page's card list for its graph query; the list is expected back through showCards.
     */
    fun fetchHomeCards(query: String)
    /**
     * Each per-card fetch takes the card's query, its index in the fragment's card list and its
     * cache key, all read from the card in onItemLoading.
     */
    fun fetchTextList(queryString: String?, position: Int, cacheKey: String?)
    fun fetchInfo(queryString: String?, position: Int, cacheKey: String?)
    fun fetchEmptyResource(queryString: String?, position: Int, cacheKey: String?)
    fun fetchFeedbackContentRating(queryString: String?, position: Int, cacheKey: String?)
    fun fetchFeedbackStar(queryString: String?, position: Int, cacheKey: String?)
    fun fetchEzCredit(queryString: String?, position: Int, cacheKey: String?)
    fun fetchContinue(queryString: String?, position: Int, cacheKey: String?)
    fun fetchStaggeredText(queryString: String?, position: Int, cacheKey: String?)
    fun fetchStats(queryString: String?, position: Int, cacheKey: String?)
    fun fetchPurchaseCourse(queryString: String?, position: Int, cacheKey: String?)
    fun fetchPaymentCarousel(queryString: String?, position: Int, cacheKey: String?)
    fun fetchCarouselCardsWithText3(queryString: String?, position: Int, cacheKey: String?)
    fun fetchCarouselCardsWithText1(queryString: String?, position: Int, cacheKey: String?)
    fun fetchFixed(queryString: String?, position: Int, cacheKey: String?)
    fun fetchLiveClasses(queryString: String?, position: Int, cacheKey: String?)
    fun fetchInlineVideo(queryString: String?, position: Int, cacheKey: String?)
    fun fetchCarouselEvents(queryString: String?, position: Int, cacheKey: String?)
    fun fetchCarouselCardNew(queryString: String?, position: Int, cacheKey: String?)
    fun fetchActionCarousel(queryString: String?, position: Int, cacheKey: String?)
    fun fetchSimpleCtaHeading(queryString: String?, position: Int, cacheKey: String?)
    fun fetchGames(queryString: String?, position: Int, cacheKey: String?)
    fun fetchShareAppNew(queryString: String?, position: Int, cacheKey: String?)
    fun fetchLiveClassesNew(queryString: String?, position: Int, cacheKey: String?)
    fun fetchListingVideos(queryString: String?, position: Int, cacheKey: String?)
    fun fetchListingWithoutFilter(queryString: String?, position: Int, cacheKey: String?)
    fun fetchShare(queryString: String?, position: Int, cacheKey: String?)
    /**
     * position is the tapped card's vertical_position from the tap params, or -1 without one; on
     * success the view's onDeeplinkSubmitSuccess reloads the cards, and hideSubmitLoader ends the
     * loading shown before the call.
     */
    fun submitDeeplink(deeplinkModel: DeeplinkModel?, subCategoryModel: SubCategoryModel?, position: Int)
    fun fetchCourseListingFilterSort(queryString: String?, position: Int, cacheKey: String?)
    fun fetchFocusContent(queryString: String?, position: Int, cacheKey: String?)
    fun fetchStatsTilesCard(queryString: String?, position: Int, cacheKey: String?)
    /**
     * type carries the card type's enum name, as the fragment passes card.type?.name, and is the
     * only argument that tells the revamped kinds routed here apart.
     */
    fun fetchDynamicCard(type: String?, queryString: String?, position: Int, cacheKey: String?)
    /**
     * Unlike the per-card fetches, this answers through callback rather than a show call; the
     * fragment's updateItem stores the response in the tab's item and redraws the card.
     */
    fun fetchItemYourSchedule(query: String, callback: (item: ItemYourScheduleCardResponseModel) -> Unit)
    /**
     * Takes no position: the fragment calls it for every SafetyNet card as soon as the list
     * arrives, since that card draws nothing.
     */
    fun fetchSafetyNet(queryString: String?, cacheKey: String?)
    fun fetchCourseImageCarouselDescription(queryString: String?, position: Int, cacheKey: String?)
    fun fetchBannerCarousel(queryString: String?, position: Int, cacheKey: String?)
    fun fetchWebView(queryString: String?, position: Int, cacheKey: String?)
    fun fetchDynamicSchedule(queryString: String?, position: Int, cacheKey: String?)
    fun getCardCount(): Int
    fun fetchOnboardingProcess(queryString: String?, position: Int, cacheKey: String?)
}
