/*
 * Carries one log line, with its type and tag, in a LiveEvent.
 */
package app.live.events

class LogMessageEvent(val logType: String, val tag: String, val log: String) : LiveEvent()
