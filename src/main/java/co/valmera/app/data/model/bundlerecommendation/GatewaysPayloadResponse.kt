/*
 * data is a nullable list of Gateway entries; each entry has a nullable code and a nullable
 * display name.
 */
package co.valmera.app.data.model.bundlerecommendation

/**
 * The payment gateways offered for a purchase.
 */
class GatewaysPayloadResponse {
    var data: ArrayList<Gateway>? = null

    class Gateway {
        var code: String? = null
        var name: String? = null
    }
}
