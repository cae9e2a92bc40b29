/*
 * Mirrors the nested response data with apiKey and nonce; both stay null when the response omits
 * them.
 */
package co.valmera.app.data.model.wellenia.safetynet

/**
 * The keys for the device attestation: the API key and the nonce to attest with.
 */
class SafetyNetBaseResponseModel {
    var data: Data? = null

    class Data {
        var apiKey: String? = null
        var nonce: String? = null
    }
}
