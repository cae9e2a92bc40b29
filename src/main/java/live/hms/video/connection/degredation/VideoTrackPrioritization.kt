/*
 * Orders the active remote video tracks so that screenshare tracks come first, then tracks whose
 * peer role has higher priority. sortAddedVideoTracksByPriority gets the tracks from the
 * constructor's supplier and wraps each in a TrackSorting, with its role priority looked up in the
 * given SDKStore. It sorts them with trackComparator and then unwraps the tracks.
 */
package live.hms.video.connection.degredation

import live.hms.video.media.tracks.HMSRemoteVideoTrack
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.sdk.SDKStore

class VideoTrackPrioritization(private val getAllActiveVideoTracks: () -> Collection<HMSRemoteVideoTrack>) {
    data class TrackSorting(
        val id: String,
        val isScreenshare: Boolean,
        val priority: Int,
        val track: HMSRemoteVideoTrack
    )
    private fun getTrackRolePriority(store: SDKStore, track: HMSTrack): Int {
        /**
         * Falls back to 0 when no peer owns the track or the peer has no role.
         */
        return store.getPeerByTrackId(track.trackId)?.hmsRole?.priority ?: 0
    }
    private fun isScreenshareTrack(track: HMSTrack): Boolean {
        return track.source == "screen"
    }

    /**
     * Prioritize tracks with a certain order
     * 1. Screenshare tracks
     * 2. Tracks belonging to higher priority roles
     */

    val trackComparator : Comparator<TrackSorting> = Comparator { o1, o2 ->
        if(o1.isScreenshare && o2.isScreenshare) {
            // Orders by descending priority: with priorities 5 and 2, 2 - 5 = -3 puts the
            // priority-5 track first.
            o2.priority - o1.priority
        } else if (o1.isScreenshare) {
            return@Comparator -1
        } else if (o2.isScreenshare) {
            return@Comparator 1
        } else {
            o2.priority - o1.priority
        }
    }

    fun sortAddedVideoTracksByPriority(sdkStore: SDKStore) : List<HMSRemoteVideoTrack> {
        val videoTracks = getAllActiveVideoTracks()
        val trackSorted = videoTracks.map {
            TrackSorting(
                    id = it.trackId,
                    isScreenshare = isScreenshareTrack(it),
                    priority = getTrackRolePriority(sdkStore, it),
                    track = it)
        }.sortedWith(trackComparator)

        return trackSorted.map { it.track }
    }
}
