/*
 * Describes one featured course entry with two nested holders, Tag and Footer, that mirror nested
 * JSON objects in the response.
 */
package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * One course of the featured course carousel: its image, rating star, tag and price footer.
 */
class CarouselFeaturedCardContentModel {
    var url: String? = null
    var starUrl: String? = null
    var tag: Tag? = null
    var footer: Footer? = null
    var deeplink: DeeplinkModel? = null

    class Tag {
        var heading: String? = null
        var color: String? = null
        var bgColor: String? = null
        var bgTriangleColor: String? = null
    }

    /**
     * Prices arrive as display strings, so no arithmetic happens here, and percentageText is not
     * computed from the two prices.
     */
    class Footer {
        var heading: String? = null
        var priceText: String? = null
        var priceTextColor: String? = null
        var strikeThroughPriceText: String? = null
        var percentageText: String? = null
    }
}
