/*
 * Carries an updated elapsed time, held as a string, in a LiveEvent.
 */
package app.live.events

class ElapsedTimeEvent(val updatedTime: String) : LiveEvent()
