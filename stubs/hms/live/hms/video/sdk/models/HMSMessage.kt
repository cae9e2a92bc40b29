/*
 * Stand-in for the 100ms live-video SDK (live.hms.video): a message sent within a room.
 */
package live.hms.video.sdk.models

class HMSMessage(val message: String, val type: String, val sender: HMSPeer?)
