/*
 * Wraps the focus content payload; any field the response omits stays null after mapping.
 */
package co.valmera.app.data.model.wellenia.FocusContent

/**
 * The focus content card's data. newPosition, when set, is where the card moves to in the list.
 */
class FocusContentBaseResponseModel {
    var data: FocusContentModel? = null
    var newPosition: Int? = null
}
