package co.valmera.app.data.model.antmedia

/**
 * A poll answer, sent over the socket as it is.
 */
class SubmitPollData
