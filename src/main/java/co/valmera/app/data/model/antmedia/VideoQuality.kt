package co.valmera.app.data.model.antmedia

import android.text.SpannableStringBuilder
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

/**
 * A video quality the player can switch to: the track, its renderer and selection, and the label
 * shown for it (videoBitrate) next to its bitrate.
 */
class VideoQuality(
    var trackLabel: String,
    var rendererIndex: Int,
    var selectionOverride: DefaultTrackSelector.SelectionOverride?,
    var type: Int,
    var videoBitrate: SpannableStringBuilder,
    var bitrate: String
)
