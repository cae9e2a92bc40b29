package app.live.events

/**
 * This student's microphone was turned off.
 */
class MicOffEvent : LiveEvent()
