package co.valmera.app.ui.tutor.couponManagement.couponModels

/**
 * A coupon's details (POST /cams/graph-api). errors, when present, wins over the coupon.
 */
class CouponBaseModel {
    val errors: ArrayList<Error>? = null

    class Error {
        var message: String? = null
    }
}
