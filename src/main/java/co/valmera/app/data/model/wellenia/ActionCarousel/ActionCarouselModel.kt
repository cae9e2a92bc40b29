/*
 * Holds a title and a list of cards, which may be null. Each card has title, heading, colour and
 * image strings and a CTAModel.
 */
package co.valmera.app.data.model.wellenia.ActionCarousel

import co.valmera.app.data.model.wellenia.CTAModel

/**
 * The major actions carousel and its action cards.
 */
class ActionCarouselModel {
    var title: String? = null
    var cards: ArrayList<ActionCard>? = null

    class ActionCard {
        var title: String? = null
        var heading: String? = null
        var color: String? = null
        var image: String? = null
        var cta: CTAModel? = null
    }
}
