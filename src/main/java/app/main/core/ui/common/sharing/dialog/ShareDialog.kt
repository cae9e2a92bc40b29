/*
 * Builds an AlertDialog from AppSharingData once in create and only wraps it, so show is the only
 * call left to callers. The title prefers the template's title and falls back to the organisation
 * name from the callbacks. With neither, the dialog has no title.
 */
package app.main.core.ui.common.sharing.dialog

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.data.analytics.events.EventTracker
import app.main.core.ui.common.sharing.ResourcesPageCallbacks
import co.khal.huvon.R
import co.valmera.app.ui.common.appSharability.data.AppSharingData

/**
 * Shows the message a video is shared with and, on Share, hands it to the apps that can send
 * text; the share's analytics event is sent then.
 */
class ShareDialog private constructor(private val dialog: AlertDialog) {

    fun show() {
        dialog.show()
    }

    companion object {
        fun create(context: Context, data: AppSharingData, callbacks: ResourcesPageCallbacks): ShareDialog {
            val title = data.templateData()?.title ?: callbacks.getOrganizationDetails()?.orgName
            val dialog = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(data.shareMessage)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.share) { _, _ ->
                    data.eventData?.let { EventTracker.track(it.eventName, it.eventData, context) }
                    // Tracking runs first, and a null eventData skips it. A share is therefore
                    // counted on confirm, even if the chooser is then closed without picking an
                    // app.
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, data.shareMessage)
                    context.startActivity(Intent.createChooser(send, context.getString(R.string.share)))
                }
                .create()
            return ShareDialog(dialog)
        }
    }
}
