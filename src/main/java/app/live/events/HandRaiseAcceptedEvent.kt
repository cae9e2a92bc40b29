package app.live.events

/**
 * The tutor accepted this student's raised hand.
 */
class HandRaiseAcceptedEvent : LiveEvent()
