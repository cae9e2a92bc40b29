/*
 * A presenter contract with one call, loadHistory, which takes a nullable coupon code.
 */
package app.ui.coupon.history

import app.account.viewmodel.MvpPresenter

/** Presenter side of a coupon's change history. */
interface CouponHistoryLoader<V : CouponHistoryView> : MvpPresenter<V> {

    fun loadHistory(code: String?)
}
