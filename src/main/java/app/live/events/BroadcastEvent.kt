package app.live.events

/**
 * A broadcast (student event 154) from another connection of the session.
 */
class BroadcastEvent(val message: String) : LiveEvent()
