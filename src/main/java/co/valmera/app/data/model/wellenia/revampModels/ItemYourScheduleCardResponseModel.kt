/*
 * Holds one schedule tab's items; a null responseStatus is none of the -1, 0 or 1 states.
 */
package co.valmera.app.data.model.wellenia.revampModels

/**
 * The items of one schedule tab. responseStatus is -1 while loading, 1 when there is no data,
 * 0 when data came.
 */
class ItemYourScheduleCardResponseModel {
    var responseStatus: Int? = null
    var data: ArrayList<ItemYourScheduleCardsDataModel>? = null
}
