/*
 * Payload of a live class ending; sessionId stays null and expected stays false when absent.
 */
package co.valmera.app.data.model.antmedia

/**
 * A live class has ended; expected is false when it ended abruptly.
 */
class ClassEnded {
    var sessionId: String? = null
    var expected: Boolean = false
}
