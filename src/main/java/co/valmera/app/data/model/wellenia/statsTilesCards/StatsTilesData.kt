/*
 * Holds the stats tiles card: a heading, its colours as strings and its tiles.
 */
package co.valmera.app.data.model.wellenia.statsTilesCards

/**
 * The stats tiles card.
 */
class StatsTilesData {
    var heading: String? = null
    var headingColor: String? = null
    var bgColor: String? = null
    var statsTilesItem: ArrayList<StatsTilesItem>? = null
}
