/*
 * Describes one card label; isTextStrike and epoch1 are nullable, so an omitted value is null
 * rather than false or 0.
 */
package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * A small label on a card (a tag, a price, a badge): its text, colours and icon.
 */
class EmblemModel {
    var text: String? = null
    var value: String? = null
    var color: String? = null
    var bgColor: String? = null
    var icon: String? = null
    var isTextStrike: Boolean? = null
    var epoch1: Long? = null
    var deeplink: DeeplinkModel? = null
}
