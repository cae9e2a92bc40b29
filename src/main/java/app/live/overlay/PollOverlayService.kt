package app.live.overlay

/**
 * The floating poll shown over other apps during a live session.
 */
class PollOverlayService
