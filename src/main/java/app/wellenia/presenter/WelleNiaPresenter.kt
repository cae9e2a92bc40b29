/*
 * Loads the cards of a dynamic screen and reports each result to the attached view. Most fetch
 * methods check their query and cache key, wrap the query with buildQuery into a body that holds
 * the access token and, for students, the student id, then run the matching DataManager call on
 * the io scheduler and deliver the result on the ui scheduler. Results go to handlers in the
 * companion object, which render the card's data at its list position or mark that position as
 * failed. Card failures reach handleApiError with a Bundle of query, cache key and position plus a
 * type string, and retryApiCall reads that same Bundle and type back to repeat the request. All
 * subscriptions share one CompositeDisposable, and failed schedule-item requests keep their
 * callbacks in a map keyed by query until they are retried.
 */
package app.wellenia.presenter

import android.os.Bundle

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel
import co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel
import co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.Fixed.FixedBaseResponseModel
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel
import co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel
import co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel
import co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter

import app.data.DataManager
import app.utils.AppConstants.CardType
import app.util.SafetyNetHelper
import app.utils.rx.SchedulerProvider

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

/**
 * Presenter for the card screen, bound to a view of type V. dataManager, schedulerProvider and
 * compositeDisposable come from BasePresenter and are shared by every request below. The companion
 * handlers receive the presenter as an argument, so they reach its view, its attachment state and
 * its retry map through that reference rather than through an implicit this.
 */
class WelleNiaPresenter<V : WelleNiaView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), WelleNiaContract<V> {

    // Callbacks of failed schedule item requests, by query, used when that request is retried.
    private val scheduleRetryCallbacks = HashMap<String, (ItemYourScheduleCardResponseModel) -> Unit>()

    /**
     * Loads the list of home cards for the screen. Unlike the per-card fetches it takes no
     * position or cache key and does not reject an empty query, so fetchHomeCards("") still sends
     * a request whose query is empty.
     */
    override fun fetchHomeCards(query: String) {
        // The home loader is shown before subscribing. Both onFetchCardsResponse and
        // onFetchHomeCardsError end by calling hideLoader on an attached view, so keep those calls
        // in step with this one if either path changes.
        mvpView.showHomeLoader()

        // Adding the subscription to the shared compositeDisposable ties its lifetime to that
        // container: once the container is disposed or cleared, neither the success lambda nor the
        // error lambda runs for this request.
        compositeDisposable.add(dataManager.fetchWelleNia(buildQuery(query))
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    // The lambda's this is the presenter itself. It is passed explicitly because
                    // the handlers live in the companion object and have no instance of their own.
                    onFetchCardsResponse(this, it)

                }, {

                    // The original query is passed along so that the error bundle can carry it
                    // under FETCH_HOME_QUERY, where retryApiCall looks for it.
                    onFetchHomeCardsError(this, query, it)

                })
        )
    }

    /**
     * Loads one text-list card for the list slot at position. This is the pattern that the
     * position-based fetches below share: validate the arguments, build the body, run the
     * DataManager call off the main thread, then hand success and failure to companion handlers
     * that know the card type.
     */
    override fun fetchTextList(queryString: String?, position: Int, cacheKey: String?) {
        // Both a query and a cache key are required. A null or "" value for either marks the slot
        // as failed at once and sends nothing, so no retry bundle is created for such a card.
        // Example: fetchTextList("", 4, "k") only calls showError(4).
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        // The cache key goes to DataManager unchanged, next to the body built by buildQuery.
        compositeDisposable.add(dataManager.fetchTextListCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    // position travels with the response so that the view renders the card into
                    // the same slot that requested it.
                    onTextListResponse(this, position, it)

                }, {

                    // queryString and cacheKey are passed on so that the error bundle holds
                    // everything fetchTextList needs to run again for the same slot.
                    onTextListError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Info card fetch through fetchInfoCard. Success renders through showInfo, and a failure is
     * tagged INFO_1, which retryApiCall routes back to this method.
     */
    override fun fetchInfo(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchInfoCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onInfoResponse(this, position, it)

                }, {

                    onInfoError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Empty-resource card fetch through fetchEmptyResourceCard. Failures are tagged EMPTY_RESOURCE
     * for retry.
     */
    override fun fetchEmptyResource(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchEmptyResourceCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onEmptyResourceResponse(this, position, it)

                }, {

                    onEmptyResourceError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Content-rating feedback card. It is loaded through fetchCourseFeedbackCard, and the
     * CourseFeedbackBaseResponseModel it returns is rendered with showCourseFeedback.
     * fetchFeedbackStar uses a different DataManager call, model and view method.
     */
    override fun fetchFeedbackContentRating(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchCourseFeedbackCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onCourseFeedbackResponse(this, position, it)

                }, {

                    onFeedbackContentRatingError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Star feedback card. fetchFeedbackCard returns a FeedbackBaseResponseModel that is shown
     * through showFeedback, and failures carry FEEDBACK_STAR.
     */
    override fun fetchFeedbackStar(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchFeedbackCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onFeedbackResponse(this, position, it)

                }, {

                    onFeedbackStarError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * EZ_CREDIT card, loaded with fetchEzCredCard. onEzCredResponse renders it with showEzCredit.
     */
    override fun fetchEzCredit(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchEzCredCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onEzCredResponse(this, position, it)

                }, {

                    onEzCreditError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Continue card fetch. A failure is tagged CONTINUE and is retried through this method.
     */
    override fun fetchContinue(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }
        compositeDisposable.add(dataManager.fetchContinueCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onContinueResponse(this, position, it)

                }, {

                    onContinueError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Staggered-text card fetch. A failure is tagged STAGGERED_TEXT.
     */
    override fun fetchStaggeredText(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchStaggeredText(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onStaggeredTextResponse(this, position, it)

                }, {

                    onStaggeredTextError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Stats card fetch through fetchStatsCard. It is separate from fetchStatsTilesCard, which uses
     * fetchStatsTiles and a different response model.
     */
    override fun fetchStats(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchStatsCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onStatsCardResponse(this, position, it)

                }, {

                    onStatsError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Purchase-course card fetch. Its success handler tests data with let and an elvis fallback
     * instead of an if, with the same outcome for null and non-null data.
     */
    override fun fetchPurchaseCourse(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchPurchaseCourse(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onPurchaseCourseResponse(this, position, it)

                }, {

                    onPurchaseCourseError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Payment carousel fetch. A failure is tagged PAYMENT_CAROUSEL_CARDS.
     */
    override fun fetchPaymentCarousel(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchPaymentCarousel(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onPaymentCarouselResponse(this, position, it)

                }, {

                    onPaymentCarouselError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * The text-3 and text-1 carousel fetches call the same fetchCarouselCardsWithText and both
     * render through showCarouselCardsWithText. They differ only in the card type stored with a
     * failure, and that type decides which of the two methods retryApiCall calls again.
     */
    override fun fetchCarouselCardsWithText3(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchCarouselCardsWithText(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onCarouselCardsWithText3Response(this, position, it)

                }, {

                    onCarouselCardsWithText3Error(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Sends the same request as fetchCarouselCardsWithText3, but a failure is tagged
     * CAROUSEL_CARDS_WITH_TEXT_1 so that the retry comes back to this method.
     */
    override fun fetchCarouselCardsWithText1(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchCarouselCardsWithText(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onCarouselCardsWithText1Response(this, position, it)

                }, {

                    onCarouselCardsWithText1Error(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Fixed card fetch through fetchFixedCard. The failure type is FIXED.
     */
    override fun fetchFixed(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchFixedCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onFixedResponse(this, position, it)

                }, {

                    onFixedError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Live classes card, loaded with fetchLiveClassesMain and tagged LIVE on failure.
     * fetchLiveClassesNew is the separate path for UPCOMING_LIVE_CLASSES.
     */
    override fun fetchLiveClasses(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchLiveClassesMain(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onLiveClassesResponse(this, position, it)

                }, {

                    onLiveClassesError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Inline video card, loaded with fetchInlineVideoCard. Its error handler tags the failure
     * JW_INLINE_LIST, which is the type retryApiCall maps back to this method.
     */
    override fun fetchInlineVideo(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }
        compositeDisposable.add(dataManager.fetchInlineVideoCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onInlineVideoResponse(this, position, it)

                }, {

                    onJwInlineListError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Carousel events card. The failure type is CAROUSEL_EVENTS.
     */
    override fun fetchCarouselEvents(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }
        compositeDisposable.add(dataManager.fetchCarouselEvents(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onCarouselEventsResponse(this, position, it)

                }, {

                    onCarouselEventsError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * New-style carousel card, loaded with fetchCarouselCardNew. Its failures are tagged
     * COURSE_IMAGE_CAROUSEL_NEW.
     */
    override fun fetchCarouselCardNew(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }
        compositeDisposable.add(dataManager.fetchCarouselCardNew(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onCarouselCardNewResponse(this, position, it)

                }, {

                    onCarouselCardNewError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Action carousel card. The failure type is ACTION_CAROUSEL.
     */
    override fun fetchActionCarousel(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }
        compositeDisposable.add(dataManager.fetchActionCarousel(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onActionCarouselResponse(this, position, it)

                }, {

                    onActionCarouselError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * The SIMPLE_CTA_HEADING card is loaded with fetchShareCardAlt and rendered by showShareCard.
     * It shares the ShareCardBaseResponseModel type with fetchShare and fetchShareAppNew, but each
     * of the three uses its own DataManager call and view method.
     */
    override fun fetchSimpleCtaHeading(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }
        compositeDisposable.add(dataManager.fetchShareCardAlt(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onShareCardResponse(this, position, it)

                }, {

                    onShareCardError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Games listing card, loaded with fetchGamesCard. The failure type is GAMES_LISTING.
     */
    override fun fetchGames(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }
        compositeDisposable.add(dataManager.fetchGamesCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onGamesResponse(this, position, it)

                }, {

                    onGamesListingError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * SHARE_APP_NEW card. The result of fetchShareCardBatch is rendered by showShareApp.
     */
    override fun fetchShareAppNew(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }
        compositeDisposable.add(dataManager.fetchShareCardBatch(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onShareAppResponse(this, position, it)

                }, {

                    onShareAppError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Upcoming live classes, loaded through fetchLiveClassesNew. The result is rendered by
     * showLiveClassesNew, and a failure is tagged UPCOMING_LIVE_CLASSES.
     */
    override fun fetchLiveClassesNew(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }
        compositeDisposable.add(dataManager.fetchLiveClassesNew(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onLiveClassesNewResponse(this, position, it)

                }, {

                    onUpcomingLiveClassesError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * LISTING_VIDEOS card, loaded with fetchKycVideoCard and rendered by showKycVideo.
     */
    override fun fetchListingVideos(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }
        compositeDisposable.add(dataManager.fetchKycVideoCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onKycVideoResponse(this, position, it)

                }, {

                    onKycVideoError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Listing card without filters. A failure is tagged LISTING_WITHOUT_FILTER_SORT.
     */
    override fun fetchListingWithoutFilter(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }
        compositeDisposable.add(dataManager.fetchListingWithoutFilter(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onListingWithoutFilterResponse(this, position, it)

                }, {

                    onListingWithoutFilterError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * SHARE card, loaded through fetchShareCard and rendered by showShare.
     */
    override fun fetchShare(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchShareCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onShareResponse(this, position, it)

                }, {

                    onShareError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Sends the subcategory choice to the URL given by deeplinkModel.paramOne, together with the
     * access token. No argument is checked, so a null deeplinkModel still sends a request with
     * null as that argument.
     */
    override fun submitDeeplink(deeplinkModel: DeeplinkModel?, subCategoryModel: SubCategoryModel?, position: Int) {

        // The body comes from buildSubCategoryParams. Here position is only passed into that
        // builder and is not used as a view slot.
        compositeDisposable.add(dataManager.putUrlBody(dataManager.accessToken, deeplinkModel?.paramOne, buildSubCategoryParams(subCategoryModel, position))
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    // Success and failure both hide the submit loader. Neither handler checks
                    // isViewAttached first.
                    onSubmitSuccess(this, it)

                }, {

                    onSubmitError(this, it)

                })
        )
    }

    /**
     * Course listing card with filter and sort, loaded with fetchCourseListingCard. A failure is
     * tagged COURSE_LISTING_FILTER_SORT_1.
     */
    override fun fetchCourseListingFilterSort(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchCourseListingCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onCourseListingCardResponse(this, position, it)

                }, {

                    onCourseListingFilterSortError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Focus content card. The failure type is FOCUS_CONTENT.
     */
    override fun fetchFocusContent(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchFocusContentCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onFocusContentResponse(this, position, it)

                }, {

                    onFocusContentError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Stats tiles card, loaded through fetchStatsTiles. The failure type is STATS_TILES_CARD.
     */
    override fun fetchStatsTilesCard(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchStatsTiles(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onStatsTilesResponse(this, position, it)

                }, {

                    onStatsTilesCardError(this, position, queryString, cacheKey, it)

                })
        )
    }

    /**
     * Generic path for card types that have no method of their own. type is not sent with the
     * request. It only becomes the retry type of a failure, so that the else branch of
     * retryApiCall can call this method again with the same type.
     */
    override fun fetchDynamicCard(type: String?, queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        // All such card types share fetchCommonDynamicCard and DynamicCardCommonResponseModel, and
        // all render through showDynamicCard.
        compositeDisposable.add(dataManager.fetchCommonDynamicCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onDynamicCardCommonResponse(this, position, it)

                }, {

                    onDynamicCardError(this, position, queryString, cacheKey, type, it)

                })
        )
    }

    /**
     * Loads a single schedule item and reports it through callback instead of through a view slot.
     * No position or cache key is involved, and the query is not checked. On success the callback
     * gets the response model with responseStatus 0. On failure it gets a new model with
     * responseStatus 1.
     */
    override fun fetchItemYourSchedule(query: String, callback: ((item: ItemYourScheduleCardResponseModel) -> Unit)) {
        compositeDisposable.add(dataManager.fetchScheduleCard(buildQuery(query))
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onItemYourScheduleSuccess(this, callback, it)

                }, {

                    // query is passed so that the failed callback can be stored under it in
                    // scheduleRetryCallbacks.
                    onItemYourScheduleError(this, callback, query, it)

                })
        )
    }

    /**
     * Fetches the safety-net card, which has no list slot. An empty query or cache key returns
     * silently, and neither handler calls showError.
     */
    override fun fetchSafetyNet(queryString: String?, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            return
        }
        compositeDisposable.add(dataManager.fetchSafetyNetCard(buildQuery(queryString), cacheKey)
            .subscribeOn((schedulerProvider.io()))
            .observeOn((schedulerProvider.ui()))
            .subscribe({

                // The response is kept app-wide rather than rendered; onSafetyNetResponse does the
                // storing.
                onSafetyNetResponse(this, it)

            }, {

                onSafetyNetError(this, it)

            })
        )
    }

    /**
     * COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG card. The result of fetchCarouselFeatured is rendered
     * with showCarouselFeatured.
     */
    override fun fetchCourseImageCarouselDescription(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }
        compositeDisposable.add(dataManager.fetchCarouselFeatured(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({
                    onCarouselFeaturedCardResponse(this, position, it)
                }, {
                    onCourseImageCarouselDescriptionError(this, position, queryString, cacheKey, it)
                })
        )
    }

    /**
     * BANNER_CAROUSEL card, loaded with fetchContentCarousel and rendered with
     * showContentCarousel.
     */
    override fun fetchBannerCarousel(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }
        compositeDisposable.add(dataManager.fetchContentCarousel(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({
                    onContentCarouselResponse(this, position, it)
                }, {
                    onBannerCarouselError(this, position, queryString, cacheKey, it)
                })
        )
    }

    /**
     * Web view card through fetchWebViewCard. The failure type is WEB_VIEW.
     */
    override fun fetchWebView(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }
        compositeDisposable.add(dataManager.fetchWebViewCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({
                    onWebViewResponse(this, position, it)
                }, {
                    onWebViewError(this, position, queryString, cacheKey, it)
                })
        )
    }

    /**
     * MYSCHEDULE_CARD, loaded with fetchDynamicScheduleCard and rendered by showDynamicSchedule.
     */
    override fun fetchDynamicSchedule(queryString: String?, position: Int, cacheKey: String?) {
        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchDynamicScheduleCard(buildQuery(queryString), cacheKey)
                .subscribeOn((schedulerProvider.io()))
                .observeOn((schedulerProvider.ui()))
                .subscribe({

                    onDynamicScheduleResponse(this, position, it)

                }, {

                    onDynamicScheduleError(this, position, queryString, cacheKey, it)

                })
        )
    }

    // Re-runs the request that failed, using the arguments saved in the error bundle.
    override fun retryApiCall(bundle: Bundle?, type: String?) {

        // Without a type there is nothing to dispatch on, and without a bundle there are no
        // arguments. If either is missing, the retry does nothing.
        if (type == null || bundle == null) {
            return
        }

        // These keys match the ones written by the card error handlers in the companion object.
        // Renaming a key on one side only would break retries.
        val queryString = bundle.getString("QUERY")
        // getInt returns 0 when POSITION is absent, so a bundle without that key retries into slot
        // 0.
        val position = bundle.getInt("POSITION")
        // The home and schedule bundles have no CACHE_KEY, so this is null for them. Those two
        // types are matched by their own branches before the else branch tests cacheKey.
        val cacheKey = bundle.getString("CACHE_KEY")

        // The type string picks which fetch to repeat. Any other type with a card's cache key is a
        // card that was passed through fetchDynamicCard.
        when (type) {

            "FETCH_HOME_CARDS_API" -> fetchHomeCards(bundle.getString("FETCH_HOME_QUERY", ""))
            // Each card-type branch calls the fetch whose error handler wrote that type. If that
            // fetch's guard fails, it shows the error at the saved position again. Example: a
            // TEXT_LIST failure saved with QUERY q, CACHE_KEY k and POSITION 3 retries as
            // fetchTextList(q, 3, k).
            CardType.TEXT_LIST.type -> fetchTextList(queryString, position, cacheKey)

            CardType.STAGGERED_TEXT.type -> fetchStaggeredText(queryString, position, cacheKey)

            CardType.INFO_1.type -> fetchInfo(queryString, position, cacheKey)

            CardType.FEEDBACK_CONTENT_RATING.type -> fetchFeedbackContentRating(queryString, position, cacheKey)

            CardType.FEEDBACK_STAR.type -> fetchFeedbackStar(queryString, position, cacheKey)

            CardType.COURSE_LISTING_FILTER_SORT_1.type -> fetchCourseListingFilterSort(queryString, position, cacheKey)

            CardType.CONTINUE.type -> fetchContinue(queryString, position, cacheKey)

            CardType.FIXED.type -> fetchFixed(queryString, position, cacheKey)

            CardType.SHARE.type -> fetchShare(queryString, position, cacheKey)

            CardType.FOCUS_CONTENT.type -> fetchFocusContent(queryString, position, cacheKey)

            // This type returns to fetchCourseImageCarouselDescription, which loads its data
            // through fetchCarouselFeatured.
            CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type -> fetchCourseImageCarouselDescription(queryString, position, cacheKey)

            CardType.LISTING_WITHOUT_FILTER_SORT.type -> fetchListingWithoutFilter(queryString, position, cacheKey)

            // The two carousel-with-text types are separate branches so that each retry goes back
            // to the method that tagged it, even though both send the same request.
            CardType.CAROUSEL_CARDS_WITH_TEXT_3.type -> fetchCarouselCardsWithText3(queryString, position, cacheKey)

            CardType.CAROUSEL_CARDS_WITH_TEXT_1.type -> fetchCarouselCardsWithText1(queryString, position, cacheKey)

            CardType.PAYMENT_CAROUSEL_CARDS.type -> fetchPaymentCarousel(queryString, position, cacheKey)

            CardType.EMPTY_RESOURCE.type -> fetchEmptyResource(queryString, position, cacheKey)

            CardType.STATS.type -> fetchStats(queryString, position, cacheKey)

            CardType.ACTION_CAROUSEL.type -> fetchActionCarousel(queryString, position, cacheKey)

            CardType.CAROUSEL_EVENTS.type -> fetchCarouselEvents(queryString, position, cacheKey)

            CardType.BANNER_CAROUSEL.type -> fetchBannerCarousel(queryString, position, cacheKey)

            CardType.WEB_VIEW.type -> fetchWebView(queryString, position, cacheKey)

            CardType.EZ_CREDIT.type -> fetchEzCredit(queryString, position, cacheKey)

            // onOnboardingError writes this same constant, so this branch must use it exactly as
            // it stands.
            CardType.ONBOARDING_PROGESS.type -> fetchOnboardingProcess(queryString, position, cacheKey)

            CardType.SHARE_APP_NEW.type -> fetchShareAppNew(queryString, position, cacheKey)

            CardType.GAMES_LISTING.type -> fetchGames(queryString, position, cacheKey)

            CardType.SIMPLE_CTA_HEADING.type -> fetchSimpleCtaHeading(queryString, position, cacheKey)

            CardType.LISTING_VIDEOS.type -> fetchListingVideos(queryString, position, cacheKey)

            CardType.COURSE_IMAGE_CAROUSEL_NEW.type -> fetchCarouselCardNew(queryString, position, cacheKey)

            CardType.STATS_TILES_CARD.type -> fetchStatsTilesCard(queryString, position, cacheKey)

            CardType.LIVE.type -> fetchLiveClasses(queryString, position, cacheKey)

            CardType.JW_INLINE_LIST.type -> fetchInlineVideo(queryString, position, cacheKey)

            CardType.UPCOMING_LIVE_CLASSES.type -> fetchLiveClassesNew(queryString, position, cacheKey)

            CardType.PURCHASE_COURSE_DESIGN_CARD.type -> fetchPurchaseCourse(queryString, position, cacheKey)

            CardType.MYSCHEDULE_CARD.type -> fetchDynamicSchedule(queryString, position, cacheKey)

            "FETCH_ITEM_YOUR_SCHEDULE_API" -> bundle.getString("QUERY")?.let { query -> scheduleRetryCallbacks.remove(query)?.let { fetchItemYourSchedule(query, it) } }

            else -> if (cacheKey != null) fetchDynamicCard(type, queryString, position, cacheKey)
        }

    }

    /**
     * Reads cardCount directly from dataManager; the presenter keeps no count of its own.
     */
    override fun getCardCount(): Int {
        return dataManager.cardCount
    }

    /**
     * Onboarding progress card, loaded with fetchOnboardingCard and rendered by showOnboarding.
     */
    override fun fetchOnboardingProcess(queryString: String?, position: Int, cacheKey: String?) {

        if (queryString.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position)
            return
        }

        compositeDisposable.add(dataManager.fetchOnboardingCard(buildQuery(queryString), cacheKey)
            .subscribeOn((schedulerProvider.io()))
            .observeOn((schedulerProvider.ui()))
            .subscribe({
                onOnboardingResponse(this, position, it)
            }, {
                onOnboardingError(this, position, queryString, cacheKey, it)
            })
        )

    }

    /**
     * Handlers for every request outcome, each taking the presenter as a parameter. Card success
     * handlers return when no view is attached, hide the loader, then either show the data or mark
     * the position as failed. Card error handlers mark the position as failed, return when
     * detached, hide the loader, and report to handleApiError with a retry bundle.
     */
    companion object {


        /**
         * Failure of fetchSimpleCtaHeading.
         */
        private fun onShareCardError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)
            // Only an attached view has its loader hidden and the error reported. For a detached
            // view the handler stops here.
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            // The throwable is cast with as?, so an error that is not a RetrofitException reaches
            // handleApiError as null. The bundle keys and the SIMPLE_CTA_HEADING type are what
            // retryApiCall needs to call fetchSimpleCtaHeading again.
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.SIMPLE_CTA_HEADING.type)
        }

        /**
         * Renders the SIMPLE_CTA_HEADING card.
         */
        private fun onShareCardResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: ShareCardBaseResponseModel
        ) {
            // A response that arrives after the view has detached is dropped without touching the
            // view.
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            // A response with null data is treated like a failure for that slot, but no retry
            // bundle is created for it.
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                // The !! follows the null check on the same property. The response's newPosition
                // is passed along with the requested position.
                welleNiaPresenter.mvpView.showShareCard(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchGames. The retry type is GAMES_LISTING.
         */
        private fun onGamesListingError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.GAMES_LISTING.type)
        }

        /**
         * Renders the games card, or marks the slot as failed when data is null.
         */
        private fun onGamesResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: GamesCardResposeModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showGames(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchListingVideos. The LISTING_VIDEOS type sends the retry back to that
         * method.
         */
        private fun onKycVideoError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.LISTING_VIDEOS.type)
        }

        /**
         * Renders the LISTING_VIDEOS card through showKycVideo.
         */
        private fun onKycVideoResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: KycVideoCardResposeModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showKycVideo(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of submitDeeplink.
         */
        private fun onSubmitError(presenter: WelleNiaPresenter<*>, throwable: Throwable) {
            presenter.mvpView.hideSubmitLoader()
            // The bundle is null and no type is given, so this failure carries nothing that
            // retryApiCall could repeat.
            presenter.handleApiError(throwable as? RetrofitException, null)
        }

        /**
         * model is not read. Any successful response counts as success and is reported through
         * onDeeplinkSubmitSuccess.
         */
        private fun onSubmitSuccess(presenter: WelleNiaPresenter<*>, model: BaseResponseModel) {
            presenter.mvpView.hideSubmitLoader()
            presenter.mvpView.onDeeplinkSubmitSuccess()
        }

        /**
         * Failure of fetchEzCredit, stored for a retry through that same method.
         */
        private fun onEzCreditError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.EZ_CREDIT.type)
        }

        /**
         * Renders the EZ_CREDIT card with showEzCredit.
         */
        private fun onEzCredResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: EzCredCardResposeModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showEzCredit(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchWebView. The retry type is WEB_VIEW.
         */
        private fun onWebViewError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.WEB_VIEW.type)
        }

        /**
         * Renders the web view card, or marks the slot as failed when data is null.
         */
        private fun onWebViewResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: WebViewBaseResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showWebView(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchBannerCarousel. The retry goes back to that method through
         * BANNER_CAROUSEL.
         */
        private fun onBannerCarouselError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.BANNER_CAROUSEL.type)
        }

        /**
         * Handles the content carousel response that belongs to the BANNER_CAROUSEL card.
         */
        private fun onContentCarouselResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: ContentCarouselBaseResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showContentCarousel(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Renders the SHARE_APP_NEW card through showShareApp.
         */
        private fun onShareAppResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: ShareCardBaseResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showShareApp(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchShareAppNew. The retry type is SHARE_APP_NEW.
         */
        private fun onShareAppError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.SHARE_APP_NEW.type)
        }

        /**
         * Renders upcoming live classes.
         */
        private fun onLiveClassesNewResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: LiveClassesNewResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            // let returns Unit, which is never null, so the elvis branch runs only when data
            // itself is null.
            it.data?.let { data ->
                welleNiaPresenter.mvpView.showLiveClassesNew(data, position, it.newPosition)
            } ?: welleNiaPresenter.mvpView.showError(position)
        }

        /**
         * Failure of fetchLiveClassesNew. The retry type is UPCOMING_LIVE_CLASSES.
         */
        private fun onUpcomingLiveClassesError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.UPCOMING_LIVE_CLASSES.type)
        }

        /**
         * Failure of fetchFocusContent. The retry type is FOCUS_CONTENT.
         */
        private fun onFocusContentError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.FOCUS_CONTENT.type)
        }

        /**
         * Failure of fetchLiveClasses. The LIVE type returns the retry to that method.
         */
        private fun onLiveClassesError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.LIVE.type)
        }

        /**
         * Renders the focus content card.
         */
        private fun onFocusContentResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: FocusContentBaseResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showFocusContent(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Renders the LIVE card through showLiveClasses.
         */
        private fun onLiveClassesResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: LiveClassesMainResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showLiveClasses(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchShare. The retry type is SHARE.
         */
        private fun onShareError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.SHARE.type)
        }

        /**
         * Renders the inline video card.
         */
        private fun onInlineVideoResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: InlineVideoResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showInlineVideo(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchInlineVideo. It is tagged JW_INLINE_LIST, the type that retryApiCall
         * maps to fetchInlineVideo.
         */
        private fun onJwInlineListError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.JW_INLINE_LIST.type)
        }

        /**
         * Keeps the safety-net data instead of rendering it.
         */
        private fun onSafetyNetResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            it: SafetyNetBaseResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            // also passes data to the block unchanged. With null data nothing is stored, and any
            // response stored earlier is left as it was.
            it.data.also {
                if (it != null) {
                    // The whole data object is stored on the application instance, replacing the
                    // one stored before.
                    ValmeraApplication.getInstance().safetyNetResponse = it
                    // apiKey and nonce go through orEmpty, so a null field is saved as an empty
                    // string rather than as null.
                    SafetyNetHelper.saveSafetyNetKeys(welleNiaPresenter.dataManager, it.apiKey.orEmpty(), it.nonce.orEmpty())
                }
            }
        }

        private fun onSafetyNetError(presenter: WelleNiaPresenter<*>, it: Throwable?) {
            if (!presenter.isViewAttached) return
        }

        /**
         * Renders the STATS card through showStatsCard.
         */
        private fun onStatsCardResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: StatsCardBaseResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showStatsCard(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchStats. The retry type is STATS.
         */
        private fun onStatsError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.STATS.type)
        }

        /**
         * Renders the stats tiles using the let and elvis form, which falls back to showError only
         * when data is null.
         */
        private fun onStatsTilesResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: StatsTilesResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            it.data?.let { data ->
                welleNiaPresenter.mvpView.showStatsTiles(data, position, it.newPosition)
            } ?: welleNiaPresenter.mvpView.showError(position)
        }

        /**
         * Failure of fetchStatsTilesCard. The retry type is STATS_TILES_CARD.
         */
        private fun onStatsTilesCardError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.STATS_TILES_CARD.type)
        }

        /**
         * Renders the INFO_1 card.
         */
        private fun onInfoResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: InfoBaseResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showInfo(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchInfo. The retry type is INFO_1.
         */
        private fun onInfoError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)

            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.INFO_1.type)
        }

        /**
         * Failure of fetchDynamicSchedule. It is retried through MYSCHEDULE_CARD.
         */
        private fun onDynamicScheduleError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)

            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.MYSCHEDULE_CARD.type)
        }

        /**
         * Renders the dynamic schedule card.
         */
        private fun onDynamicScheduleResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: DynamicScheduleCardResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            it.data?.let { data ->
                welleNiaPresenter.mvpView.showDynamicSchedule(data, position, it.newPosition)
            } ?: welleNiaPresenter.mvpView.showError(position)
        }

        /**
         * Failure of fetchDynamicCard. Unlike the other card handlers it takes the type as a
         * parameter, because one method serves many card types.
         */
        private fun onDynamicCardError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            type: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)

            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            // The type given to fetchDynamicCard is stored unchanged. If it matches a dedicated
            // branch in retryApiCall, the retry goes to that branch instead. If it is null,
            // retryApiCall returns at once.
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)

            }, type)
        }

        /**
         * Renders a generic card through showDynamicCard.
         */
        private fun onDynamicCardCommonResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: DynamicCardCommonResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            it.data?.let { data ->
                welleNiaPresenter.mvpView.showDynamicCard(data, position, it.newPosition)
            } ?: welleNiaPresenter.mvpView.showError(position)
        }

        /**
         * Failure of a schedule-item request. If the view is detached, the callback is neither
         * invoked nor stored.
         */
        private fun onItemYourScheduleError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            callback: ((ItemYourScheduleCardResponseModel) -> Unit),
            query: String,
            throwable: Throwable
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            // The caller hears back even on failure. It receives a new model whose status field is
            // set to 1.
            callback.invoke(
                ItemYourScheduleCardResponseModel().apply {
                    responseStatus = 1
                }
            )

            // The retry is registered under its own type, so a retry repeats this single item
            // request with the same callback.
            welleNiaPresenter.scheduleRetryCallbacks[query] = callback
            // The callback is stored before handleApiError so that it is already in the map if a
            // retry follows. A later failure for the same query replaces the earlier callback,
            // because the map holds one entry per query.
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", query)
            }, "FETCH_ITEM_YOUR_SCHEDULE_API")
        }

        /**
         * Success of a schedule-item request.
         */
        private fun onItemYourScheduleSuccess(
            welleNiaPresenter: WelleNiaPresenter<*>,
            callback: ((ItemYourScheduleCardResponseModel) -> Unit),
            it: ItemYourScheduleCardResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            // responseStatus 0 marks a delivered response, the counterpart of the 1 that
            // onItemYourScheduleError sets.
            it.apply {
                responseStatus = 0
            }
            // The same model instance from the response is passed on, with its status changed in
            // place.
            callback.invoke(it)
        }

        /**
         * Renders the listing card without filters.
         */
        private fun onListingWithoutFilterResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: ListingWithoutFilterBaseResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showListingWithoutFilter(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Renders the new-style carousel card.
         */
        private fun onCarouselCardNewResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: CarouselCardNewResponse
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showCarouselCardNew(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchCarouselCardNew. The retry type is COURSE_IMAGE_CAROUSEL_NEW.
         */
        private fun onCarouselCardNewError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)

            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.COURSE_IMAGE_CAROUSEL_NEW.type)
        }

        /**
         * Renders the action carousel.
         */
        private fun onActionCarouselResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: ActionCarouselBaseResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showActionCarousel(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Renders the payment carousel.
         */
        private fun onPaymentCarouselResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: PaymentCarouselBaseResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showPaymentCarousel(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchActionCarousel. The retry type is ACTION_CAROUSEL.
         */
        private fun onActionCarouselError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)

            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.ACTION_CAROUSEL.type)
        }

        /**
         * Failure of fetchPaymentCarousel. The retry type is PAYMENT_CAROUSEL_CARDS.
         */
        private fun onPaymentCarouselError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)

            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.PAYMENT_CAROUSEL_CARDS.type)
        }

        /**
         * Renders the carousel events card.
         */
        private fun onCarouselEventsResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: CarouselEventsBaseResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showCarouselEvents(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchCarouselEvents. The retry type is CAROUSEL_EVENTS.
         */
        private fun onCarouselEventsError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)

            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.CAROUSEL_EVENTS.type)
        }

        /**
         * Failure of fetchListingWithoutFilter. The retry type is LISTING_WITHOUT_FILTER_SORT.
         */
        private fun onListingWithoutFilterError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {

            welleNiaPresenter.mvpView.showError(position)

            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.LISTING_WITHOUT_FILTER_SORT.type)
        }

        /**
         * Renders the SHARE card through showShare.
         */
        private fun onShareResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: ShareCardBaseResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showShare(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Renders the text-3 carousel through the same view method as the text-1 carousel.
         */
        private fun onCarouselCardsWithText3Response(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: CarouselCardsWithTextBaseResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showCarouselCardsWithText(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchCarouselCardsWithText3. Its type is what keeps the retry away from the
         * text-1 method.
         */
        private fun onCarouselCardsWithText3Error(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)

            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.CAROUSEL_CARDS_WITH_TEXT_3.type)
        }

        /**
         * Renders the text-1 carousel through showCarouselCardsWithText.
         */
        private fun onCarouselCardsWithText1Response(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: CarouselCardsWithTextBaseResponseModel
        ) {

            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showCarouselCardsWithText(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchCarouselCardsWithText1. The retry type is CAROUSEL_CARDS_WITH_TEXT_1.
         */
        private fun onCarouselCardsWithText1Error(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)

            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.CAROUSEL_CARDS_WITH_TEXT_1.type)
        }

        /**
         * Renders the fixed card.
         */
        private fun onFixedResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: FixedBaseResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()

            if (it.data == null) {
                welleNiaPresenter.mvpView.showError(position)
            } else {
                welleNiaPresenter.mvpView.showFixed(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchFixed. The retry type is FIXED.
         */
        private fun onFixedError(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            welleNiaPresenter.mvpView.showError(position)

            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.FIXED.type)
        }

        /**
         * Renders the purchase-course card, or marks the slot as failed when data is null.
         */
        private fun onPurchaseCourseResponse(
            welleNiaPresenter: WelleNiaPresenter<*>,
            position: Int,
            it: PurchaseCourseResponseModel
        ) {
            if (!welleNiaPresenter.isViewAttached) return
            welleNiaPresenter.mvpView.hideLoader()

            it.data?.let { data ->
                welleNiaPresenter.mvpView.showPurchaseCourse(data, position, it.newPosition)
            } ?: welleNiaPresenter.mvpView.showError(position)
        }

        /**
         * Failure of the home card list request.
         */
        private fun onFetchHomeCardsError(welleNiaPresenter: WelleNiaPresenter<*>, queryString: String, throwable: Throwable) {

            // No showError(position) is called here, since fetchHomeCards has no slot. Nothing
            // touches the view when it is detached.
            if (!welleNiaPresenter.isViewAttached) return

            welleNiaPresenter.mvpView.hideLoader()

            // The query is stored under FETCH_HOME_QUERY, which retryApiCall reads with "" as the
            // default.
            welleNiaPresenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("FETCH_HOME_QUERY", queryString)
            }, "FETCH_HOME_CARDS_API")
        }

        /**
         * Success of the home card list request.
         */
        private fun onFetchCardsResponse(welleNiaPresenter: WelleNiaPresenter<*>, it: FetchCardsResponseModel) {

            if (!welleNiaPresenter.isViewAttached) return

            welleNiaPresenter.mvpView.hideLoader()

            // The ?. chain passes null to showCards when data or withAuth is null, so the view
            // receives a missing list in that case.
            welleNiaPresenter.mvpView.showCards(it.data?.withAuth?.cards)
        }

        /**
         * Failure of fetchOnboardingProcess. The retry type is ONBOARDING_PROGESS.
         */
        private fun onOnboardingError(
            presenter: WelleNiaPresenter<*>, position: Int,
            queryString: String?,
            cacheKey: String?, throwable: Throwable
        ) {
            presenter.mvpView.showError(position)

            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            presenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.ONBOARDING_PROGESS.type)
        }

        /**
         * Renders the text-list card.
         */
        private fun onTextListResponse(
            presenter: WelleNiaPresenter<*>, position: Int,
            it: TextListBaseResponseModel
        ) {
            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            if (it.data == null) {
                presenter.mvpView.showError(position)
            } else {
                presenter.mvpView.showTextList(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchTextList. The retry type is TEXT_LIST.
         */
        private fun onTextListError(
            presenter: WelleNiaPresenter<*>, position: Int,
            queryString: String?, cacheKey: String?, throwable: Throwable
        ) {
            presenter.mvpView.showError(position)

            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            presenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.TEXT_LIST.type)
        }

        /**
         * Renders the onboarding card.
         */
        private fun onOnboardingResponse(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            it: OnboardingProcessModel
        ) {
            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            if (it.data == null) {
                presenter.mvpView.showError(position)
            } else {
                presenter.mvpView.showOnboarding(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Renders the course listing card.
         */
        private fun onCourseListingCardResponse(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            it: CourseListingCardBaseResponseModel
        ) {
            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            if (it.data == null) {
                presenter.mvpView.showError(position)
            } else {
                presenter.mvpView.showCourseListingCard(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchCourseListingFilterSort. The retry type is COURSE_LISTING_FILTER_SORT_1.
         */
        private fun onCourseListingFilterSortError(
            presenter: WelleNiaPresenter<*>, position: Int,
            queryString: String?, cacheKey: String?, throwable: Throwable
        ) {
            presenter.mvpView.showError(position)

            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            presenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.COURSE_LISTING_FILTER_SORT_1.type)
        }

        /**
         * Failure of fetchCourseImageCarouselDescription. The retry type is
         * COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.
         */
        private fun onCourseImageCarouselDescriptionError(
            presenter: WelleNiaPresenter<*>, position: Int,
            queryString: String?, cacheKey: String?, throwable: Throwable
        ) {
            presenter.mvpView.showError(position)

            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            presenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type)
        }

        /**
         * Renders the featured carousel through showCarouselFeatured.
         */
        private fun onCarouselFeaturedCardResponse(
            presenter: WelleNiaPresenter<*>, position: Int,
            it: CarouselFeaturedCardBaseResponseModel
        ) {
            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            if (it.data == null) {
                presenter.mvpView.showError(position)
            } else {
                presenter.mvpView.showCarouselFeatured(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchFeedbackStar. The retry type is FEEDBACK_STAR.
         */
        private fun onFeedbackStarError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.mvpView.showError(position)

            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            presenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.FEEDBACK_STAR.type)
        }

        /**
         * Renders the star feedback card.
         */
        private fun onFeedbackResponse(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            it: FeedbackBaseResponseModel
        ) {
            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            if (it.data == null) {
                presenter.mvpView.showError(position)
            } else {
                presenter.mvpView.showFeedback(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Renders the content-rating feedback card.
         */
        private fun onCourseFeedbackResponse(
            presenter: WelleNiaPresenter<*>,
            position: Int, it: CourseFeedbackBaseResponseModel
        ) {
            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            if (it.data == null) {
                presenter.mvpView.showError(position)
            } else {
                presenter.mvpView.showCourseFeedback(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchFeedbackContentRating. The retry type is FEEDBACK_CONTENT_RATING.
         */
        private fun onFeedbackContentRatingError(
            presenter: WelleNiaPresenter<*>,
            position: Int, queryString: String?, cacheKey: String?, throwable: Throwable
        ) {
            presenter.mvpView.showError(position)

            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            presenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.FEEDBACK_CONTENT_RATING.type)
        }

        /**
         * Renders the staggered-text card.
         */
        private fun onStaggeredTextResponse(
            presenter: WelleNiaPresenter<*>, position: Int,
            it: StaggeredTextBaseResponseModel
        ) {
            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()

            if (it.data == null) {
                presenter.mvpView.showError(position)
            } else {
                presenter.mvpView.showStaggeredText(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchStaggeredText. The retry type is STAGGERED_TEXT.
         */
        private fun onStaggeredTextError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            queryString: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.mvpView.showError(position)

            if (!presenter.isViewAttached) return

            presenter.mvpView.hideLoader()

            presenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.STAGGERED_TEXT.type)
        }

        /**
         * Renders the continue card.
         */
        private fun onContinueResponse(
            presenter: WelleNiaPresenter<*>, position: Int,
            it: ContinueBaseResponseModel
        ) {
            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            if (it.data == null) {
                presenter.mvpView.showError(position)
            } else {
                presenter.mvpView.showContinue(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchContinue. The retry type is CONTINUE.
         */
        private fun onContinueError(
            presenter: WelleNiaPresenter<*>, position: Int,
            queryString: String?, cacheKey: String?, throwable: Throwable
        ) {
            presenter.mvpView.showError(position)

            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()

            presenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)

            }, CardType.CONTINUE.type)
        }

        /**
         * Renders the empty-resource card.
         */
        private fun onEmptyResourceResponse(
            presenter: WelleNiaPresenter<*>, position: Int,
            it: EmptyResourceBaseResponseModel
        ) {
            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            if (it.data == null) {
                presenter.mvpView.showError(position)
            } else {
                presenter.mvpView.showEmptyResource(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Failure of fetchEmptyResource. The retry type is EMPTY_RESOURCE.
         */
        private fun onEmptyResourceError(
            presenter: WelleNiaPresenter<*>, position: Int,
            queryString: String?, cacheKey: String?, throwable: Throwable
        ) {
            presenter.mvpView.showError(position)

            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            presenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.EMPTY_RESOURCE.type)
        }

        /**
         * Failure of fetchPurchaseCourse. The retry type is PURCHASE_COURSE_DESIGN_CARD.
         */
        private fun onPurchaseCourseError(
            presenter: WelleNiaPresenter<*>, position: Int,
            queryString: String?, cacheKey: String?, throwable: Throwable
        ) {
            presenter.mvpView.showError(position)

            if (!presenter.isViewAttached) return
            presenter.mvpView.hideLoader()
            presenter.handleApiError(throwable as? RetrofitException, Bundle().apply {
                putString("QUERY", queryString)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, CardType.PURCHASE_COURSE_DESIGN_CARD.type)
        }
    }

    /**
     * Builds the variables object that goes into every request body made by buildQuery. A new
     * object is built on each call.
     */
    fun buildBaseParams(): JsonObject {
        val params = JsonObject()
        // The token is read from dataManager at call time, so each body carries the token that is
        // current when it is built.
        params.addProperty("token", dataManager.accessToken)
        // studentId is added only when isStudent() is true, and it is sent as a string: a
        // studentId of 42 becomes "42".
        if (isStudent()) {
            params.addProperty("studentId", dataManager.studentId.toString())
        }
        return params
    }

    // Request body: the query string plus the token/student variables.
    fun buildQuery(query: String?): JsonObject {
        // Example: buildQuery("q") for a student with token t and id 42 yields
        // {"query":"q","variables":{"token":"t","studentId":"42"}}.
        val params = JsonObject()
        params.addProperty("query", query)
        println(" --  11 query getting hit $params")
        // variables is nested as its own object rather than merged into the top level, so query
        // and the token sit at different depths.
        params.add("variables", buildBaseParams())
        return params
    }

    /**
     * Builds the body for submitDeeplink from the selected subcategory model.
     */
    fun buildSubCategoryParams(model: SubCategoryModel?, position: Int): JsonObject {
        return JsonObject().apply {
            // With a null model all three properties are still written, as JSON null values.
            addProperty("addCategory", model?.addCategory)
            addProperty("addSubCategory", model?.addSubCategory)
            addProperty("editScreenName", model?.editScreenName)

            val subCategories = JsonArray()

            // Each subcategory becomes an object with its id and parentId. A null model or a null
            // list adds no entries.
            model?.subCategoryList?.forEach {
                subCategories.add(JsonObject().apply {
                    addProperty("id", it.id)
                    addProperty("parentId", it.parentId)
                    addProperty("isSelected", position)
                })
            }

            // An empty list is left out of the body entirely rather than sent as an empty array.
            if (subCategories.size() > 0) add("subCategoryList", subCategories)
        }
    }
}
