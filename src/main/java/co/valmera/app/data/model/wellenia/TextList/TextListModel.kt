/*
 * Holds the text list card: a title, an optional view-all action and its items as
 * CardResponseModel.
 */
package co.valmera.app.data.model.wellenia.TextList

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.CardResponseModel

/**
 * A card that lists short texts.
 */
class TextListModel {
    var title: String? = null
    var viewAll: CTAModel? = null
    var items: ArrayList<CardResponseModel>? = null
}
