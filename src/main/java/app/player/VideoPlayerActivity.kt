/*
 * Exposes the player's test of which ExoPlayer renderers get a quality choice, through a JvmStatic
 * companion function that Java can call without an instance.
 */
package app.player

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import co.valmera.app.ui.base.BaseActivity

/**
 * The video player screen.
 */
class VideoPlayerActivity : BaseActivity() {

    companion object {
        /** Whether the quality menu lists the tracks of this renderer: video renderers with tracks. */
        @JvmStatic
        fun isSupportedRenderer(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo, rendererIndex: Int): Boolean {
            // A renderer with no track groups is rejected before its type is checked.
            if (mappedTrackInfo.getTrackGroups(rendererIndex).length == 0) return false
            return mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO
        }
    }
}
