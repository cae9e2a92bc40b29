package app.live.events

/**
 * The tutor turned this student's camera on.
 */
class CameraOnEvent : LiveEvent()
