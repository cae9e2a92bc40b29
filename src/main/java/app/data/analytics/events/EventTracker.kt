/*
 * Turns a card click into a flat property map and hands it to track, with the card type as the
 * event name; track only writes it to the log, and the context is passed along but never read.
 */
package app.data.analytics.events

import android.content.Context
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import timber.log.Timber

/**
 * Analytics facade for card clicks and named events. No analytics service is connected: each event
 * is written to the log under the "Analytics" tag.
 */
object EventTracker {

    /** A tap on a home card: its type, where it sits, where it leads and what it shows. */
    fun trackCardClick(
        context: Context?,
        startTime: Int?,
        cardPosition: Int?,
        cardType: String,
        source: Any?,
        deeplink: DeeplinkModel?,
        url: String?,
        title: String?,
        cacheKey: String?,
        extraMap: Map<String, Any?>?
    ) {
        // A fresh HashMap leaves the caller's extraMap unchanged; the fixed keys are written after
        // it, so they win over any extra key of the same name.
        val properties = HashMap<String, Any?>(extraMap ?: emptyMap())
        properties["position"] = startTime
        properties["card_position"] = cardPosition
        properties["source"] = source
        properties["screen"] = deeplink?.screen
        properties["url"] = url
        properties["title"] = title
        properties["cache_key"] = cacheKey
        track(cardType, properties, context)
    }

    fun track(event: String, properties: Map<String, Any?>?, context: Context?) {
        Timber.tag("Analytics").i("%s %s", event, properties)
    }
}
