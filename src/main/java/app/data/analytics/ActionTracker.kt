/*
 * Writes each action's property map to the log at info level under the Analytics tag; the context
 * is never read.
 */
package app.data.analytics

import android.content.Context
import timber.log.Timber

/** Analytics facade for user actions: written to the log under the "Analytics" tag (no service is connected). */
object ActionTracker {

    fun trackAction(properties: Map<String, Any?>?, context: Context?) {
        Timber.tag("Analytics").i("action %s", properties)
    }
}
