/*
 * Wraps the purchase course payload; newPosition is nullable, so absence differs from 0.
 */
package co.valmera.app.data.model.wellenia.purchaseCourse

/**
 * The purchase course card's data. newPosition, when set, is where the card moves to in the list.
 */
class PurchaseCourseResponseModel {
    var data: PurchaseCourseDataModel? = null
    var newPosition: Int? = null
}
