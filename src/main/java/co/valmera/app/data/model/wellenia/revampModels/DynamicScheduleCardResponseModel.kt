/*
 * Wraps the schedule card payload; fields missing from the response stay null.
 */
package co.valmera.app.data.model.wellenia.revampModels

/**
 * The schedule card's data. newPosition, when set, is where the card moves to in the list.
 */
class DynamicScheduleCardResponseModel {
    var data: DynamicMyScheduleCardDataModel? = null
    var newPosition: Int? = null
}
