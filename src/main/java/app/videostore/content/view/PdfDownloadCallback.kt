/*
 * Reacts to the download of a notice attachment. On success it shows a toast and opens the saved
 * file; on failure it shows a toast and opens the PDF viewer on the attachment's URL instead.
 */
package app.videostore.content.view

import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.client.core.utils.FileUtils
import app.videostore.download.DownloadCallback
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.khal.huvon.R
import java.io.File

class PdfDownloadCallback(
    private val context: Context,
    private val attachment: Attachment
) : DownloadCallback {
    /**
     * An error is handled the same way as a failure.
     */
    override fun onError(errorMessage: String) {
        onFailure(errorMessage)
    }

    override fun onFailure(errorMessage: String) {
        val toast =
            Toast.makeText(context, context.getString(R.string.downloading_failed_try_again), 0)
        toast.show()
        val pdfViewerActivityIntent =
            Intent(context, PdfViewerActivity::class.java)
        // The viewer gets the remote URL under PARAM_DOC_URL, not a local path.
        pdfViewerActivityIntent.putExtra(
            "PARAM_DOC_URL",
            attachment.getUrl()
        )
        context.startActivity(pdfViewerActivityIntent)
    }

    override fun onSuccess(downloadFilePath: String) {
        val toast =
            Toast.makeText(context, context.getString(R.string.file_successfully_downloaded_msg), 0)
        toast.show()
        FileUtils.openFile(
            context,
            File(downloadFilePath)
        )
    }
}
