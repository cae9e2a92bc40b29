/*
 * errors is read-only from Kotlin while data can be reassigned. The redemption id is held as a
 * String, not a number.
 */
package co.valmera.app.data.model.videostore.overview

/**
 * The answer to applying or removing a coupon (POST /cams/graph-api). errors, when present, wins
 * over data; data.id is the redemption id.
 */
class CourseCouponApplyModel {
    val errors: ArrayList<Error>? = null
    var data: Data? = null

    class Error {
        var message: String? = null
    }

    class Data {
        var id: String? = null
    }
}
