package app.live.events

/**
 * The live session is over; the class-ended events the chat posts are its kinds.
 */
open class SessionEndedEvent : LiveEvent()
