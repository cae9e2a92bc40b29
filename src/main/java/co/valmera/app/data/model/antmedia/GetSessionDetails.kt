package co.valmera.app.data.model.antmedia

/**
 * Asks for a session's details (get_session_details).
 */
class GetSessionDetails(
    var userName: String = "",
    var orgId: String = "",
    var sessionId: String = "",
    var batchName: String = "",
    var platform: String = ""
)
