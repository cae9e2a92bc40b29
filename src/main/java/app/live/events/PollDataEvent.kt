/*
 * Wraps poll data, held as a raw string, in a LiveEvent.
 */
package app.live.events

class PollDataEvent(val sPollData: String) : LiveEvent()
