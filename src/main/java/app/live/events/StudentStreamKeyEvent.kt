/*
 * Carries a student's stream key string in a LiveEvent.
 */
package app.live.events

class StudentStreamKeyEvent(val studentStreamKey: String) : LiveEvent()
