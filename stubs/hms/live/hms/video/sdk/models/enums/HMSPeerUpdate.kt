/*
 * Stand-in for the 100ms live-video SDK (live.hms.video): what changed about a peer.
 */
package live.hms.video.sdk.models.enums

enum class HMSPeerUpdate { PEER_JOINED, PEER_LEFT, ROLE_CHANGED, METADATA_CHANGED }
