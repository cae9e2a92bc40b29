package co.valmera.app.data.model.antmedia

/**
 * A line of the live chat. messageType is a RequestStatus ordinal for chat messages, 93 for a
 * raised hand and 98 for a chat on/off notice; isAllowed is set once a raised hand is accepted.
 */
class Messages(
    var name: String = "",
    var message: String = "",
    var time: String = "",
    var messageType: Int = 0,
    var connectionID: String = "",
    var isAllowed: Boolean = false
)
