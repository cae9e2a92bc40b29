/*
 * Holds the extra keys for ExoPlayerActivity and a factory that fills them from a ContentItem; the
 * activity itself adds no code.
 */
package co.valmera.app.ui.common.offline.player

import android.content.Context
import android.content.Intent
import app.data.content.ContentItem
import co.valmera.app.ui.base.BaseActivity

/** The player of kept (offline-style) videos, such as a live class's recording. */
class ExoPlayerActivity : BaseActivity() {

    /**
     * newAgoraIntent fills all five keys, copying id, name, url and vidKey from the item. Whoever
     * reads them must use these keys and read PARAM_SOURCE as an Int.
     */
    companion object {
        const val PARAM_CONTENT_ID = "PARAM_CONTENT_ID"
        const val PARAM_CONTENT_NAME = "PARAM_CONTENT_NAME"
        const val PARAM_URL = "PARAM_URL"
        const val PARAM_VID_KEY = "PARAM_VID_KEY"
        const val PARAM_SOURCE = "PARAM_SOURCE"

        /** A live-video service recording ([item]'s url), played from [source]. */
        fun newAgoraIntent(context: Context, item: ContentItem, source: Int): Intent =
            Intent(context, ExoPlayerActivity::class.java)
                .putExtra(PARAM_CONTENT_ID, item.id)
                .putExtra(PARAM_CONTENT_NAME, item.name)
                .putExtra(PARAM_URL, item.url)
                .putExtra(PARAM_VID_KEY, item.vidKey)
                .putExtra(PARAM_SOURCE, source)
    }
}
