package co.valmera.app.data.model.chatV2

/**
 * A user the chat can reach.
 */
class ChatUser
