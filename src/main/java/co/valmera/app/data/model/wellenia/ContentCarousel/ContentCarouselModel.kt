/*
 * Holds the content carousel's title, its optional view-all action and its images, each a
 * CardImageResponse.
 */
package co.valmera.app.data.model.wellenia.ContentCarousel

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.CardImageResponse

/**
 * A carousel of content images.
 */
class ContentCarouselModel {
    var title: String? = null
    var viewAll: CTAModel? = null
    var images: ArrayList<CardImageResponse>? = null
}
