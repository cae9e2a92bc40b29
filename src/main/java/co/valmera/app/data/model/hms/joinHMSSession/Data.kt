package co.valmera.app.data.model.hms.joinHMSSession

/**
 * The body of POST /v1/100ms/joinSession.
 */
class Data(
    var sessionId: String = "",
    var title: String = "",
    var isTutor: Boolean = false,
    var userId: String = "",
    var userName: String = "",
    var image: String = "",
    var platform: String = "",
    var appVersion: Int = 0
)
