/*
 * Three nullable fields; gatewayTimeout is a boxed Int, so an absent value stays null instead of
 * 0.
 */
package co.valmera.app.data.model.bundlerecommendation

/**
 * The order of a cart and its payment gateway's order.
 */
class DataCart {
    var orderId: String? = null
    var gatewayOrderId: String? = null
    var gatewayTimeout: Int? = null
}
