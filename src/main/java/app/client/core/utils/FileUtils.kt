/*
 * Three independent file helpers that share no state. getPath turns a URI string into a filesystem
 * path, isFileSizeValid bounds the upload size, and openFile hands a file to a viewer app through
 * this app's FileProvider.
 */
package app.client.core.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.utils.ErrorLogger
import java.io.File

object FileUtils {

    /** Largest file the profile picture upload takes (10 MB). */
    private const val MAX_FILE_SIZE = 10L * 1024 * 1024

    /** The files this app shares with viewer apps (declared in the manifest). */
    private const val PROVIDER_SUFFIX = ".fileprovider"

    /** The file path behind a file or content URI (or a plain path); null when it has none. */
    fun getPath(context: Context, uriString: String): String? {
        val uri = Uri.parse(uriString)
        return when (uri.scheme) {
            // A string with no scheme is taken to be a path already and is returned unchanged.
            null -> uriString
            "file" -> uri.path
            "content" -> context.contentResolver
                .query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                ?.use { cursor ->
                    val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    // This gives null when the provider has no DATA column or returns no row. A
                    // null cursor from query also yields null.
                    if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
                }
            else -> null
        }
    }

    /** A file can be uploaded when it is not empty and at most 10 MB. */
    fun isFileSizeValid(file: File): Boolean = file.length() in 1..MAX_FILE_SIZE

    /** Opens the file in an app that views its type; nothing happens when there is none. */
    fun openFile(context: Context, file: File) {
        // The authority is the package name plus .fileprovider, so it must match the provider
        // declared in the manifest. getUriForFile throws IllegalArgumentException for a file
        // outside that provider's configured paths.
        val uri = FileProvider.getUriForFile(context, context.packageName + PROVIDER_SUFFIX, file)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, type)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A context that is not an activity can start an activity only in a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ErrorLogger.log(e)
        }
    }
}
