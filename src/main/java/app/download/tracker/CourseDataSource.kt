/*
 * Keeps one SQLite row per content id, holding the course id, url, state, percent and the item as
 * Gson JSON; saveRecord writes the rows, and while a download runs its row is found by url.
 * download enqueues an OkHttp call, tracked by url in running, which streams the body into a .part
 * file named by the url's SHA-256, updates the row's percent and renames the file when complete.
 * running is the shared switch: removing a url from it cancels the call, and save and finish then
 * drop the result. Each start and each end is announced on the socket event bus.
 */
package app.download.tracker

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import androidx.fragment.app.FragmentManager
import app.data.content.ContentItem
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.chatV2.events.BaseSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import com.google.android.exoplayer2.RenderersFactory
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Offline downloads of course content. Each download's record (the content item, its course, url,
 * state and progress) is kept on the device in a SQLite table; the file is fetched over HTTP into
 * the app's files, and every change is sent on the app's socket-event bus. States are the ones the
 * screens read: -1 no record, 0 queued, 2 downloading, 3 downloaded, 4 failed.
 */
@Singleton
class CourseDataSource @Inject constructor(private val context: Context) {

    private val db = Records(context)
    private val client = OkHttpClient()
    /**
     * Maps each url to its call in flight; it is concurrent because OkHttp callbacks change it on
     * OkHttp's threads while callers read it.
     */
    private val running = ConcurrentHashMap<String, Call>()
    private val gson = Gson()

    // region records

    /**
     * Keeps the item's record (replacing an earlier one), in the state the item carries; an item with
     * no download state (one just opened) leaves an earlier record as it is.
     */
    fun saveRecord(item: ContentItem) {
        // Example: an item with status -1 whose row is at 3 returns here, so opening a downloaded
        // item does not reset its row; with no row, the item is saved at -1.
        if (item.status == STATE_NONE && recordStatus(item.id) != STATE_NONE) return
        val values = ContentValues().apply {
            put(COL_ID, item.id)
            put(COL_COURSE_ID, item.courseId)
            put(COL_URL, item.url)
            put(COL_STATUS, item.status)
            put(COL_PROGRESS, 0)
            put(COL_ITEM, gson.toJson(item))
        }
        // Replaces on the id primary key, so a second save of the same id overwrites the whole
        // row.
        db.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun recordStatus(id: String): Int = readInt(COL_STATUS, "$COL_ID = ?", id) ?: STATE_NONE

    fun recordProgress(id: String): Int = readInt(COL_PROGRESS, "$COL_ID = ?", id) ?: 0

    /** The records of a course's content that are in [status] (e.g. STATE_DOWNLOADED). */
    fun records(courseId: Int, status: Int): List<ContentItem> =
        db.readableDatabase.query(
            TABLE, arrayOf(COL_ITEM), "$COL_COURSE_ID = ? AND $COL_STATUS = ?",
            arrayOf(courseId.toString(), status.toString()), null, null, null
        ).use { cursor ->
            generateSequence { if (cursor.moveToNext()) gson.fromJson(cursor.getString(0), ContentItem::class.java) else null }.toList()
        }

    fun deleteRecord(id: String) {
        db.writableDatabase.delete(TABLE, "$COL_ID = ?", arrayOf(id))
    }

    private fun readInt(column: String, where: String, arg: String): Int? =
        db.readableDatabase.query(TABLE, arrayOf(column), where, arrayOf(arg), null, null, null).use {
            if (it.moveToFirst()) it.getInt(0) else null
        }

    /**
     * The id of the row that holds this url, or null when no row does or the id is not a whole
     * number, since ids are stored as text.
     */
    private fun recordIdFor(url: String): Int? =
        db.readableDatabase.query(TABLE, arrayOf(COL_ID), "$COL_URL = ?", arrayOf(url), null, null, null).use {
            if (it.moveToFirst()) it.getString(0).toIntOrNull() else null
        }

    /**
     * Updates every row with this url; a url with no saved record updates nothing, so no state or
     * progress is kept for it.
     */
    private fun setState(url: String, status: Int, progress: Int) {
        val values = ContentValues().apply {
            put(COL_STATUS, status)
            put(COL_PROGRESS, progress)
        }
        db.writableDatabase.update(TABLE, values, "$COL_URL = ?", arrayOf(url))
    }

    // endregion

    // region downloads

    /** The file of this url is fully downloaded on the device. */
    fun isDownloaded(uri: Uri): Boolean = fileFor(uri.toString()).exists()

    /**
     * True only while the call is in running, from enqueue until finish or removal.
     */
    fun isDownloading(uri: Uri): Boolean = running.containsKey(uri.toString())

    /** Percent downloaded, as the url's record holds it. */
    fun getProgress(uri: Uri): Int = readInt(COL_PROGRESS, "$COL_URL = ?", uri.toString()) ?: 0

    /**
     * Downloads the url's file, or with [remove] cancels that download and deletes its file and
     * record. A url already downloading is not started twice. The fragment manager, renderers
     * factory and host serve a stream download's track choice; a file download needs none of them.
     */
    fun download(
        fragmentManager: FragmentManager?, name: String?, uri: Uri, extension: String,
        renderersFactory: RenderersFactory?, remove: Boolean, host: String?
    ) {
        val url = uri.toString()
        // Cancelling first takes the url out of running, so a save still in flight returns false
        // and finish ignores it.
        if (remove) {
            running.remove(url)?.cancel()
            partFor(url).delete()
            fileFor(url).delete()
            db.writableDatabase.delete(TABLE, "$COL_URL = ?", arrayOf(url))
            send(DownloadUpdateSocketEvent(true))
            return
        }
        // A url already in running is left alone, so repeated requests start only one call.
        if (running.containsKey(url)) return
        val call = client.newCall(Request.Builder().url(url).build())
        running[url] = call
        // The row goes to downloading at 0 percent before the call runs, so screens that read it
        // see the start at once.
        setState(url, STATE_DOWNLOADING, 0)
        send(DownloadSocketEvent(recordIdFor(url)))
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = finish(url, false)

            override fun onResponse(call: Call, response: Response) {
                // An IOException while reading or writing counts as a failure, and response.use
                // closes the body either way.
                val saved = try {
                    response.use { save(url, it) }
                } catch (e: IOException) {
                    false
                }
                finish(url, saved)
            }
        })
    }

    private fun save(url: String, response: Response): Boolean {
        val body = response.body
        if (!response.isSuccessful || body == null) return false
        val part = partFor(url)
        part.parentFile?.mkdirs()
        val total = body.contentLength()
        var done = 0L
        var lastPercent = 0
        body.byteStream().use { input ->
            part.outputStream().use { output ->
                val buffer = ByteArray(8 * 1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    done += read
                    // Example: with a total of 1,000,000 bytes and 16,384 done, this gives 1
                    // percent; an unknown length (-1) keeps the percent at 0, so no progress is
                    // written.
                    val percent = if (total > 0) (done * 100 / total).toInt() else 0
                    // The row is written only when the whole percent rises, so a download makes at
                    // most 100 writes rather than one per 8 KiB buffer.
                    if (percent > lastPercent) {
                        lastPercent = percent
                        setState(url, STATE_DOWNLOADING, percent)
                    }
                }
            }
        }
        // The file is renamed only if the download was not cancelled meanwhile, so a finished file
        // appears under its final name in one step.
        return running.containsKey(url) && part.renameTo(fileFor(url))
    }

    private fun finish(url: String, saved: Boolean) {
        // A url already taken out of running (cancelled) leaves its row as it is and sends
        // nothing.
        if (running.remove(url) == null) return
        if (saved) setState(url, STATE_DOWNLOADED, 100) else setState(url, STATE_FAILED, 0)
        send(DownloadSocketEvent(recordIdFor(url)))
    }

    private fun send(event: BaseSocketEvent) {
        // Sends nothing when the application instance or its socket events are not available.
        ValmeraApplication.getInstance()?.socketEvents?.send(event)
    }

    private fun fileFor(url: String) = File(context.filesDir, "$DIR/${hash(url)}")

    private fun partFor(url: String) = File(context.filesDir, "$DIR/${hash(url)}.part")

    /**
     * Lowercase hex of the 32-byte digest, giving a 64-character file name that is the same for
     * the same url on every call.
     */
    private fun hash(url: String): String =
        MessageDigest.getInstance("SHA-256").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }

    // endregion

    private class Records(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE $TABLE ($COL_ID TEXT PRIMARY KEY, $COL_COURSE_ID INTEGER, $COL_URL TEXT, " +
                        "$COL_STATUS INTEGER, $COL_PROGRESS INTEGER, $COL_ITEM TEXT)"
            )
        }

        /**
         * The schema is at version 1 and an upgrade does nothing, so a table change needs a new
         * version and a migration here.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    companion object {
        const val STATE_NONE = -1
        const val STATE_DOWNLOADING = 2
        const val STATE_DOWNLOADED = 3
        const val STATE_FAILED = 4

        private const val DB_NAME = "offline_content.db"
        private const val DIR = "downloads"
        private const val TABLE = "offline_content"
        private const val COL_ID = "id"
        private const val COL_COURSE_ID = "course_id"
        private const val COL_URL = "url"
        private const val COL_STATUS = "status"
        private const val COL_PROGRESS = "progress"
        private const val COL_ITEM = "item"
    }
}
