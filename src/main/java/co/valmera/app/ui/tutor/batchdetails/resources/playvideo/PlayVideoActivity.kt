/*
 * Chooses its player from the id's form: anything starting with http goes to ExoPlayer, and
 * everything else is treated as a YouTube id in a WebView. player and webView are exposed
 * read-only, so subclasses such as YTPlayerActivity can drive whichever one was built.
 */
package co.valmera.app.ui.tutor.batchdetails.resources.playvideo

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.BaseActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Plays the video PARAM_VIDEO_ID: a hosted one (its link) with ExoPlayer, as OnlineExoPlayerActivity
 * does; a YouTube one (its video id, as the course, live and help videos give it) in YouTube's
 * embedded player, without suggested videos when PARAM_IS_HIDE_SUGGESTION.
 */
open class PlayVideoActivity : BaseActivity() {

    var player: SimpleExoPlayer? = null
        private set

    var webView: WebView? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, which takes the YouTube branch.
        val video = intent.getStringExtra("PARAM_VIDEO_ID").orEmpty()
        if (video.startsWith("http")) {
            val playerView = PlayerView(this)
            setContentView(playerView)
            player = SimpleExoPlayer.Builder(this, (application as ValmeraApplication).buildRenderersFactory(false)).build().also {
                playerView.player = it
                it.setMediaItem(MediaItem.fromUri(Uri.parse(video)))
                it.prepare()
                // playWhenReady starts playback as soon as prepare has readied the media.
                it.playWhenReady = true
            }
        } else {
            val suggestions = if (intent.getBooleanExtra("PARAM_IS_HIDE_SUGGESTION", false)) "?rel=0" else ""
            webView = WebView(this).apply {
                // JavaScript must be on for the embedded player page to run.
                settings.javaScriptEnabled = true
                loadUrl("https://www.youtube.com/embed/$video$suggestions")
            }
            setContentView(webView)
        }
    }

    override fun onDestroy() {
        // Releasing frees the player's resources, and nulling it stops later use of a released
        // player.
        player?.release()
        player = null
        super.onDestroy()
    }
}
