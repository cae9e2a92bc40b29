/*
 * AnalyticsManager is a single object whose only method logs the event properties through Timber
 * at info level.
 */
package edu.tutor.app.data.analytics

import android.app.Activity
import timber.log.Timber

/** Analytics facade: events are written to the log under the "Analytics" tag (no service is connected). */
object AnalyticsManager {

    /**
     * The activity is never used. The map is formatted with its toString, and a null map is logged
     * as the text null.
     */
    fun track(activity: Activity?, properties: Map<String, Any?>?) {
        Timber.tag("Analytics").i("%s", properties)
    }
}
