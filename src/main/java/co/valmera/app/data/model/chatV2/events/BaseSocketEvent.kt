package co.valmera.app.data.model.chatV2.events

/**
 * Base of the events that arrive over the app's socket (downloads and global events) and travel
 * on ValmeraApplication.socketEvents.
 */
open class BaseSocketEvent
