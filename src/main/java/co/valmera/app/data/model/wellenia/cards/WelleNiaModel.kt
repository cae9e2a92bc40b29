/*
 * Holds one dashboard card's identity, fetch state and fetched payload in one mutable object. data
 * wraps the payload as Any? in DynamicCardData, so any reader must cast it to the model that
 * matches type. Type is an enum, so Gson maps a wire name onto the constant of the same spelling,
 * and a name with no matching constant gives a null type rather than a failure.
 */
package co.valmera.app.data.model.wellenia.cards

/**
 * One card of the dashboard list. The list (POST /cams/graph-api) gives each card's type and cache
 * key; its data is fetched per card afterwards and kept in data. hasError and isLoading are the
 * card's state while that happens.
 */
class WelleNiaModel {
    var type: Type? = null
    var cacheKey: String? = null
    /**
     * hasError and isLoading are plain Booleans defaulting to false, so a card starts in neither
     * state before its fetch.
     */
    var hasError: Boolean = false
    var isLoading: Boolean = false
    /**
     * Stays null until the card's own fetch stores its result here.
     */
    var data: DynamicCardData? = null
    /** The graph query that fetches this card's data. */
    var query: String? = null

    /**
     * The card kinds the server names, spelled as their wire names.
     */
    enum class Type {
        ACTION_CAROUSEL,
        ACTION_CAROUSEL_V2,
        BANNER_CAROUSEL,
        CAROUSEL_CARDS_WITH_TEXT_1,
        CAROUSEL_CARDS_WITH_TEXT_2,
        CAROUSEL_CARDS_WITH_TEXT_3,
        CAROUSEL_CARDS_WITH_TEXT_4_ANNOUNCEMENT,
        CAROUSEL_CATEGORIES_CARD,
        CAROUSEL_EVENTS,
        CAROUSEL_PURCHASE_CARD_V2,
        CONTENT_CAROUSEL,
        CONTENT_LISTING,
        CONTINUE,
        COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG,
        COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG_V2,
        COURSE_IMAGE_CAROUSEL_NEW,
        COURSE_IMAGE_CAROUSEL_V2,
        COURSE_LISTING_FILTER_SORT_1,
        EMPTY_RESOURCE,
        EZ_CREDIT,
        FEEDBACK_CONTENT_RATING,
        FEEDBACK_INPUT,
        FEEDBACK_OPTIONS,
        FEEDBACK_STAR,
        FIXED,
        FOCUS_CONTENT,
        GAMES_LISTING,
        IMAGE_CAROUSEL_TITLE_TAG,
        INFO_1,
        INFO_2,
        JW_INLINE_LIST,
        LISTING_VIDEOS,
        LISTING_WITHOUT_FILTER_SORT,
        LIVE,
        MYSCHEDULE_CARD,
        MY_DOWNLOADS,
        /**
         * Keep this spelling as it stands: Gson matches constants to wire names exactly, so
         * respelling it would stop that card type from mapping.
         */
        ONBOARDING_PROGESS,
        PAYMENT_CAROUSEL_CARDS,
        PURCHASE_COURSE_DESIGN_CARD,
        PURCHASE_COURSE_DESIGN_CARD_NEW,
        RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW,
        /** Draws nothing: its data is the device-check keys. */
        SAFETY_NET,
        SHARE,
        SHARE_APP_NEW,
        SHARE_APP_NEW_V2,
        SIMPLE_CTA_HEADING,
        STAGGERED_TEXT,
        STATS,
        STATS_TILES_CARD,
        STATS_TILES_CARD_V2,
        STATS_TILES_HORIZONTAL,
        TEXT_LIST,
        UPCOMING_LIVE_CLASSES,
        WEBVIEW_V2,
        WEB_VIEW
    }
}
