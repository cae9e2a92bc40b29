/*
 * status starts null; data starts as an empty DataCart rather than null.
 */
package co.valmera.app.data.model.bundlerecommendation

/**
 * A cart or order that was created.
 */
class CartResponseModel {
    var status: String? = null
    var data: DataCart = DataCart()
}
