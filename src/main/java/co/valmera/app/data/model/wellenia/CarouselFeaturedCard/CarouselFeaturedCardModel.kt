/*
 * Holds the featured carousel; unlike the other carousels, its entries use
 * CarouselFeaturedCardContentModel rather than CardResponseModel.
 */
package co.valmera.app.data.model.wellenia.CarouselFeaturedCard

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.CarouselFeaturedCardContentModel

/**
 * The featured course carousel card.
 */
class CarouselFeaturedCardModel {
    var title: String? = null
    var viewAll: CTAModel? = null
    var images: ArrayList<CarouselFeaturedCardContentModel>? = null
}
