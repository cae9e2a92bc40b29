/*
 * Holds the events carousel: a title, an optional view-all action and its event cards as
 * CardResponseModel entries.
 */
package co.valmera.app.data.model.wellenia.CarouselEvents

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.CardResponseModel

/**
 * The events carousel card.
 */
class CarouselEventsModel {
    var title: String? = null
    var viewAll: CTAModel? = null
    var cards: ArrayList<CardResponseModel>? = null
}
