package app.live.events

/**
 * The live audio was turned off.
 */
class AudioOffEvent : LiveEvent()
