package co.valmera.app.data.model.antmedia

/**
 * Joins the socket room of a session (join_room).
 */
class JoinRoom(var sessionId: String = "")
