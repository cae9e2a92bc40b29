/*
 * Wraps the new course image carousel payload; absent fields stay null after mapping.
 */
package co.valmera.app.data.model.wellenia.carouselFeaturedNew

/**
 * The new course image carousel's data. newPosition, when set, is where the card moves to in the list.
 */
class CarouselCardNewResponse {
    var data: CarouselCardNew? = null
    var newPosition: Int? = null
}
