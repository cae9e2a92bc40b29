/*
 * Sends analytics events only to Timber, at info level, one line per event.
 */
package app.core.main.data.analytics

import android.content.Context
import timber.log.Timber

/** Analytics facade: events are written to the log under the "Analytics" tag (no service is connected). */
object AnalyticsLogger {

    /**
     * A null properties map prints as null.
     */
    fun log(event: String, properties: Map<String, Any?>?, context: Context?) {
        Timber.tag("Analytics").i("%s %s", event, properties)
    }
}
