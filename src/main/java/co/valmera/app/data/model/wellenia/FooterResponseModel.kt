/*
 * Describes a card footer; epoch1 and epoch2 are nullable Longs, so an omitted time is null and
 * distinct from the -1 value.
 */
package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * The footer line of a card. epoch1 and epoch2 are epoch millis, -1 for none.
 */
class FooterResponseModel {
    var icon: String? = null
    var heading: String? = null
    var text1: String? = null
    var txt: String? = null
    var epoch1: Long? = null
    var epoch2: Long? = null
    var deeplink: DeeplinkModel? = null
}
