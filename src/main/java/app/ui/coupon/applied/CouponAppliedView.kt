package app.ui.coupon.applied

/** The applied-coupon presenter's contract; it declares nothing of its own. */
interface CouponAppliedView<V>
