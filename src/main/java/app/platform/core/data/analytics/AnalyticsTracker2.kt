/*
 * Each event is one info log line, for example "user 5: {screen=home}"; a null id prints "null".
 */
package app.platform.core.data.analytics

import android.content.Context
import timber.log.Timber

/** Analytics facade: events are written to the log under the "Analytics" tag (no service is connected). */
object AnalyticsTracker2 {

    /** An event about one user (id -1 when there is none). */
    fun sendEvent(context: Context?, properties: Map<String, Any?>?, id: Int?) {
        Timber.tag("Analytics").i("user %s: %s", id, properties)
    }
}
