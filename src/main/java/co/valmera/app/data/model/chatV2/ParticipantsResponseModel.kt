/*
 * Every level is nullable: participantsResponse, then participantList, then each participant's id,
 * name and canReply, which is a boxed Int.
 */
package co.valmera.app.data.model.chatV2

/**
 * A page of a conversation's participants.
 */
class ParticipantsResponseModel {
    var participantsResponse: ParticipantsResponse? = null

    class ParticipantsResponse {
        var participantList: ArrayList<Participant>? = null
    }

    class Participant {
        var id: Int? = null
        var name: String? = null
        var canReply: Int? = null
    }
}
