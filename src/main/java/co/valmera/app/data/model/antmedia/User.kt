package co.valmera.app.data.model.antmedia

/**
 * The sender of a live chat message.
 */
class User(
    var id: Int = 0,
    var name: String = "",
    var image: String = ""
)
