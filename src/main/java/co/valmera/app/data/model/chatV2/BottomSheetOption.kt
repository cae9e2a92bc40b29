/*
 * deeplink starts as a fresh DeeplinkModel rather than null; text and icon start null.
 */
package co.valmera.app.data.model.chatV2

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * One option of an options bottom sheet and where it leads.
 */
class BottomSheetOption {
    var text: String? = null
    var icon: String? = null
    var deeplink: DeeplinkModel = DeeplinkModel()
}
