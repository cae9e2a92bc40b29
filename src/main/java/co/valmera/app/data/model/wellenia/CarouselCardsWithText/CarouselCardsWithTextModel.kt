/*
 * Holds the carousel-with-text card's content; cards reuses the shared CardResponseModel, so each
 * carousel entry has that class's full set of optional fields.
 */
package co.valmera.app.data.model.wellenia.CarouselCardsWithText

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.CardResponseModel

/**
 * A carousel of cards under a heading and a description.
 */
class CarouselCardsWithTextModel {
    var title: String? = null
    var viewAll: CTAModel? = null
    var heading: String? = null
    var description: String? = null
    var cards: ArrayList<CardResponseModel>? = null
}
