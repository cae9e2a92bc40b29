package co.valmera.app.data.model.chatV2.events

import com.google.gson.JsonObject

/**
 * The progress of an offline download, as the socket sent it.
 */
class OfflineDownloadProgressSocketEvent(var response: JsonObject? = null) : BaseSocketEvent()
