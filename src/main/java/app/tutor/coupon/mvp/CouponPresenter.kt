/*
 * Contract for checking a coupon code, with results sent to CouponView.
 */
package app.tutor.coupon.mvp

import app.account.viewmodel.MvpPresenter

interface CouponPresenter<V : CouponView> : MvpPresenter<V> {
    fun validateCoupon(couponCode: String)
}
