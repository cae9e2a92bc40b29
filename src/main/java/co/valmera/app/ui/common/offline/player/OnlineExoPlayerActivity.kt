package co.valmera.app.ui.common.offline.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import co.khal.huvon.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Plays a content video with ExoPlayer, from its last seek position. The sampling extras it was
 * opened with go back in its result, so the opener can tell the viewer that the free preview ended.
 */
class OnlineExoPlayerActivity : BaseActivity() {

    var player: SimpleExoPlayer? = null
        private set

    var content: ContentBaseModel? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val playerView = PlayerView(this).apply { id = R.id.player_view }
        setContentView(playerView)
        content = intent.getSerializableExtra(EXTRA_CONTENT) as? ContentBaseModel
        title = content?.name
        setResult(Activity.RESULT_OK, Intent()
            .putExtra(PARAM_SAMPLING_ENABLED, intent.getBooleanExtra(PARAM_SAMPLING_ENABLED, false))
            .putExtra(PARAM_SAMPLING_DURATION, intent.getLongExtra(PARAM_SAMPLING_DURATION, 0)))
        val url = content?.url ?: return
        player = SimpleExoPlayer.Builder(this, (application as ValmeraApplication).buildRenderersFactory(false)).build().also {
            playerView.player = it
            it.setMediaItem(MediaItem.fromUri(Uri.parse(url)), content?.lastSeek ?: 0L)
            it.prepare()
            it.playWhenReady = true
        }
    }

    override fun onDestroy() {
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
