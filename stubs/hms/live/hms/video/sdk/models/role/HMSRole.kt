/*
 * Stand-in for the 100ms live-video SDK (live.hms.video): a role of a room.
 */
package live.hms.video.sdk.models.role

class HMSRole(val name: String, val priority: Int = 0)
