/*
 * The members follow one course's purchase: overview and coupons, then gateways, a cart or gateway
 * checkout, an order, and purchaseCourse with the order id and the payment transaction id. Nothing
 * is returned. Coupon state (couponCode, redemptionId, and isCouponApplied as an Int flag) is
 * passed again at each step, together with the amount as a Long and the address and installment
 * fields.
 */
package app.course.purchase

import app.account.viewmodel.MvpPresenter

/** Presenter side of buying one course: overview, coupons, gateways, cart, order and payment confirmation. */
interface CoursePurchaseContract<V : CoursePurchaseView> : MvpPresenter<V> {

    fun fetchOverview(courseId: Int, forceRefresh: Boolean)

    fun loadCourseCoupons(courseId: Int)

    fun fetchGateways(courseId: Int?, state: String?)

    fun addToCart(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int,
                  deliveryAddressId: Int?, installmentId: Int?)

    fun checkoutWithGateway(installmentGatewayCode: String?, courseId: Int, redemptionId: String?, currentAmount: Long?,
                            couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, state: String?,
                            installmentId: Int?, installmentNumbers: ArrayList<Int>?)

    fun createOrder(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int,
                    orderId: String?, deliveryAddressId: Int?, installmentId: Int?, installmentNumbers: ArrayList<Int>?)

    /**
     * installmentNumbers comes before installmentId here, the reverse of
     * OnlineOverviewContract.purchaseCourse, and both default to null, so name them when calling.
     */
    fun purchaseCourse(orderId: String, razorpayTransactionId: String, amount: Long, setDefault: Boolean, selectedState: String,
                       selectedStateKey: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?,
                       installmentNumbers: ArrayList<Int>? = null, installmentId: Int? = null)
}
