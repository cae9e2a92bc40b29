/*
 * Holds only the order id, which is nullable and mutable.
 */
package co.valmera.app.data.model.bundlerecommendation

/**
 * The payload a payment gateway is started with, signed for its order.
 */
class SignedPayloadData {
    var orderId: String? = null
}
