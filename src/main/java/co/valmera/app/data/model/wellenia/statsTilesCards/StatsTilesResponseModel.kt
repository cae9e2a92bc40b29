/*
 * Wraps the stats tiles payload; omitted fields stay null after mapping.
 */
package co.valmera.app.data.model.wellenia.statsTilesCards

/**
 * The stats tiles card's data. newPosition, when set, is where the card moves to in the list.
 */
class StatsTilesResponseModel {
    var data: StatsTilesData? = null
    var newPosition: Int? = null
}
