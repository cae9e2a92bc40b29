package co.valmera.app.data.model.bundlerecommendation

/**
 * The payload a payment gateway is started with.
 */
class SignedPayloadData
