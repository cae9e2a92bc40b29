/*
 * Holds one continue-learning entry; progress defaults to 0, so a missing value reads as no
 * progress rather than null.
 */
package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * One item to continue learning, with the progress made (percent).
 */
class ContentResponseModel {
    var heading: String? = null
    var subHeading: String? = null
    var icon: String? = null
    var imageUrl: String? = null
    var progress: Int = 0
    var deeplink: DeeplinkModel? = null
}
