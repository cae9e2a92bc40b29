package app.live.events

/**
 * The tutor allowed this student to speak.
 */
class SpeakerAllowedEvent : LiveEvent()
