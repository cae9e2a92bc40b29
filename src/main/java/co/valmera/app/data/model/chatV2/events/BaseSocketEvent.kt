package co.valmera.app.data.model.chatV2.events

/**
 * Base of the events that come over the app's socket.
 */
open class BaseSocketEvent
