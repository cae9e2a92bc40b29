/*
 * Declares the bundle-purchase presenter calls on top of MvpPresenter, bound to
 * OnlineOverviewView.
 */
package app.ui.course.overview.online

import app.account.viewmodel.MvpPresenter
import java.util.HashSet

/** Presenter side of buying a bundle of recommended courses. */
interface OnlinePresenter<V : OnlineOverviewView> : MvpPresenter<V> {

    fun loadStates()

    fun fetchBundle(courseId: String?)

    /**
     * Both the id set and its elements may be null.
     */
    fun fetchCourseCoupons(courseId: String, courseIds: HashSet<Int?>?)

    /**
     * addToCart and purchaseCourse carry the same coupon values: isCouponApplied is an Int flag,
     * passed beside the redemption id and the coupon code.
     */
    fun addToCart(courseIds: HashSet<Int?>, orderId: String?, redemptionId: String?, currentAmount: Long?,
                  couponCode: String?, isCouponApplied: Int)

    fun purchaseCourse(orderId: String?, razorpayTransactionId: String, amount: Long, stateName: String?,
                       isCouponApplied: Int, redemptionId: String?, couponCode: String?)
}
