package app.live.events

/**
 * Base of every event that travels on the live session's event bus.
 */
open class LiveEvent
