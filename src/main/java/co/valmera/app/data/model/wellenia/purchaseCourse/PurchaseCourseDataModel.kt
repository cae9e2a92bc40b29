/*
 * Holds the purchase course card; headingColor and descriptionColor are strings kept next to the
 * texts they belong to.
 */
package co.valmera.app.data.model.wellenia.purchaseCourse

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.CardResponseModel

/**
 * The purchase course card: a heading, a description, a background image and course cards.
 */
class PurchaseCourseDataModel {
    var title: String? = null
    var viewAll: CTAModel? = null
    var heading: String? = null
    var headingColor: String? = null
    var description: String? = null
    var descriptionColor: String? = null
    var bgImage: String? = null
    /**
     * Courses reuse CardResponseModel, with its labels and footer.
     */
    var cards: ArrayList<CardResponseModel>? = null
}
