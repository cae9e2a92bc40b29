/*
 * Holds one schedule tab's label, action, dot state and items.
 */
package co.valmera.app.data.model.wellenia.revampModels

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.EmblemModel

/**
 * One tab of the schedule card. cardData is fetched when the tab is shown; responseDifference
 * carries the hash that decides whether the tab shows a dot, and showDotLocal is that decision.
 */
class YourScheduleCardsDataModel {
    var cardType: String? = null
    var emblem: EmblemModel? = null
    var isTimer: Boolean? = null
    var cta: CTAModel? = null
    var responseDifference: ResponseDifference? = null
    var cardData: ItemYourScheduleCardResponseModel? = null
    /**
     * showDotLocal is non-null and starts false, so a tab shows no dot until the decision sets it.
     */
    var showDotLocal: Boolean = false
    /** The graph query that fetches this tab's items. */
    var query: String? = null

    /**
     * ResponseDifference mirrors a nested JSON object holding the hash key and an optional label.
     */
    class ResponseDifference {
        var cardHashKey: String? = null
        var emblem: EmblemModel? = null
    }
}
