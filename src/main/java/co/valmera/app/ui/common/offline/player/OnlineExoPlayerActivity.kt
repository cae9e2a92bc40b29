/*
 * Builds its own player layout in code and plays the content passed in under EXTRA_CONTENT.
 * onCreate sets the result first, copying the two sampling extras back with false and 0 as
 * defaults. It creates the track selector and player only when the content has a url. The quality
 * button fills BitrateMenu from the selector's current mapped tracks, and onDestroy releases the
 * player.
 */
package co.valmera.app.ui.common.offline.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.player.bitrate.BitrateMenu
import app.ui.player.support.MinBitrateTrackSelectionFactory
import co.khal.huvon.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.VideoQuality
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Plays a content video with ExoPlayer, from its last seek position. The sampling extras it was
 * opened with go back in its result, so the opener can tell the viewer that the free preview ended.
 * Playback starts at the lowest bitrate; the quality button picks another, or Auto again.
 */
class OnlineExoPlayerActivity : BaseActivity() {

    var player: SimpleExoPlayer? = null
        private set

    var content: ContentBaseModel? = null
        private set

    var trackSelector: DefaultTrackSelector? = null
        private set

    /**
     * The callback reads player at call time, so after onDestroy clears the field it does nothing.
     */
    val bitrateMenu = BitrateMenu { player?.playWhenReady = true }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val playerView = PlayerView(this).apply { id = R.id.player_view }
        val qualityButton = TextView(this).apply {
            id = R.id.player_quality
            setText(R.string.player_quality)
            setPadding(24, 24, 24, 24)
            setOnClickListener { showQualityMenu(it) }
        }
        setContentView(FrameLayout(this).apply {
            addView(playerView)
            // Added after the player view, the button is drawn on top of it in the top-right
            // corner.
            addView(qualityButton, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        })
        content = intent.getSerializableExtra(EXTRA_CONTENT) as? ContentBaseModel
        title = content?.name
        // The result is set before anything can fail, so a missing url or an early back press
        // still returns RESULT_OK with the sampling values.
        setResult(Activity.RESULT_OK, Intent()
            .putExtra(PARAM_SAMPLING_ENABLED, intent.getBooleanExtra(PARAM_SAMPLING_ENABLED, false))
            .putExtra(PARAM_SAMPLING_DURATION, intent.getLongExtra(PARAM_SAMPLING_DURATION, 0)))
        // With no content or no url, the screen keeps an empty player view and has neither player
        // nor selector.
        val url = content?.url ?: return
        trackSelector = DefaultTrackSelector(this, MinBitrateTrackSelectionFactory())
        player = SimpleExoPlayer.Builder(this, (application as ValmeraApplication).buildRenderersFactory(false))
            .setTrackSelector(trackSelector!!).build().also {
            playerView.player = it
            // Playback starts at lastSeek in milliseconds, or at 0 when lastSeek is null.
            it.setMediaItem(MediaItem.fromUri(Uri.parse(url)), content?.lastSeek ?: 0L)
            it.prepare()
            it.playWhenReady = true
        }
    }

    /** The quality picker below [anchor]: Auto and each video track the player can play. */
    fun showQualityMenu(anchor: View) {
        // Before the player is built there is no selector, so the button does nothing.
        val selector = trackSelector ?: return
        bitrateMenu.showBitrateMenu(this, selector, videoQualities(selector))
        // The popup is shown once showBitrateMenu has received the list, anchored below the
        // button.
        bitrateMenu.mPopupWindowBitrate.showAsDropDown(anchor)
    }

    private fun videoQualities(selector: DefaultTrackSelector): ArrayList<VideoQuality> {
        val qualities = ArrayList<VideoQuality>()
        // This is null until the player has mapped its tracks, and the menu list is then empty.
        val info = selector.currentMappedTrackInfo ?: return qualities
        val names = DefaultTrackNameProvider(resources)
        for (renderer in 0 until info.rendererCount) {
            if (info.getRendererType(renderer) != C.TRACK_TYPE_VIDEO) continue
            val auto = getString(R.string.auto)
            // Auto is added once for each video renderer, with no override and an empty bitrate
            // string.
            qualities += VideoQuality(auto, renderer, null, C.TRACK_TYPE_VIDEO, SpannableStringBuilder(auto), "")
            val groups = info.getTrackGroups(renderer)
            for (group in 0 until groups.length) for (track in 0 until groups[group].length) {
                // Tracks that the device cannot handle are left out of the menu.
                if (info.getTrackSupport(renderer, group, track) != C.FORMAT_HANDLED) continue
                val format = groups[group].getFormat(track)
                val name = names.getTrackName(format)
                // Each entry keeps its group and track as an override, so group 0, track 2 gives
                // SelectionOverride(0, 2). The bitrate is kept as text, and it reads "-1" when the
                // format's bitrate is unknown.
                qualities += VideoQuality(name, renderer, DefaultTrackSelector.SelectionOverride(group, track),
                    C.TRACK_TYPE_VIDEO, SpannableStringBuilder(name), format.bitrate.toString())
            }
        }
        return qualities
    }

    override fun onDestroy() {
        // The player is released and cleared before super, so later menu callbacks find no player.
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_CONTENT = "PARAM_CONTENT_MODEL"
        const val EXTRA_SOURCE = "PARAM_SOURCE"
        const val PARAM_SAMPLING_ENABLED = "PARAM_SAMPLING_ENABLED"
        const val PARAM_SAMPLING_DURATION = "PARAM_SAMPLING_DURATION"

        /** [source] says where the video is played from (1: a course's content). */
        fun newIntent(context: Context, content: ContentBaseModel, source: Int): Intent =
            Intent(context, OnlineExoPlayerActivity::class.java)
                .putExtra(EXTRA_CONTENT, content)
                .putExtra(EXTRA_SOURCE, source)
    }
}
