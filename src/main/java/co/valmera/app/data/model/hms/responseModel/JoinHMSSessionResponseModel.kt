/*
 * token and roomId are both nullable strings that start null.
 */
package co.valmera.app.data.model.hms.responseModel

/**
 * The live-video room to join (POST /v1/100ms/joinSession): its auth token and id.
 */
class JoinHMSSessionResponseModel {
    var token: String? = null
    var roomId: String? = null
}
