package co.valmera.app.data.model.antmedia

/**
 * Names the session a socket request is about (get_students).
 */
class SessionID(var sessionId: String = "")
