/*
 * Pairs a reused CourseCouponsModel.Coupon with its maxDiscount, a Double that may be null, under
 * data.optimumCoupon.
 */
package co.valmera.app.data.model.videostore.overview

/**
 * The coupon that gives a course its largest discount (data null when there is none).
 */
class CourseMaxDiscountCouponModel {
    var data: Data? = null

    class Data {
        var optimumCoupon: OptimumCoupon? = null
    }

    class OptimumCoupon {
        var coupon: CourseCouponsModel.Coupon? = null
        var maxDiscount: Double? = null
    }
}
