package co.valmera.app.data.model.chatV2

/**
 * A page of the users a chat can add (GET /v2/chats/users/get): the users, how many there are in
 * all, and whether the caller may add recipients (a YesNo value).
 */
class ChatUsersResponseModel {
    var data: Data = Data()

    class Data {
        var users: ArrayList<ChatUser> = ArrayList()
        var totalCount: Int = 0
        var recipientAllowed: Int = 0
    }
}
