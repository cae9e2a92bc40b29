/*
 * Wraps the live classes payload; omitted fields stay null after mapping.
 */
package co.valmera.app.data.model.wellenia.liveClasses

/**
 * The live classes card's data. newPosition, when set, is where the card moves to in the list.
 */
class LiveClassesMainResponseModel {
    var data: LiveClassesModel? = null
    var newPosition: Int? = null
}
