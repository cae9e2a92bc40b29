/*
 * Carries a stream key together with its CDN URL in a single LiveEvent.
 */
package app.live.events

class StreamUrlEvent(val streamKey: String, val cdnURL: String) : LiveEvent()
