/*
 * Holds one highlighted item with its texts, background image URL, type string and target
 * deeplink; every field may be null.
 */
package co.valmera.app.data.model.wellenia.FocusContent

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * A single highlighted content item. type "VIDEO" shows the play icon.
 */
class FocusContentModel {
    var title: String? = null
    var heading: String? = null
    var subHeading: String? = null
    var type: String? = null
    var bgImageUrl: String? = null
    var deeplink: DeeplinkModel? = null
}
