/*
 * Wraps the content carousel payload; every field is optional and stays null when the response
 * omits it.
 */
package co.valmera.app.data.model.wellenia.ContentCarousel

/**
 * The content carousel card's data. newPosition, when set, is where the card moves to in the list.
 */
class ContentCarouselBaseResponseModel {
    var data: ContentCarouselModel? = null
    var newPosition: Int? = null
}
