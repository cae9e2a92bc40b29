/*
 * Describes one card inside a dashboard card, filled by JSON mapping; every field defaults to
 * null, so code reading it must handle any absent part.
 */
package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * One card inside a dashboard card's list: texts, image, labels, footer and where it leads.
 */
class CardResponseModel {
    var title: String? = null
    var heading: String? = null
    var headingColor: String? = null
    var subHeading: String? = null
    var text: String? = null
    var description: String? = null
    var descriptionIcon: String? = null
    var descriptionColor: String? = null
    var imageUrl: String? = null
    /**
     * Dates and times arrive as plain strings; this class does no parsing of them.
     */
    var startDate: String? = null
    var endDate: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var statusType: String? = null
    var statusText: String? = null
    var cta: CTAModel? = null
    var viewAll: CTAModel? = null
    var deeplink: DeeplinkModel? = null
    /**
     * emblem and emblem1 to emblem5 are separate fixed slots rather than a list, while tagsArray
     * holds any number of labels.
     */
    var emblem: EmblemModel? = null
    var emblem1: EmblemModel? = null
    var emblem2: EmblemModel? = null
    var emblem3: EmblemModel? = null
    var emblem4: EmblemModel? = null
    var emblem5: EmblemModel? = null
    var footer: FooterResponseModel? = null
    var footer1: FooterResponseModel? = null
    var tagsArray: ArrayList<EmblemModel>? = null
    var threeDotMenu: ArrayList<CTAModel>? = null
}
