/*
 * data is a read-only property that starts null.
 */
package co.valmera.app.data.model.bundlerecommendation

/**
 * The signed payload to start a payment with.
 */
class SignedPayloadResponse {
    val data: SignedPayloadData? = null
}
