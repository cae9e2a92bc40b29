package co.valmera.app.ui.tutor.batchdetails.resources.ytcustom

import android.content.Context
import android.content.Intent
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.appSharability.data.AppSharingData

class YTPlayerActivity : BaseActivity() {

    companion object {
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
