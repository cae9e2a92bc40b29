/*
 * Track-selection factory whose adaptive selections start on the lowest-bitrate track. Every other
 * track in the group is excluded for a timed period when the selection is created. The type and
 * adaptationCheckpoints arguments are not used.
 */
package app.ui.player.support

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.common.collect.ImmutableList

class MinBitrateTrackSelectionFactory : AdaptiveTrackSelection.Factory() {

    /**
     * The exclusions expire after this long, after which the adaptive logic may pick any track
     * again.
     */
    private val blacklistDurationMs: Long = 10000 // 10 seconds

    public override fun createAdaptiveTrackSelection(
        group: TrackGroup,
        tracks: IntArray,
        type: Int,
        bandwidthMeter: BandwidthMeter,
        adaptationCheckpoints: ImmutableList<AdaptiveTrackSelection.AdaptationCheckpoint>
    ): AdaptiveTrackSelection {
        val baseSelection = AdaptiveTrackSelection(group, tracks, bandwidthMeter)

        // Find the index of the track with the minimum bitrate
        var minBitrate = Integer.MAX_VALUE
        var minBitrateIndex = -1

        // Strict less-than keeps the first track on ties; for bitrates 800000, 300000, 300000 the
        // index is 1. An unknown bitrate is Format.NO_VALUE (-1), so such a track wins.
        for (i in tracks.indices) {
            val format: Format = group.getFormat(tracks[i])
            val bitrate = format.bitrate

            if (bitrate < minBitrate) {
                minBitrate = bitrate
                minBitrateIndex = i
            }
        }

        // Blacklist every track but the one with the minimum bitrate (by its index in the selection)
        if (minBitrateIndex != -1) {
            // With bitrates 800000, 300000, 1200000 the tracks at 0 and 2 are excluded. indexOf
            // turns each group track index into its position within the selection.
            for (i in tracks.indices) if (i != minBitrateIndex) baseSelection.blacklist(baseSelection.indexOf(tracks[i]), blacklistDurationMs)
        }

        return baseSelection
    }




}
