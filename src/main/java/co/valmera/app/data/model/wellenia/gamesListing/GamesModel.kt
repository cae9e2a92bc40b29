/*
 * Holds the games card and its games; each GamesData mirrors a nested JSON object and carries its
 * own CTA, separate from the card's viewAll.
 */
package co.valmera.app.data.model.wellenia.gamesListing

import co.valmera.app.data.model.wellenia.CTAModel

/**
 * The games card and its games.
 */
class GamesModel {
    var title: String? = null
    var viewAll: CTAModel? = null
    var heading: String? = null
    var subHeading: String? = null
    var contents: ArrayList<GamesData>? = null

    class GamesData {
        var title: String? = null
        var description: String? = null
        var icon: String? = null
        var cta: CTAModel? = null
    }
}
