/*
 * id and name are both nullable and start null; id is a boxed Int.
 */
package co.valmera.app.data.model.chatV2

/**
 * A user the chat can reach (the chat users picker lists them: GET /v2/chats/users/get).
 */
class ChatUser {
    var id: Int? = null
    var name: String? = null
}
