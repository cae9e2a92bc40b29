package app.live.events

/**
 * The tutor turned this student's camera off.
 */
class CameraOffEvent : LiveEvent()
