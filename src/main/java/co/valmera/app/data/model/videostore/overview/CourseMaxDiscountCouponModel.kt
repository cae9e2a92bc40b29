package co.valmera.app.data.model.videostore.overview

/**
 * The coupon that gives a course its largest discount.
 */
class CourseMaxDiscountCouponModel
