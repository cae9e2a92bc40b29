/*
 * trackEvent with a user id logs "user <id>: <properties>": userId 5 with mapOf("a" to 1) gives
 * "user 5: {a=1}", and a null id or map prints as null. track puts the event name before the map,
 * separated by a space.
 */
package app.data

import android.app.Activity
import android.content.Context
import timber.log.Timber

/** Analytics facade: events are written to the log under the "Analytics" tag (no service is connected). */
object AnalyticsTracker {

    /** An event about one user. */
    fun trackEvent(context: Context?, properties: Map<String, Any?>?, userId: Int?) {
        Timber.tag("Analytics").i("user %s: %s", userId, properties)
    }

    fun trackEvent(context: Context?, properties: Map<String, Any?>?) {
        Timber.tag("Analytics").i("%s", properties)
    }

    fun track(event: String, properties: Map<String, Any?>?, context: Context?) {
        Timber.tag("Analytics").i("%s %s", event, properties)
    }

    fun trackStoreTabSelected(activity: Activity?, properties: Map<String, Any?>?) {
        track("store_tab_selected", properties, activity)
    }
}
