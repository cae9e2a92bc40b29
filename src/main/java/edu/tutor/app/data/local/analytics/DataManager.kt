/*
 * Forwards each screen event's name and property map, unchanged, to EventTracker.track, passing
 * null as the third argument.
 */
package edu.tutor.app.data.local.analytics

import app.data.analytics.events.EventTracker
import javax.inject.Inject

/** The screen-analytics tracker the live list reports its taps to (not the app's data facade). */
class DataManager @Inject constructor() {

    fun track(name: String, properties: HashMap<String, Any>) {
        EventTracker.track(name, properties, null)
    }
}
