package co.valmera.app.ui.tutor.couponManagement.couponModels

/**
 * A coupon's history (POST /cams/graph-api). errors, when present, wins over the history.
 */
class CouponHistoryBaseModel {
    val errors: ArrayList<Error>? = null

    class Error {
        var message: String? = null
    }
}
