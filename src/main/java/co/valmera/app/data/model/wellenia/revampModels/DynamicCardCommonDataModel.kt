/*
 * Serves several card designs with one model; each design reads the fields it needs and the rest
 * stay null.
 */
package co.valmera.app.data.model.wellenia.revampModels

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.CardResponseModel

/**
 * The data shared by the revamped card designs (course carousels, grids, lists, tabs).
 */
class DynamicCardCommonDataModel {
    var title: String? = null
    var heading: String? = null
    var headingColor: String? = null
    var description: String? = null
    var descriptionColor: String? = null
    var color: String? = null
    var bgColor: String? = null
    var imageUrl: String? = null
    var bgImage: String? = null
    var contentType: String? = null
    var cta: CTAModel? = null
    var viewAll: CTAModel? = null
    /**
     * viewAllBottom is a second view-all action, separate from viewAll.
     */
    var viewAllBottom: CTAModel? = null
    /**
     * Cards reuse CardResponseModel.
     */
    var cards: ArrayList<CardResponseModel>? = null
}
