package co.valmera.app.data.model.antmedia

/**
 * A participant joining a live session (join_session). joinedAt is epoch millis as text.
 */
class JoinSession(
    var sessionId: String = "",
    var isTutor: Boolean = false,
    var uid: String = "",
    var name: String = "",
    var image: String = "",
    var joinedAt: String = "",
    var platform: String = "",
    var connectionID: String = ""
)
