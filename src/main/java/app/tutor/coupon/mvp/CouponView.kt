/*
 * Screen callbacks for coupon checks: a found coupon, an error for a code, or a toast.
 */
package app.tutor.coupon.mvp

import app.account.viewmodel.MvpView
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel

interface CouponView : MvpView {
    fun showErrorMessage(couponCode: String)
    fun showCoupon(model: CouponBaseModel)
    fun showToast(message: String?)
}
