/*
 * Payload of a started live class; the strings default to empty rather than null, and each flag
 * defaults to false.
 */
package co.valmera.app.data.model.antmedia

/**
 * A live class has started: its stream, where it is served, and what starts disabled.
 */
class ClassStarted {
    var sessionId: String? = null
    var streamKey: String = ""
    var cdnUrl: String = ""
    var isVideoDisabled: Boolean = false
    var isAudioDisabled: Boolean = false
    var isChatDisabled: Boolean = false
}
