/*
 * Every field has a non-null default: the users list starts empty, and totalCount and
 * recipientAllowed start at 0.
 */
package co.valmera.app.data.model.chatV2

/**
 * A page of chat users (GET /v2/chats/users/get), their total and whether they may receive.
 */
class ChatUsersResponseModel {
    var data: Data = Data()

    class Data {
        var users: ArrayList<ChatUser> = ArrayList()
        var totalCount: Int = 0
        var recipientAllowed: Int = 0
    }
}
