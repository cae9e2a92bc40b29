/*
 * Writes a listing opening to the log as one open_listing line; the context is unused, and only
 * its screen is kept from the deeplink.
 */
package app.data.analytics

import android.content.Context
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import timber.log.Timber

/** Analytics facade for card listings: written to the log under the "Analytics" tag (no service is connected). */
object CardAnalytics {

    /** The "view all" of a card's listing was opened. */
    fun openListing(context: Context?, position: Int, type: String?, title: String?, deeplink: DeeplinkModel?) {
        Timber.tag("Analytics").i("open_listing %s", mapOf("position" to position, "type" to type, "title" to title, "screen" to deeplink?.screen))
    }
}
