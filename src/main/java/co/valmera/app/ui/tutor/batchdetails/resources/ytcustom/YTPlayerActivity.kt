/*
 * Extends PlayVideoActivity's player with an optional speed label laid over the top end corner.
 * rate indexes RATES; each tap advances it and pushes the new speed into the page's video element
 * by script, so only the WebView branch changes speed.
 */
package co.valmera.app.ui.tutor.batchdetails.resources.ytcustom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import co.khal.huvon.R
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity

/**
 * A batch or free video of YouTube (its key) in YouTube's embedded player. With speed control on,
 * a button steps the playback speed through [RATES].
 */
class YTPlayerActivity : PlayVideoActivity() {

    /**
     * This indexes into RATES and starts at 0, so the first label reads 1.
     */
    private var rate = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super has already set the content view, so returning here leaves the plain player.
        if (!intent.getBooleanExtra("PARAM_SPEED_CONTROL", false)) return
        val speed = TextView(this).apply {
            text = getString(R.string.playback_speed, RATES[rate])
            setPadding(24, 24, 24, 24)
            setOnClickListener {
                // The index wraps around as 0, 1, 2, 3, 0, so the speeds go 1, 1.5, 2, 0.5 and
                // back to 1.
                rate = (rate + 1) % RATES.size
                text = getString(R.string.playback_speed, RATES[rate])
                // webView is null when the id was an http link, and in that case only the label
                // changes.
                webView?.evaluateJavascript("document.querySelector('video').playbackRate = ${RATES[rate]}", null)
            }
        }
        addContentView(speed, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    companion object {
        /**
         * The rates are kept as strings so that the same value feeds both the label and the
         * script.
         */
        private val RATES = listOf("1", "1.5", "2", "0.5")

        /** The player of a YouTube video (key), as an HTML embed or the native player. */
        fun createIntent(
            context: Context,
            isYoutubeHtml: Boolean,
            speedControl: Boolean,
            key: String?,
            batchId: String?,
            source: String?,
            resourceId: Int,
            sharingData: AppSharingData?
        ): Intent = Intent(context, YTPlayerActivity::class.java)
            .putExtra("PARAM_IS_YOUTUBE_HTML", isYoutubeHtml)
            .putExtra("PARAM_SPEED_CONTROL", speedControl)
            .putExtra("PARAM_VIDEO_ID", key)
            .putExtra("PARAM_SOURCE_ID", batchId)
            .putExtra("PARAM_SOURCE", source)
            .putExtra("PARAM_VIDEO_RESOURCE_ID", resourceId)
            .putExtra("PARAM_SHAREABILITY_DATA", sharingData)
    }
}
