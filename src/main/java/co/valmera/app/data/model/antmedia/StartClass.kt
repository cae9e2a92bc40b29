package co.valmera.app.data.model.antmedia

/**
 * Starts a live class (start_class).
 */
class StartClass(var sessionId: String = "", var streamKey: String = "")
