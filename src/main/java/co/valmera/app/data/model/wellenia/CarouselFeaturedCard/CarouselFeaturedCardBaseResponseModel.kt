/*
 * Wraps the featured carousel payload mapped from JSON; any field the response omits stays null.
 */
package co.valmera.app.data.model.wellenia.CarouselFeaturedCard

/**
 * The featured carousel card's data. newPosition, when set, is where the card moves to in the list.
 */
class CarouselFeaturedCardBaseResponseModel {
    var data: CarouselFeaturedCardModel? = null
    var newPosition: Int? = null
}
