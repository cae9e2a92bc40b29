package app.live.overlay

/**
 * The floating chat shown over other apps during a live session.
 */
class ChatOverlayService
