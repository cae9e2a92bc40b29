/*
 * Stateless converters. One builds a ContentItem from a ContentBaseModel, keeping its id and type
 * as strings and turning a null status into 0. The other flattens an ExoPlayer Download into a
 * Gson JsonObject.
 */
package app.ui.helpers

import app.data.content.ContentItem
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import com.google.android.exoplayer2.offline.Download
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** Offline downloads between the forms the downloads page, the offline records and ExoPlayer use. */
object DownloadJsonMapper {

    /** The offline record of a content the downloads page hands over (its state and course are kept). */
    fun fromContentModel(model: ContentBaseModel): ContentItem =
        ContentItem(
            model.id.toString(), model.name, model.description, model.status ?: 0, model.type.toString(), model.url,
            0, model.vidKey, model.durationInMiliSecond, null
        )

    /** A stream download in progress, as the downloads page reads it: {id, url, state, contentType, progress}. */
    fun downloadToJson(download: Download): JsonElement = JsonObject().apply {
        // The id the download request was queued under.
        addProperty("id", download.request.id)
        addProperty("url", download.request.uri.toString())
        // Download's int state constant, sent as a number.
        addProperty("state", download.state)
        addProperty("contentType", download.request.mimeType)
        // percentDownloaded is a Float, widened to Double for the JSON.
        addProperty("progress", download.percentDownloaded.toDouble())
    }
}
