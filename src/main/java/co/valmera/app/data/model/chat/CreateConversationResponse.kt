/*
 * Both levels default to non-null values: an empty ConversationDetail whose conversationId is an
 * empty string.
 */
package co.valmera.app.data.model.chat

/**
 * The conversation that was created.
 */
class CreateConversationResponse {
    var conversationDetail: ConversationDetail = ConversationDetail()

    class ConversationDetail {
        var conversationId: String = ""
    }
}
