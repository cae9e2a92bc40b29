package co.valmera.app.data.model.bundlerecommendation

/**
 * The payment gateways offered for a purchase.
 */
class GatewaysPayloadResponse
