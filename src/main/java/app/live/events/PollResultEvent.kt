/*
 * Wraps a poll result, held as a raw string, in a LiveEvent.
 */
package app.live.events

class PollResultEvent(val sPollResult: String) : LiveEvent()
