package co.valmera.app.data.model.antmedia

/**
 * A hand-raise status (a HandRaiseStatus name) sent to a participant of a live session.
 */
class HandraiseMessage(var status: String? = null, var customerUserID: String? = null)
