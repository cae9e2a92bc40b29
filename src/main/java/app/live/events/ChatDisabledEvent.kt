package app.live.events

/**
 * The chat was turned off in the live settings.
 */
class ChatDisabledEvent : LiveEvent()
