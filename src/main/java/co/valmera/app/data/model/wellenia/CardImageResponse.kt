/*
 * Holds one content-carousel image as parsed from the server; any field the response omits stays
 * null.
 */
package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * One image of a content carousel. type "VIDEO" marks a video.
 */
class CardImageResponse {
    var type: String? = null
    var src: String? = null
    var title: String? = null
    var cta: CTAModel? = null
    var deeplink: DeeplinkModel? = null
}
