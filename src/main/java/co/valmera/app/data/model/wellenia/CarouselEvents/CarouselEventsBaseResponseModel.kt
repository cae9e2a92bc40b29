/*
 * Wraps the events carousel payload; a nullable newPosition keeps an omitted value distinct from
 * 0.
 */
package co.valmera.app.data.model.wellenia.CarouselEvents

/**
 * The events carousel card's data. newPosition, when set, is where the card moves to in the list.
 */
class CarouselEventsBaseResponseModel {
    var data: CarouselEventsModel? = null
    var newPosition: Int? = null
}
