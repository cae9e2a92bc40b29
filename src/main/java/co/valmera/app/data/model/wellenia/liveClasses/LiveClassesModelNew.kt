/*
 * Holds upcoming classes as LiveClassResponse entries under a heading pair, with no view-all
 * action.
 */
package co.valmera.app.data.model.wellenia.liveClasses

import co.valmera.app.data.model.wellenia.LiveClassResponse

/**
 * The upcoming live classes card.
 */
class LiveClassesModelNew {
    var heading: String? = null
    var subHeading: String? = null
    var liveClasses: ArrayList<LiveClassResponse>? = null
}
