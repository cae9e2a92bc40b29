/*
 * Every tracking call goes through the private log, which writes an event name and a property map
 * at info level under the Analytics tag; the context arguments are never read. The card overload
 * builds its own map, while the other calls pass the caller's map through as it is, null included.
 */
package app.data.analytics

import android.content.Context
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import timber.log.Timber

/** Analytics facade: events are written to the log under the "Analytics" tag (no service is connected). */
object AnalyticsTracker3 {

    /** A tap on a card: its position, section title, CTA, where it leads and the screen. */
    fun trackEvent(context: Context?, position: Int, title: String?, cta: Any?, deeplink: DeeplinkModel?, screen: String? = null) {
        // The deeplink's screen goes under "screen" and the screen argument under "source"; a null
        // deeplink logs a null screen.
        log("card_click", mapOf("position" to position, "title" to title, "cta" to cta, "screen" to deeplink?.screen, "source" to screen))
    }

    fun trackEvent(context: Context?, properties: Map<String, Any?>?) = log("event", properties)

    fun trackWhatsapp(context: Context?, properties: Map<String, Any?>?) = log("whatsapp_click", properties)

    fun trackFilterOpen(context: Context?, properties: Map<String, Any?>?) = log("filter_open", properties)

    fun trackFilterApply(context: Context?, properties: Map<String, Any?>?) = log("filter_apply", properties)

    fun trackSortChange(context: Context?, properties: Map<String, Any?>?) = log("sort_change", properties)

    private fun log(event: String, properties: Map<String, Any?>?) {
        Timber.tag("Analytics").i("%s %s", event, properties)
    }
}
