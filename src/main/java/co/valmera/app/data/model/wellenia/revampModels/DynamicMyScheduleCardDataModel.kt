/*
 * Holds the schedule card; index is a nullable Int, so an absent index is null, distinct from both
 * -1 and 0.
 */
package co.valmera.app.data.model.wellenia.revampModels

/**
 * The schedule card: its tabs and the selected one (index; -1 before any is chosen).
 */
class DynamicMyScheduleCardDataModel {
    var heading: String? = null
    var index: Int? = null
    var yourScheduleCards: ArrayList<YourScheduleCardsDataModel>? = null
}
