/*
 * Stand-in for the 100ms live-video SDK (live.hms.video): how to join a room — the user's name,
 * the room's auth token (from the app's backend) and the peer's first metadata.
 */
package live.hms.video.sdk.models

class HMSConfig(val userName: String, val authtoken: String, val metadata: String = "", val customerUserID: String = "")
