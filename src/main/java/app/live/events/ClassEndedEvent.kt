package app.live.events

/**
 * The tutor ended the class.
 */
class ClassEndedEvent : SessionEndedEvent()
