/*
 * Builds a new Gson JsonObject on each call, with one property for each non-null argument plus a
 * timestamp in epoch milliseconds taken at call time.
 */
package app.data.funnel

import com.google.gson.JsonObject

/**
 * Builds the body of a store funnel event (POST v2/course/storeEvent/track).
 */
object FunnelEventFactory {

    /** One event: the screen element it came from, what happened, and its data; nulls are left out. */
    fun createFunnelEvent(uiId: Int?, event: String?, data: String?, eventGroup: String?, contentType: String?): JsonObject =
        JsonObject().apply {
            uiId?.let { addProperty("uiId", it) }
            event?.let { addProperty("event", it) }
            data?.let { addProperty("data", it) }
            eventGroup?.let { addProperty("eventGroup", it) }
            contentType?.let { addProperty("contentType", it) }
            // Always added, even when every other argument is null, so the smallest body holds
            // only the timestamp.
            addProperty("timestamp", System.currentTimeMillis())
        }
}
