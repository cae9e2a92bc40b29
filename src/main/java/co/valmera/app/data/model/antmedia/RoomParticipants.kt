/*
 * A mutable entry of the live room list that joins the socket-side ids with the live SDK's peer
 * and the student metadata. Every field has a default, so an entry can be created empty and filled
 * in as events arrive.
 */
package co.valmera.app.data.model.antmedia

import co.valmera.app.data.model.hms.HmsStudentMetaData
import live.hms.video.sdk.models.HMSPeer

/**
 * A participant of a live session as the room list shows it. participantImage is a drawable
 * resource; userType is 0 for the tutor and 1 for a student; requestStatus is a RequestStatus
 * ordinal. uniqueID is the user id, hmsUniqueID the live SDK's customer id. hmsPeer is the live
 * SDK's peer.
 */
class RoomParticipants(
    var name: String? = null,
    var connectionID: String? = null,
    var participantImage: Int = 0,
    var muted: Boolean = false,
    var isHandRaiseRequested: Boolean = false,
    var requestStatus: Int = 0,
    var userType: Int = 0,
    var uniqueID: Int = 0,
    var hmsUniqueID: String = "",
    var isSpeaking: Boolean = false,
    var hmsPeer: HMSPeer? = null,
    var studentMetaData: HmsStudentMetaData? = null
) {
    /**
     * Declared outside the constructor, so it cannot be set on creation and always starts at 0.
     */
    var countDuplicateTutorSpecific: Int = 0
}
