/*
 * A RecyclerView adapter that shows a mutable list of card models, each rendered by a holder class
 * chosen from the card's type name. getItemViewType turns the type name into a CardType2 view
 * type, and onCreateViewHolder turns it back to pick a layout and holder. onBindViewHolder puts
 * each holder into an error, loading (shimmer) or loaded state before handing it the model. Many
 * holders get the same list object or bound references to the update methods at the bottom, which
 * replace a card's data and ask the attached WelleNiaView to refresh that position. setCardsView
 * should run before holders that take cardsView are created, because they receive its value at
 * creation time.
 */
package app.wellenia.presenter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.Feedback.FeedbackModel
import co.valmera.app.data.model.wellenia.cards.DynamicCardData
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackModel
import co.valmera.app.data.model.wellenia.webview.WebViewModel
import co.khal.huvon.R
import e.a.a.u.c.r.wellenia.CardCarouselViewHolder
import e.a.a.u.c.r.wellenia.CardFooterViewHolder
import e.a.a.u.c.r.wellenia.CardGridViewHolder
import e.a.a.u.c.r.wellenia.CardImageTabsViewHolder
import e.a.a.u.c.r.wellenia.CardListViewHolder
import e.a.a.u.c.r.wellenia.CardTabPagerViewHolder
import app.utils.AppConstants
import app.utils.AppConstants.CardType2
import app.utils.ViewUtils
import app.wellenia.holder.AdvertisementCard
import app.wellenia.holder.AnnouncementsCard
import app.wellenia.holder.CarouselCardNewViewHolder
import app.wellenia.holder.CarouselCardsWithTextViewHolder
import app.wellenia.holder.CarouselEventsViewHolder
import app.wellenia.holder.CarouselFeaturedViewHolder
import app.wellenia.holder.CarouselTextOneCard
import app.wellenia.holder.CarouselTextThreeCard
import app.wellenia.holder.ContentCarouselViewHolder
import app.wellenia.holder.ContinueLearningViewHolder
import app.wellenia.holder.CourseListingViewHolder
import app.wellenia.holder.DownloadFixedCardViewHolder
import app.wellenia.holder.EmptyCard
import app.wellenia.holder.EmptyCardViewHolder
import app.wellenia.holder.EzCreditCard
import app.wellenia.holder.FeedbackContentRatingCard
import app.wellenia.holder.FeedbackInputCard
import app.wellenia.holder.FeedbackOptionsCard
import app.wellenia.holder.FeedbackStarRatingCard
import app.wellenia.holder.FocusContentViewHolder
import app.wellenia.holder.GamesCardHolder
import app.wellenia.holder.HeadingCardViewHolder
import app.wellenia.holder.ImageCarouselTitleTagCard
import app.wellenia.holder.InfoOneCard
import app.wellenia.holder.InfoTwoCard
import app.wellenia.holder.JwInlineCard
import app.wellenia.holder.KycChangeCard
import app.wellenia.holder.KycVideoViewHolder
import app.wellenia.holder.ListingWithoutFilterViewHolder
import app.wellenia.holder.LiveClassesViewHolder
import app.wellenia.holder.LiveClassesViewHolder2
import app.wellenia.holder.MajorActionsCard
import app.wellenia.holder.MajorActionsV2Card
import app.wellenia.holder.OnboardingViewHolder
import app.wellenia.holder.PaymentCarouselViewHolder
import app.wellenia.holder.PurchaseCourseViewHolder
import app.wellenia.holder.ShareAppCard
import app.wellenia.holder.ShareAppNewCard
import app.wellenia.holder.ShareAppNewV2Card
import app.wellenia.holder.StaggeredTextCard
import app.wellenia.holder.StatsCard
import app.wellenia.holder.StatsTilesCard
import app.wellenia.holder.StatsTilesV2Card
import app.wellenia.holder.StatsTilesViewHolder
import app.wellenia.holder.SubscriptionEndCard
import app.wellenia.holder.TextListViewHolder
import app.wellenia.holder.WebViewCardHolder
import app.wellenia.holder.WebViewViewHolder
import app.wellenia.holder.YourScheduleCardHolder
import java.util.ArrayList

/**
 * optionsList is kept as the caller's own list object, not a copy. addCards, clearCards and the
 * update methods change it in place, and holders given optionsList see those changes too.
 */
class WelleNiaAdapter(
    private val mContext: Context,
    private val optionsList: ArrayList<WelleNiaModel>,
    private val sourceKey: String?,
    private val adapterCallback: CardAdapterCallback
) : RecyclerView.Adapter<BaseCardViewHolder>() {

    /**
     * Starts at the INVALID value and is passed to every holder's bindHighlight on each bind.
     * Changing it through setHighlightPosition does not notify the adapter, so visible cards pick
     * it up only when they are next bound.
     */
    private var highlightPosition = AppConstants.YesNo.INVALID.value
    /**
     * Stays null until setCardsView is called. Every use here is a safe call, so while it is null,
     * loading callbacks and item refreshes silently do nothing.
     */
    private var cardsView: WelleNiaView? = null

    override fun getItemCount(): Int {
        return optionsList.size
    }

    /**
     * The card's type enum name is turned into an int view type by CardType2.valueOfType, and a
     * null type passes a null name. onCreateViewHolder maps the int back with getInstance, and any
     * value with no matching branch there gets the fallback empty holder.
     */
    override fun getItemViewType(position: Int): Int {
        return AppConstants.CardType2.valueOfType(optionsList[position].type?.name)
    }

    /**
     * The parameter shadows the property, so this.optionsList is the adapter's list. The insert
     * start is computed after addAll: with 5 existing cards and 3 new ones, the size becomes 8 and
     * the range starts at 8 - 3 = 5 with count 3.
     */
    fun addCards(optionsList: ArrayList<WelleNiaModel>) {
        this.optionsList.addAll(optionsList)
        notifyItemRangeInserted(this.optionsList.size - optionsList.size, optionsList.size)
    }

    /**
     * The number of removed items is not recorded before clearing, so a full data-set change is
     * signalled instead of a range removal.
     */
    fun clearCards() {
        this.optionsList.clear()
        notifyDataSetChanged()
    }

    /**
     * Holders are recycled between positions, so every bind resets the background, highlight,
     * error text and loading views rather than relying on their previous state.
     */
    override fun onBindViewHolder(holder: BaseCardViewHolder, position: Int) {
        holder.itemView.setBackgroundColor(Color.parseColor("#f1f1f1"))
        val optionModelShimmer = optionsList[position]
        holder.bindHighlight(highlightPosition)
        // Error text is hidden first, so a recycled holder that showed it for an earlier card does
        // not keep showing it; only the error branch below can turn it back on.
        holder.getErrorText()?.visibility = View.GONE
        // A card has three states, checked in order: error, then loading, then loaded. hasError
        // wins even if isLoading is also set.
        if (optionModelShimmer.hasError) {
            holder.getLoadingLayout()?.visibility = View.GONE
            holder.getContentView()?.visibility = View.GONE
            // Only a CourseListingViewHolder (the COURSE_LISTING_FILTER_SORT_1 type) whose
            // cacheKey matches "coowner_my_courses" shows the error text. The second argument true
            // makes the match ignore case. Other failed cards end up with error text, loading and
            // content all hidden.
            if (holder is CourseListingViewHolder && optionModelShimmer.cacheKey.equals(
                    "coowner_my_courses",
                    true
                )
            ) {
                holder.getErrorText()?.visibility = View.VISIBLE
            }
            // A card that failed to load is not bound
            return
        } else if (optionModelShimmer.isLoading) {
            // While loading, the shimmer layout replaces the content. The 8 dp top and bottom
            // padding is applied again on every bind, and dpToPx's float result is truncated to
            // whole pixels.
            holder.getLoadingLayout()?.visibility = View.VISIBLE
            holder.getContentView()?.visibility = View.GONE
            holder.getLoadingLayout()
                ?.setPadding(0, ViewUtils.dpToPx(8f).toInt(), 0, ViewUtils.dpToPx(8f).toInt())
            holder.getLoadingLayout()?.startShimmer()
            // Reports the loading position to the attached view. Unlike the error branch, the
            // loading branch falls through to holder.bind below.
            cardsView?.onItemLoading(position)
        } else {
            // The shimmer is stopped before its layout is hidden, so a holder recycled from a
            // loading card does not keep animating.
            holder.getLoadingLayout()?.stopShimmer()
            holder.getLoadingLayout()?.visibility = View.GONE
            holder.getContentView()?.visibility = View.VISIBLE
        }
        // Reached in both the loading and loaded states, so holders must cope with being bound
        // while their content view is hidden.
        holder.bind(optionModelShimmer)
    }

    /**
     * Every branch inflates its layout with attachToRoot false, because RecyclerView attaches the
     * item view itself. The extra constructor arguments vary by holder: the shared list,
     * sourceKey, adapterCallback, cardsView or a bound update method.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCardViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (AppConstants.CardType2.getInstance(viewType)) {
            // EMPTY_RESOURCE gets EmptyCard with its real view type. This is a different class
            // from the EmptyCardViewHolder used by the fallback branch at the end.
            CardType2.EMPTY_RESOURCE -> EmptyCard(
                inflater.inflate(
                    R.layout.empty_card,
                    parent,
                    false
                ), viewType, mContext
            )

            CardType2.TEXT_LIST -> TextListViewHolder(
                inflater.inflate(
                    R.layout.text_list,
                    parent,
                    false
                ), viewType, mContext
            )
            CardType2.CONTENT_CAROUSEL -> ContentCarouselViewHolder(
                inflater.inflate(
                    R.layout.content_carousel_cards,
                    parent,
                    false
                ), viewType, mContext
            )
            CardType2.CAROUSEL_CARDS_WITH_TEXT_1 -> CarouselTextOneCard(
                inflater.inflate(
                    R.layout.carousel_text_1,
                    parent,
                    false
                ), viewType, mContext
            )
            CardType2.CAROUSEL_CARDS_WITH_TEXT_2 -> CarouselCardsWithTextViewHolder(
                inflater.inflate(
                    R.layout.carousel_text_2,
                    parent,
                    false
                ), viewType, mContext
            )
            CardType2.CAROUSEL_CARDS_WITH_TEXT_3 -> CarouselTextThreeCard(
                inflater.inflate(
                    R.layout.carousel_text_3,
                    parent,
                    false
                ), viewType, mContext
            )
            // This holder type is the one the error branch in onBindViewHolder checks for when
            // deciding whether to show error text.
            CardType2.COURSE_LISTING_FILTER_SORT_1 -> CourseListingViewHolder(
                inflater.inflate(
                    R.layout.carousel_featured_cards,
                    parent,
                    false
                ), viewType, mContext, sourceKey, adapterCallback
            )
            CardType2.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG -> CarouselFeaturedViewHolder(
                inflater.inflate(
                    R.layout.content_carousel_image_description,
                    parent,
                    false
                ), viewType, mContext, sourceKey, adapterCallback
            )
            CardType2.CONTINUE -> ContinueLearningViewHolder(
                inflater.inflate(
                    R.layout.continue_learning_cards,
                    parent,
                    false
                ), viewType, mContext
            )
            // Holders that receive optionsList get the live list object, so they can read other
            // cards' models by position.
            CardType2.SIMPLE_CTA_HEADING -> KycChangeCard(
                inflater.inflate(
                    R.layout.kyc_change_card,
                    parent,
                    false
                ), viewType, mContext, optionsList
            )
            CardType2.PAYMENT_CAROUSEL_CARDS -> PaymentCarouselViewHolder(
                inflater.inflate(
                    R.layout.payment_cards,
                    parent,
                    false
                ), viewType, mContext, optionsList
            )
            // ::updateFeedbackModel is bound to this adapter instance, so the holder can replace
            // its card's FeedbackModel and trigger a refresh without holding the adapter.
            CardType2.FEEDBACK_STAR -> FeedbackStarRatingCard(
                inflater.inflate(
                    R.layout.feedback_starrating_cards,
                    parent,
                    false
                ), viewType, mContext, ::updateFeedbackModel, optionsList
            )
            CardType2.INFO_1 -> InfoOneCard(
                inflater.inflate(
                    R.layout.info_one_layout,
                    parent,
                    false
                ), viewType, mContext, optionsList
            )
            CardType2.INFO_2 -> InfoTwoCard(
                inflater.inflate(
                    R.layout.info_two_layout,
                    parent,
                    false
                ), viewType, mContext, optionsList
            )
            CardType2.FOCUS_CONTENT -> FocusContentViewHolder(
                inflater.inflate(
                    R.layout.focus_content_card,
                    parent,
                    false
                ), viewType, mContext, optionsList
            )
            // This holder gets the course-feedback updater instead, which wraps a
            // CourseFeedbackModel rather than a FeedbackModel.
            CardType2.FEEDBACK_CONTENT_RATING -> FeedbackContentRatingCard(
                inflater.inflate(
                    R.layout.feedback_content_rating_cards,
                    parent,
                    false
                ), viewType, mContext, optionsList, ::updateCourseFeedbackModel
            )
            CardType2.EZ_CREDIT -> EzCreditCard(
                inflater.inflate(
                    R.layout.layout_ez_cred_card,
                    parent,
                    false
                ), viewType, mContext, optionsList
            )
            // cardsView is passed by value at creation time. If setCardsView has not run yet, this
            // holder keeps null even after the view is attached later.
            CardType2.FEEDBACK_INPUT -> FeedbackInputCard(
                inflater.inflate(
                    R.layout.feedback_input_card,
                    parent,
                    false
                ), viewType, mContext, cardsView, ::updateFeedbackModel
            )
            CardType2.FIXED -> SubscriptionEndCard(
                inflater.inflate(
                    R.layout.subscription_end_card,
                    parent,
                    false
                ), viewType, mContext
            )
            CardType2.MY_DOWNLOADS -> DownloadFixedCardViewHolder(
                inflater.inflate(R.layout.dynamic_card_my_downloads, parent, false),
                viewType,
                mContext,
            )
            CardType2.JW_INLINE_LIST -> JwInlineCard(
                inflater.inflate(
                    R.layout.content_carousel_inline_jw,
                    parent,
                    false
                ), viewType, mContext
            )
            CardType2.FEEDBACK_OPTIONS -> FeedbackOptionsCard(
                inflater.inflate(
                    R.layout.feedback_options_cards,
                    parent,
                    false
                ), viewType, mContext, ::updateFeedbackModel, optionsList
            )
            // STATS gets only the view, view type and context, so it depends only on the model
            // given to bind.
            CardType2.STATS -> StatsCard(inflater.inflate(R.layout.stat_cards, parent, false), viewType, mContext)
            CardType2.BANNER_CAROUSEL -> AdvertisementCard(
                inflater.inflate(
                    R.layout.advertisement_cards,
                    parent,
                    false
                ), viewType, mContext, sourceKey, adapterCallback
            )
            CardType2.ONBOARDING_PROGESS -> OnboardingViewHolder(
                inflater.inflate(
                    R.layout.progress_cards,
                    parent,
                    false
                ), viewType, mContext, optionsList
            )
            CardType2.SHARE -> ShareAppCard(
                inflater.inflate(R.layout.share_app_cards, parent, false),
                viewType,
                mContext,
                optionsList
            )

            CardType2.SHARE_APP_NEW -> ShareAppNewCard(
                inflater.inflate(R.layout.share_app_cards_new, parent, false),
                viewType,
                mContext,
                optionsList
            )

            // Like FEEDBACK_INPUT, this holder captures whatever cardsView is at creation time.
            CardType2.LIVE -> LiveClassesViewHolder2(
                inflater.inflate(R.layout.item_live_classes_container, parent, false),
                viewType,
                mContext,
                cardsView
            )
            CardType2.LISTING_VIDEOS -> KycVideoViewHolder(
                inflater.inflate(R.layout.kyc_video_cards, parent, false),
                viewType,
                mContext,
                optionsList
            )
            CardType2.CAROUSEL_EVENTS -> CarouselEventsViewHolder(
                inflater.inflate(R.layout.upcoming_events_cards, parent, false),
                viewType,
                mContext
            )
            CardType2.STATS_TILES_CARD -> StatsTilesCard(
                inflater.inflate(R.layout.stats_tiles_cards, parent, false),
                viewType,
                mContext,
                sourceKey
            )
            CardType2.GAMES_LISTING -> GamesCardHolder(
                inflater.inflate(R.layout.games_cards, parent, false),
                viewType,
                mContext,
                optionsList
            )
            CardType2.ACTION_CAROUSEL -> MajorActionsCard(
                inflater.inflate(R.layout.major_actions_cards, parent, false),
                viewType,
                mContext,
                sourceKey
            )
            CardType2.LISTING_WITHOUT_FILTER_SORT -> ListingWithoutFilterViewHolder(
                inflater.inflate(R.layout.enquiries_cards, parent, false),
                viewType,
                mContext,
                optionsList
            )
            // Uses the same layout as COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG but a different holder
            // class, and it gets no adapterCallback.
            CardType2.COURSE_IMAGE_CAROUSEL_NEW -> CarouselCardNewViewHolder(
                inflater.inflate(R.layout.content_carousel_image_description, parent, false),
                viewType,
                mContext,
                sourceKey
            )
            CardType2.IMAGE_CAROUSEL_TITLE_TAG -> ImageCarouselTitleTagCard(
                inflater.inflate(R.layout.content_carousel_title_tag, parent, false),
                viewType,
                mContext,
                sourceKey,
                adapterCallback
            )
            // Both web view holders get updateWebViewHeight so they can store a measured content
            // height in the card model.
            CardType2.WEB_VIEW -> WebViewViewHolder(
                inflater.inflate(R.layout.card_web_view, parent, false),
                viewType,
                mContext,
                ::updateWebViewHeight
            )
            CardType2.WEBVIEW_V2 -> WebViewCardHolder(
                inflater.inflate(R.layout.card_web_view_v2, parent, false),
                viewType,
                mContext,
                ::updateWebViewHeight
            )
            // This is LiveClassesViewHolder, which is separate from the LiveClassesViewHolder2
            // used for LIVE and does not receive cardsView.
            CardType2.UPCOMING_LIVE_CLASSES -> LiveClassesViewHolder(
                inflater.inflate(R.layout.item_home_upcoming_live_classes_container, parent, false),
                viewType,
                mContext
            )
            CardType2.CAROUSEL_CATEGORIES_CARD -> HeadingCardViewHolder(
                inflater.inflate(R.layout.dynamic_card_course_categories, parent, false),
                viewType,
                mContext,
                sourceKey,
                adapterCallback
            )
            CardType2.STATS_TILES_CARD_V2 -> StatsTilesV2Card(
                inflater.inflate(R.layout.stats_tiles_cards_v2, parent, false),
                viewType,
                mContext,
            )
            CardType2.SHARE_APP_NEW_V2 -> ShareAppNewV2Card(
                inflater.inflate(R.layout.share_app_cards_new_v2, parent, false),
                viewType,
                mContext,
            )
            CardType2.ACTION_CAROUSEL_V2 -> MajorActionsV2Card(
                inflater.inflate(R.layout.major_actions_cards_v2, parent, false),
                viewType,
                mContext,
                sourceKey
            )
            // The holders from here on that take adapterCallback share the same callback object
            // the adapter itself was given.
            CardType2.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW -> CardFooterViewHolder(
                inflater.inflate(R.layout.dynamic_card_root_recently_added_course, parent, false),
                viewType,
                mContext,
                adapterCallback
            )
            CardType2.PURCHASE_COURSE_DESIGN_CARD -> PurchaseCourseViewHolder(
                inflater.inflate(R.layout.dynamic_card_root_purchase_course, parent, false),
                viewType,
                mContext,
            )
            CardType2.STAGGERED_TEXT -> StaggeredTextCard(
                inflater.inflate(R.layout.staggered_cards, parent, false),
                viewType,
                mContext,
                optionsList,
                sourceKey
            )
            CardType2.PURCHASE_COURSE_DESIGN_CARD_NEW -> CardImageTabsViewHolder(
                inflater.inflate(R.layout.dynamic_card_root_purchase_course_new, parent, false),
                viewType,
                mContext,
                adapterCallback,
            )
            CardType2.CAROUSEL_PURCHASE_CARD_V2 -> CardTabPagerViewHolder(
                inflater.inflate(R.layout.dynamic_card_root_purchased_courses, parent, false),
                viewType,
                mContext,
                adapterCallback,
            )
            CardType2.COURSE_IMAGE_CAROUSEL_V2 -> CardCarouselViewHolder(
                inflater.inflate(R.layout.dynamic_card_root_popular_courses, parent, false),
                viewType,
                mContext,
                adapterCallback,
            )

            CardType2.CAROUSEL_CARDS_WITH_TEXT_4_ANNOUNCEMENT -> AnnouncementsCard(
                inflater.inflate(R.layout.dynamic_card_root_announcements, parent, false),
                viewType,
                mContext,
            )
            CardType2.STATS_TILES_HORIZONTAL -> StatsTilesViewHolder(
                inflater.inflate(R.layout.dynamic_card_free_content, parent, false),
                viewType,
                mContext
            )
            CardType2.MYSCHEDULE_CARD -> YourScheduleCardHolder(
                inflater.inflate(R.layout.dynamic_card_your_schedule_card, parent, false),
                viewType,
                mContext,
                adapterCallback
            )

            CardType2.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG_V2 -> CardListViewHolder(
                inflater.inflate(R.layout.layout_free_contents_header, parent, false),
                viewType,
                mContext,
                adapterCallback,
            )

            CardType2.CONTENT_LISTING -> CardGridViewHolder(
                inflater.inflate(R.layout.layout_free_contents_footer, parent, false),
                viewType,
                mContext,
            )

            else -> EmptyCardViewHolder(
                inflater.inflate(R.layout.none_card, parent, false),
                -1,
                mContext
            )
        }
    }

    /**
     * Stores the value only. Callers must rebind or notify for visible cards to show the new
     * highlight.
     */
    fun setHighlightPosition(highlightPosition: Int) {
        this.highlightPosition = highlightPosition
    }

    /**
     * Besides the null-safe uses in this adapter, the value is also handed to FEEDBACK_INPUT and
     * LIVE holders when they are created, so it should be set before the first layout pass.
     */
    fun setCardsView(welleNiaView: WelleNiaView) {
        cardsView = welleNiaView
    }

    /**
     * Replaces the card's data with a new DynamicCardData wrapper rather than changing the old
     * one. position must be a valid index into optionsList. The refresh goes through cardsView, so
     * when it is null the model changes but the row is not redrawn.
     */
    fun updateCourseFeedbackModel(position: Int, courseFeedbackModel: CourseFeedbackModel) {
        optionsList[position].data = DynamicCardData(courseFeedbackModel)
        cardsView?.notifyItemChanged(position)
    }

    /**
     * Shared by the FEEDBACK_STAR, FEEDBACK_OPTIONS and FEEDBACK_INPUT holders. The same rules
     * apply: the position must be a valid index, and without cardsView no redraw happens.
     */
    fun updateFeedbackModel(position: Int, model: FeedbackModel) {
        optionsList[position].data = DynamicCardData(model)
        cardsView?.notifyItemChanged(position)
    }

    /**
     * The inner data is cast to a nullable WebViewModel, so the card's payload must be a
     * WebViewModel or null. The height is written onto that model, which is then wrapped in a new
     * DynamicCardData before the row is refreshed through cardsView.
     */
    fun updateWebViewHeight(position: Int, height: Int) {
        val data = optionsList[position].data
        val webViewModel = data?.data as WebViewModel?
        webViewModel?.height = height
        optionsList[position].data = DynamicCardData(webViewModel)

        cardsView?.notifyItemChanged(position)
    }
}
