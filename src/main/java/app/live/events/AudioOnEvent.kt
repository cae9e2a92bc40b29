package app.live.events

/**
 * The live audio was turned on.
 */
class AudioOnEvent : LiveEvent()
