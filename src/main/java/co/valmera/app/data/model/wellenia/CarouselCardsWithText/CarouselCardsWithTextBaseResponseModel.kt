/*
 * Wraps the carousel-with-text payload; both fields stay null when the response leaves them out.
 */
package co.valmera.app.data.model.wellenia.CarouselCardsWithText

/**
 * The carousel-with-text card's data. newPosition, when set, is where the card moves to in the list.
 */
class CarouselCardsWithTextBaseResponseModel {
    var data: CarouselCardsWithTextModel? = null
    var newPosition: Int? = null
}
