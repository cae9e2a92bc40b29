/*
 * Uploads one file on a background thread in two requests. It first asks the server for a signed
 * URL by file name and MIME type, then PUTs the file's bytes to that URL, and returns an
 * Attachment holding the URL the server reported. Results reach the callback set with setCallback.
 * onProgress and onSuccess arrive on the main thread, but onFailure is called from the background
 * thread.
 */
package app.client.core.utils

import android.os.AsyncTask
import android.webkit.MimeTypeMap
import app.client.core.ui.screens.common.upload.UploadCallback
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.notices.history.Attachment
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.IOException

/**
 * Uploads a file: asks the server for a signed upload URL (v2/users/getS3SignedUrl), PUTs the file
 * there, and hands back the file's URL as an Attachment.
 */
@Suppress("DEPRECATION")
class FileUploadTask(private val file: File, private val token: String?) : AsyncTask<Void, Long, Attachment?>() {

    /**
     * Set this before execute; with no callback, results are dropped.
     */
    private var callback: UploadCallback? = null

    fun setCallback(callback: UploadCallback) {
        this.callback = callback
    }

    override fun doInBackground(vararg params: Void?): Attachment? = try {
        val dataManager = ValmeraApplication.getInstance().component.dataManager
        // An unknown extension is sent as application/octet-stream, and the same type is used in
        // both the signing request and the PUT.
        val contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "application/octet-stream"
        val body = JsonObject().apply {
            addProperty("fileName", file.name)
            addProperty("contentType", contentType)
        }
        val signed = dataManager.getS3SignedUrl(token, body).execute()
        val upload = signed.body()
        // A failed response, or one without signedUrl, is thrown here so that the catch below
        // reports it.
        if (!signed.isSuccessful || upload?.signedUrl == null) throw IOException("No upload URL for ${file.name}")
        val put = dataManager.putFileUpload(upload.signedUrl, file.asRequestBody(contentType.toMediaTypeOrNull()), contentType).execute()
        if (!put.isSuccessful) throw IOException("Upload of ${file.name} failed: ${put.code()}")
        // Progress is reported once, with the whole length, and only after the PUT succeeds.
        publishProgress(file.length())
        Attachment().apply { url = upload.url }
    } catch (e: Exception) {
        callback?.onFailure(e)
        null
    }

    override fun onProgressUpdate(vararg values: Long?) {
        values.firstOrNull()?.let { callback?.onProgress(it) }
    }

    override fun onPostExecute(result: Attachment?) {
        result?.let { callback?.onSuccess(it) }
    }
}
