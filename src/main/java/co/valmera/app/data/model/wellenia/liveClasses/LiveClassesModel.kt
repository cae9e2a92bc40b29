/*
 * Holds the live classes card: a title, an optional view-all action and LiveClassResponse entries.
 */
package co.valmera.app.data.model.wellenia.liveClasses

import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.LiveClassResponse

/**
 * The live classes card.
 */
class LiveClassesModel {
    var title: String? = null
    var viewAll: CTAModel? = null
    var contents: ArrayList<LiveClassResponse>? = null
}
