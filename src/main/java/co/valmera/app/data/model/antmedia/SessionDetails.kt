/*
 * sessionId may be null when absent; streamKey defaults to empty.
 */
package co.valmera.app.data.model.antmedia

/**
 * A live session's details as the socket sends them.
 */
class SessionDetails {
    var sessionId: String? = null
    var streamKey: String = ""
}
