/*
 * Describes one stats tile with three text lines, each paired with its own colour string, plus
 * images and a deeplink.
 */
package co.valmera.app.data.model.wellenia.statsTilesCards

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * One tile of a stats tiles card.
 */
class StatsTilesItem {
    var heading: String? = null
    var headingColor: String? = null
    var subHeading: String? = null
    var subHeadingColor: String? = null
    var subHeading1: String? = null
    var subHeading1Color: String? = null
    var footerIcon: String? = null
    var imageUrl: String? = null
    var iconUrl: String? = null
    /**
     * This bgColor belongs to the single tile, apart from the card's own bgColor.
     */
    var bgColor: String? = null
    var deeplink: DeeplinkModel? = null
}
