package co.valmera.app.data.model.antmedia

/**
 * Ends a live class (end_class).
 */
class EndClass(var sessionId: String = "", var streamKey: String = "")
