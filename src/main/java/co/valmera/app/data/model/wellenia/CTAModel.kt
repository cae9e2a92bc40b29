/*
 * Holds a call to action's display strings and a DeeplinkModel target, plus an optional prompt
 * made of a title, message and button text. Every field may be null.
 */
package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/**
 * A card's call to action: its label and colours, and where it leads.
 */
class CTAModel {
    var text: String? = null
    var heading: String? = null
    var color: String? = null
    var bgColor: String? = null
    var icon: String? = null
    var deeplink: DeeplinkModel? = null
    var creditsExhaustedPrompt: CreditsExhaustedPrompt? = null

    /**
     * What is shown instead of going live when the live credits are used up.
     */
    class CreditsExhaustedPrompt {
        var title: String? = null
        var message: String? = null
        var buttonText: String? = null
    }
}
