/*
 * Callbacks for the coupon history screen: one for loaded history and one for an error message.
 */
package app.ui.coupon.history

import app.account.viewmodel.MvpView
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel

interface CouponHistoryView : MvpView {
    fun showHistory(response:CouponHistoryBaseModel?)
    fun showError(message: String?)
}
