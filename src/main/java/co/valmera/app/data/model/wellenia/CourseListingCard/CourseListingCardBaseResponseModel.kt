/*
 * Wraps the course listing payload; newPosition is nullable, so an absent value differs from
 * position 0.
 */
package co.valmera.app.data.model.wellenia.CourseListingCard

/**
 * The course listing card's data. newPosition, when set, is where the card moves to in the list.
 */
class CourseListingCardBaseResponseModel {
    var data: CourseListingCardModel? = null
    var newPosition: Int? = null
}
