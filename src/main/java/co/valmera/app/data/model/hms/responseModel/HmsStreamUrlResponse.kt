/*
 * Holds only the stream address, as a nullable string.
 */
package co.valmera.app.data.model.hms.responseModel

/**
 * Where a live room's HLS stream plays (POST /v1/100ms/getStreamUrl).
 */
class HmsStreamUrlResponse {
    var streamUrl: String? = null
}
