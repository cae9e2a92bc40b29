package co.valmera.app.data.model.antmedia

/**
 * A failed live session call: its message and a code saying which call it was.
 */
class ErrorResponses(var message: String = "", var code: Int = 0)
