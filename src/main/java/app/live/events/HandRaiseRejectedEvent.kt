package app.live.events

/**
 * The tutor rejected this student's raised hand.
 */
class HandRaiseRejectedEvent : LiveEvent()
