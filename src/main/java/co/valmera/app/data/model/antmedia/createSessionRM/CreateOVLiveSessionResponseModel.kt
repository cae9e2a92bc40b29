/*
 * Both fields are nullable, so a response missing either one leaves it null.
 */
package co.valmera.app.data.model.antmedia.createSessionRM

/**
 * The live session that was created (POST v2/live/create/new).
 */
class CreateOVLiveSessionResponseModel {
    var status: String? = null
    var liveSessionId: Int? = null
}
