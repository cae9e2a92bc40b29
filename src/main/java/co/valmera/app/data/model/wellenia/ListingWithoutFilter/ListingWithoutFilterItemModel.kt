/*
 * Describes one listing row; Status and Footer mirror nested JSON objects.
 */
package co.valmera.app.data.model.wellenia.ListingWithoutFilter

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * One row of a listing card: heading, sub-heading, a status label and a two-part footer.
 */
class ListingWithoutFilterItemModel {
    var heading: String? = null
    var subHeading: String? = null
    var status: Status? = null
    var footer: Footer? = null
    var deeplink: DeeplinkModel? = null

    /**
     * Status carries its own colour and image URL.
     */
    class Status {
        var text: String? = null
        var color: String? = null
        var url: String? = null
    }

    /**
     * The footer has two parallel parts: heading1, headingColor1 and headingIcon1 go together, as
     * do the fields ending in 2.
     */
    class Footer {
        var heading1: String? = null
        var heading2: String? = null
        var headingColor1: String? = null
        var headingColor2: String? = null
        var headingIcon1: String? = null
        var headingIcon2: String? = null
    }
}
