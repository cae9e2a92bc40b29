/*
 * Stand-in for the 100ms live-video SDK (live.hms.video): what a joined client is told about its
 * room.
 */
package live.hms.video.sdk

import live.hms.video.error.HMSException
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.enums.HMSPeerUpdate

interface HMSUpdateListener {
    /**
     * Gets only the room's id here, where the 100ms SDK passes the joined HMSRoom.
     */
    fun onJoin(roomId: String)
    fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer)
    fun onMessageReceived(message: HMSMessage)
    fun onError(error: HMSException)
}
