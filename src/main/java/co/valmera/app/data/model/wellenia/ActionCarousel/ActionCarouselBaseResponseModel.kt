/*
 * data and newPosition start null. newPosition is a boxed Int, so its absence differs from
 * position 0.
 */
package co.valmera.app.data.model.wellenia.ActionCarousel

/**
 * The action carousel card's data. newPosition, when set, is where the card moves to in the list.
 */
class ActionCarouselBaseResponseModel {
    var data: ActionCarouselModel? = null
    var newPosition: Int? = null
}
