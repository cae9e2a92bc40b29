/*
 * Wraps the games card payload; omitted fields stay null after mapping.
 */
package co.valmera.app.data.model.wellenia.gamesListing

/**
 * The games card's data. newPosition, when set, is where the card moves to in the list.
 */
class GamesCardResposeModel {
    var data: GamesModel? = null
    var newPosition: Int? = null
}
