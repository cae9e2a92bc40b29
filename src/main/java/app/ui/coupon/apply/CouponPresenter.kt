/*
 * Contract for the coupon-apply presenter: checks on a picked day, hour and minute, and requests
 * that apply a code or fetch an amount.
 */
package app.ui.coupon.apply

import app.account.viewmodel.MvpPresenter
import java.util.Calendar

interface CouponPresenter<V:CouponView>:MvpPresenter<V> {

    fun isValidStartTime(dateCalendar: Calendar, startCalendar: Calendar, hour: Int, minute: Int):Boolean
    fun applyCoupon(code: String)
    fun isDateBeforeNow(dateCalendar: Calendar, hour: Int, minute: Int): Boolean
    fun fetchCouponAmount(amount: Int)
}
