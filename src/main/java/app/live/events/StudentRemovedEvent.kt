package app.live.events

/**
 * The tutor took a student's speaking turn away.
 */
class StudentRemovedEvent : LiveEvent()
