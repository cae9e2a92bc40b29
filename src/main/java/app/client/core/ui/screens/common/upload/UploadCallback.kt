/*
 * An uploader reports to one implementer: progress updates as Long values, and an outcome of
 * success with an attachment or failure with the exception.
 */
package app.client.core.ui.screens.common.upload

import co.valmera.app.data.model.notices.history.Attachment

/** How an upload ends: the uploaded file's attachment (on the main thread), or the failure (on the upload's thread). */
interface UploadCallback {

    fun onSuccess(attachment: Attachment)

    fun onProgress(progress: Long)

    fun onFailure(exception: Exception)
}
