/*
 * Stand-in for the 100ms live-video SDK (live.hms.video): this client's own peer.
 */
package live.hms.video.sdk.models

import live.hms.video.sdk.models.role.HMSRole

class HMSLocalPeer(peerID: String, name: String, customerUserID: String, hmsRole: HMSRole, metadata: String) :
    HMSPeer(peerID, name, customerUserID, hmsRole, metadata)
