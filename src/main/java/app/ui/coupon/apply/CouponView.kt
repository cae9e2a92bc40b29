/*
 * Screen callbacks for coupon apply: a validity flag, coupon details, two string error channels
 * and a resource error.
 */
package app.ui.coupon.apply

import app.account.viewmodel.MvpView
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel

interface CouponView:MvpView {
    fun showCouponValidity(valid: Boolean?)
    fun showCoupon(discountModel: CouponBaseModel?)
    fun showError(message: String?)
    fun showErrorMessage(message: String?)
    fun showErrorRes(message: Int)
}
