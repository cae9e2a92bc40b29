/*
 * Values are stored by ordinal, so reordering or inserting constants changes what saved rows mean.
 */
package app.live.utils

/**
 * A participant's speaking request (accepted or rejected) and a chat line's direction. The
 * ordinal is what RoomParticipants.requestStatus and Messages.messageType store.
 */
enum class RequestStatus {
    ACCEPTED,
    REJECTED,
    INCOMING_MESSAGE,
    OUTGOING_MESSAGE
}
