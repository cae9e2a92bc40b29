/*
 * Error messages or the list of entries that CouponHistory passes to its adapter.
 */
package co.valmera.app.ui.tutor.couponManagement.couponModels

/** A coupon's change history as the server's mapper answers it. */
class CouponHistoryBaseModel {
    val errors: ArrayList<Error>? = null
    var data: ArrayList<CouponHistoryModel>? = null

    class Error {
        var message: String? = null
    }
}
