package co.valmera.app.data.model.chatV2.events

/**
 * A download was updated, or deleted when isDeleted.
 */
class DownloadUpdateSocketEvent(var isDeleted: Boolean = false) : BaseSocketEvent()
