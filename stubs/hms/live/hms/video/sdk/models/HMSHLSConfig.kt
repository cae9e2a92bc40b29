/*
 * Stand-in for the 100ms live-video SDK (live.hms.video): the HLS streaming settings of a room.
 */
package live.hms.video.sdk.models

class HMSHLSConfig
