/*
 * Wraps the upcoming live classes payload; newPosition is nullable, so absence differs from 0.
 */
package co.valmera.app.data.model.wellenia.liveClasses

/**
 * The upcoming live classes card's data. newPosition, when set, is where the card moves to in the list.
 */
class LiveClassesNewResponseModel {
    var data: LiveClassesModelNew? = null
    var newPosition: Int? = null
}
