package co.valmera.app.data.model.antmedia

/**
 * A live chat message as sent (send_msg) and received.
 */
class SendNewMessage(
    var userId: String = "",
    var sessionId: String = "",
    var message: String = "",
    var user: User = User(),
    var sent_at: String = "",
    var connectionId: String = ""
)
