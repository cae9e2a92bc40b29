package co.valmera.app.data.model.antmedia

/**
 * A poll answer, sent over the socket as it is (poll_submitted): which session's poll, the option
 * picked and who picked it.
 */
class SubmitPollData(
    var sessionId: String? = null,
    var pollId: String? = null,
    var option: String? = null,
    var userId: String? = null
)
