package co.valmera.app.data.model.hms.responseModel

/**
 * The body of POST /v1/100ms/getStreamUrl.
 */
class HmsStreamUrlData(var studentId: String = "", var simpleRoomId: String = "")
