package co.valmera.app.data.model.chatV2.events

/**
 * A download changed; id is the content's id.
 */
class DownloadSocketEvent(var id: Int? = null) : BaseSocketEvent()
