/*
 * Stand-in for the 100ms live-video SDK (live.hms.video): a participant of a room, with the role
 * and the metadata the room keeps for it.
 */
package live.hms.video.sdk.models

import live.hms.video.sdk.models.role.HMSRole

open class HMSPeer(
    val peerID: String,
    val name: String,
    val customerUserID: String,
    hmsRole: HMSRole,
    metadata: String
) {
    var hmsRole: HMSRole = hmsRole
        internal set
    var metadata: String = metadata
        internal set
}
