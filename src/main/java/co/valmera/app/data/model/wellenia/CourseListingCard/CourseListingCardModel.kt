/*
 * Holds the course listing; it has no view-all action, only a title and items.
 */
package co.valmera.app.data.model.wellenia.CourseListingCard

import co.valmera.app.data.model.wellenia.CardResponseModel

/**
 * The course listing card.
 */
class CourseListingCardModel {
    var title: String? = null
    var items: ArrayList<CardResponseModel>? = null
}
