package app.live.events

/**
 * This student's microphone was turned on.
 */
class MicOnEvent : LiveEvent()
