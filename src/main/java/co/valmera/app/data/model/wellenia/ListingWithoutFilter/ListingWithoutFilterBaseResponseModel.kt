/*
 * Wraps the listing payload; newPosition is nullable, so an absent value differs from 0.
 */
package co.valmera.app.data.model.wellenia.ListingWithoutFilter

/**
 * The listing card's data. newPosition, when set, is where the card moves to in the list.
 */
class ListingWithoutFilterBaseResponseModel {
    var data: ListingWithoutFilterModel? = null
    var newPosition: Int? = null
}
