/*
 * Wraps the text list payload; fields the response omits stay null.
 */
package co.valmera.app.data.model.wellenia.TextList

/**
 * The text list card's data. newPosition, when set, is where the card moves to in the list.
 */
class TextListBaseResponseModel {
    var data: TextListModel? = null
    var newPosition: Int? = null
}
