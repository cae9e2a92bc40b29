/*
 * Holds the new course image carousel; its entries sit in content, not in cards or items as on
 * other cards.
 */
package co.valmera.app.data.model.wellenia.carouselFeaturedNew

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.CardResponseModel

/**
 * The new course image carousel.
 */
class CarouselCardNew {
    var title: String? = null
    var viewAll: CTAModel? = null
    var content: ArrayList<CardResponseModel>? = null
}
