/*
 * Carries either a list of errors, each holding only a message, or a data block with the coupon
 * list and a price. Both start null.
 */
package co.valmera.app.data.model.videostore.overview

/**
 * The coupons of a course (POST /cams/graph-api). errors, when present, wins over data.
 */
class CourseCouponsModel {
    val errors: ArrayList<Error>? = null
    var data: Data? = null

    class Error {
        var message: String? = null
    }

    class Data {
        var couponsList: ArrayList<Coupon>? = null
        /** The price to pay, after the claimed coupon (the course-price queries). */
        var price: Double? = null
    }

    /**
     * CourseMaxDiscountCouponModel reuses this type for its optimum coupon, so a change to Coupon
     * reaches both models.
     */
    class Coupon {
        var code: String? = null
        var name: String? = null
        /** The redemption of a claimed coupon. */
        var redeemId: String? = null
    }
}
