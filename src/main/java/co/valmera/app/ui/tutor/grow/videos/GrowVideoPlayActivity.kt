package co.valmera.app.ui.tutor.grow.videos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import co.khal.huvon.R
import co.valmera.app.data.model.grow.videos.VideoTemplate
import co.valmera.app.ui.base.BaseActivity

/** A video template opened from the template list (or another source), in its category. */
class GrowVideoPlayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grow_video_play)
        findViewById<TextView>(R.id.tv_grow_video_name).text = intent.getStringExtra(EXTRA_TEMPLATE_NAME)
    }

    companion object {
        const val EXTRA_TEMPLATE_ID = "EXTRA_TEMPLATE_ID"
        const val EXTRA_TEMPLATE_NAME = "EXTRA_TEMPLATE_NAME"
        const val EXTRA_SOURCE = "EXTRA_SOURCE"
        const val EXTRA_CATEGORY = "EXTRA_CATEGORY"

        fun intentFor(context: Context, template: VideoTemplate, source: String, category: String?): Intent =
            Intent(context, GrowVideoPlayActivity::class.java)
                .putExtra(EXTRA_TEMPLATE_ID, template.id)
                .putExtra(EXTRA_TEMPLATE_NAME, template.name)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_CATEGORY, category)
    }
}
