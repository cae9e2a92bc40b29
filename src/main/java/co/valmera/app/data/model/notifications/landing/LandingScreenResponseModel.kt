/*
 * Holds a title and reuses the chat bottom-sheet option type for each entry, and both may be null.
 */
package co.valmera.app.data.model.notifications.landing

import co.valmera.app.data.model.chatV2.BottomSheetOption

/**
 * The notifications landing page: its title and the options it offers, each leading to a screen.
 */
class LandingScreenResponseModel {
    var title: String? = null
    var options: ArrayList<BottomSheetOption>? = null
}
