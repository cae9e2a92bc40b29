/*
 * The purchase half runs gateways, createCart or checkout, fetchSignedPayload and purchaseCourse,
 * passing the same coupon, amount, address and installment arguments at each step. The management
 * half acts on one courseId per call: share permissions, status, deletion, featuring, the batch
 * tab order and installment activation. No method returns a value, so results reach the screen
 * through V.
 */
package app.course.purchase

import android.content.Context
import app.account.viewmodel.MvpPresenter
import co.valmera.app.data.model.videostore.overview.ResellPermissionModel

/** Presenter side of the course detail screen: buying the course, and a tutor's management of it. */
interface OnlineOverviewContract<V : OnlineOverviewView> : MvpPresenter<V> {

    /**
     * The survey check needs a Context, which OnlineOverviewView.getViewContext can supply.
     */
    fun checkSurveyMonkey(context: Context, screenParam: String)

    fun fetchGateways(addressId: Int?, gatewayCode: String?)

    fun createCart(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int,
                   addressId: Int?, installmentId: Int?)

    /**
     * isCouponApplied is an Int flag; a Boolean becomes 1 or 0 through Boolean?.toFlag, so
     * true.toFlag() gives 1.
     */
    fun checkout(gatewayCode: String?, courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?,
                 isCouponApplied: Int, addressId: Int?, state: String?, installmentId: Int?, installmentNumbers: ArrayList<Int>?)

    fun fetchSignedPayload(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int,
                           orderId: String?, addressId: Int?, installmentId: Int?, installmentNumbers: ArrayList<Int>?)

    /**
     * installmentId precedes installmentNumbers here, unlike
     * CoursePurchaseContract.purchaseCourse, and both default to null.
     */
    fun purchaseCourse(orderId: String, razorpayTransactionId: String, amount: Long, isDefault: Boolean, selectedState: String,
                       selectedStateKey: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?,
                       installmentId: Int? = null, installmentNumbers: ArrayList<Int>? = null)

    fun updateSharedPermissions(courseId: Int, permissions: ArrayList<ResellPermissionModel>)

    fun updateCourseStatus(courseId: Int, status: Int)

    fun deleteCourse(courseId: Int)

    fun markFeatured(courseId: Int, type: Int)

    fun fetchBatchTab(courseId: Int)

    fun activateInstallment(courseId: Int, installmentId: Int)
}
