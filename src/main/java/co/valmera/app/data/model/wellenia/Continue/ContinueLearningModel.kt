/*
 * Holds the continue-learning card: a title, an optional view-all action and the entries in
 * contents.
 */
package co.valmera.app.data.model.wellenia.Continue

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.ContentResponseModel

/**
 * The continue learning card.
 */
class ContinueLearningModel {
    var title: String? = null
    var viewAll: CTAModel? = null
    var contents: ArrayList<ContentResponseModel>? = null
}
