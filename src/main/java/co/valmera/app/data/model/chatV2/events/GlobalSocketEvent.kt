package co.valmera.app.data.model.chatV2.events

/**
 * A socket event meant for the whole app.
 */
open class GlobalSocketEvent : BaseSocketEvent()
