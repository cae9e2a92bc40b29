package app.live.events

/**
 * The chat was turned on in the live settings.
 */
class ChatEnabledEvent : LiveEvent()
