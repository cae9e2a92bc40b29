package app.live.events

/**
 * The class ended without the tutor ending it (the tutor's connection went away).
 */
class ClassEndedAbruptlyEvent : SessionEndedEvent()
