/*
 * Holds one schedule item's three possible cards; the timestamps are strings, so a reader must
 * parse them before comparing them with the clock.
 */
package co.valmera.app.data.model.wellenia.revampModels

import co.valmera.app.data.model.wellenia.CardResponseModel

/**
 * One item of a schedule tab: the card to show before timeStamp1, after it, and after timeStamp2
 * (epoch millis).
 */
class ItemYourScheduleCardsDataModel {
    var timeStamp1: String? = null
    var timeStamp2: String? = null
    var beforeTimeStamp1: CardResponseModel? = null
    var afterTimeStamp1: CardResponseModel? = null
    var afterTimeStamp2: CardResponseModel? = null
}
