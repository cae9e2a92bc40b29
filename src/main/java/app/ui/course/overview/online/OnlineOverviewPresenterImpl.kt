/*
 * Builds request bodies for a course overview screen and runs its network calls: bundle
 * recommendations, course prices and coupons through a GraphQL query, cart creation, and recording
 * an order after payment. Each public call shows loading on the view, sends its request on the io
 * scheduler and gets the result on the ui scheduler. A matching private handler then hides loading
 * and passes data or a message to the view. Every subscription goes into the shared
 * compositeDisposable. Bundle and purchase failures pack their arguments into a Bundle for
 * handleApiError, and retryApiCall reads the same keys back to repeat the call.
 */
package app.ui.course.overview.online

import android.os.Bundle
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.HashSet
import javax.inject.Inject

class OnlineOverviewPresenterImpl<V : OnlineOverviewView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
): BasePresenter<V>(dataManager,schedulerProvider,compositeDisposable), OnlinePresenter<V>{

    // GraphQL query followed by a mapper script that shapes the response into the course overview
    private val overviewQuery =
        "query (\$token: String!, \$courseIds:[String], \$primaryCourseId: String, \$isBundlingCourse: Boolean) {\n" +
                " withAuth(token:\$token) {\n" +
                "user {\n" +
                "  region\n" +
                "  language\n" +
                "  coursePrice(courseIds: \$courseIds , primaryCourseId:\$primaryCourseId, isBundlingCourse: \$isBundlingCourse){\n" +
                "   id\n" +
                "   handlingFactor\n" +
                "   ifFeeHandledByTutor\n" +
                "   redeemableAmount\n" +
                "   discount\n" +
                "   price\n" +
                "   name\n" +
                "  }\n" +
                "  student{\n" +
                "     hashCoupons : coupons(limit:1,offset: 0){\n" +
                "       id\n" +
                "      }\n" +
                "   }\n" +
                "  redeems(courseIds: \$courseIds, state: CLAIMED){ \n" +
                "    id\n" +
                "   coupon{\n" +
                "     id\n" +
                "     code\n" +
                "     name\n" +
                "     amount\n" +
                "     discountType\n" +
                "     couponType\n" +
                "     maxAmount\n" +
                "     totalLimit\n" +
                "     userLimit\n" +
                "     startDateTime\n" +
                "     endDateTime\n" +
                "     courseIds\n" +
                "     totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n" +
                "     redeemCount(notInState: REVERSED,isTotalCount: false)\n" +
                "     isApplicableToAllCourses\n" +
                "    }\n" +
                "   }\n" +
                " }}}\n" +
                "mapper<safejs-  \n" +
                "const hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;\n" +
                "const coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;\n" +
                "const redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;\n" +
                "data = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon, null, 0, data.withAuth.user.region, data.withAuth.user.language);\n" +
                "if (redeemId) {\n" +
                "data.label.redeemId = redeemId ;\n" +
                "data.coupons[0].coupon.redeemId = redeemId }\n" +
                "-js>\n"

    /**
     * Builds the cart's course list as JSON numbers and skips null entries. Order follows HashSet
     * iteration, so it is not fixed, and an empty or all-null set gives an empty array. Unlike
     * buildVariables, the ids stay numeric and no primary id is added.
     */
    private fun buildCourseList(courseIds: HashSet<Int?>) : JsonArray{
        val result = JsonArray()

        courseIds.forEach {
            if (it != null) {
                result.add(it)
            }
        }

        return result
    }



    /**
     * Builds the variables for overviewQuery. courseIds always starts with primaryCourseId,
     * followed by each non-null set entry as a string. For example, primary "7" with {3, null, 7}
     * gives "7" first, then "3" and "7", so an id equal to the primary one appears twice. A null
     * primaryCourseId is stored as JSON null, both as a property and as the first array slot.
     */
    private fun buildVariables(primaryCourseId: String?, courseIds: HashSet<Int?>?) : JsonObject{
        return JsonObject().apply {
            addProperty("token", dataManager.accessToken)
            addProperty("primaryCourseId",primaryCourseId)
            addProperty("isBundlingCourse", true)
            val courses = JsonArray()
            courses.add(primaryCourseId)
            courseIds?.forEach {
                if (it != null) {
                    courses.add(it.toString())
                }
            }
            add("courseIds", courses)
        }
    }

    /**
     * Wraps the query text and its variables into the {query, variables} body that
     * fetchCourseCoupons sends.
     */
    fun buildOverviewRequest(courseId: String?, courseIds: HashSet<Int?>?) : JsonObject{
        return JsonObject().apply {
            addProperty("query", overviewQuery)
            add("variables", buildVariables(courseId, courseIds))
        }
    }

    /**
     * Builds the body for subscribeCart. Each argument goes under a key with the same name, except
     * the transaction id, which is sent as paymentTransactionId. Null strings become JSON null.
     */
    private fun buildOrderRequest(
        orderId: String?,
        paymentTransactionId: String?,
        totalAmount: Long,
        state: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?
    ) : JsonObject{
        return JsonObject().apply {
            addProperty("orderId", orderId)
            addProperty("state", state)
            addProperty("paymentTransactionId", paymentTransactionId)
            addProperty("totalAmount", totalAmount)
            addProperty("isCouponApplied", isCouponApplied)
            addProperty("redemptionId", redemptionId)
            addProperty("couponCode", couponCode)
        }
    }

    /**
     * Builds the body for addNewCourseCart. courseList comes from buildCourseList, and a null
     * currentAmount is sent as JSON null.
     */
    fun buildCartRequest(
        courseIds: HashSet<Int?>, orderId: String?,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode:String?,
        isCouponApplied:Int
    ): JsonObject{
        return JsonObject().apply {
            add("courseList", buildCourseList(courseIds))
            addProperty("redemptionId",redemptionId)
            addProperty("currentAmount",currentAmount)
            addProperty("couponCode",couponCode)
            addProperty("isCouponApplied",isCouponApplied)
            addProperty("orderId", orderId)
        }
    }

    /**
     * Passes the states held by dataManager to the view with no request and no loading state.
     */
    override fun loadStates() {
        getMvpView().showStates(dataManager.states)
    }


    /**
     * A failure goes to handleBundleError along with courseId, so the same course can be fetched
     * again through retryApiCall.
     */
    override fun fetchBundle(courseId: String?) {
        getMvpView().showLoading()
        compositeDisposable.add(
            dataManager.fetchRecommendedCourses(dataManager.accessToken, courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { handleBundleResponse(it) },
                    { handleBundleError(courseId, it) })
        )
    }

    /**
     * Returns without a request when no view is attached, so no loading state is left behind.
     * fetchBundle and purchaseCourse call getMvpView() without this check.
     */
    override fun fetchCourseCoupons(courseId: String, courseIds: HashSet<Int?>?) {
        if (!isViewAttached()) return
        getMvpView().showLoading()
        // The request body, including the token, is built on the calling thread before the
        // subscription starts.
        compositeDisposable.add(
            dataManager.fetchCourseCoupons(buildOverviewRequest(courseId,courseIds))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { handleCouponsResponse(it) }, { handleCouponsError(it) })
        )

    }
    override fun addToCart(
        courseIds: HashSet<Int?>,
        orderId: String?,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int
    ) {
        // Uses the same attach check as fetchCourseCoupons. A failed cart request only shows its
        // message and stores nothing for retry.
        if (!isViewAttached()) return
        getMvpView().showLoading()
        compositeDisposable.add(
            dataManager.addNewCourseCart(dataManager.accessToken, buildCartRequest(courseIds,orderId, redemptionId, currentAmount, couponCode, isCouponApplied))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { handlePurchaseResponse(it)}, { handlePurchaseError(it) })
        )
    }
    /**
     * Records a paid order through subscribeCart. On failure every argument goes to
     * handlePaymentError, so retryApiCall can resend the same order.
     */
    override fun purchaseCourse(
        orderId: String?,
        razorpayTransactionId: String,
        amount: Long,
        stateName: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?
    ) {
        getMvpView().showLoading()
        compositeDisposable.add(
            dataManager.subscribeCart(dataManager.accessToken,
                buildOrderRequest(orderId, razorpayTransactionId, amount, stateName, isCouponApplied, redemptionId, couponCode)
                )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { handleSubscribeResponse(it)}, { handlePaymentError(orderId, razorpayTransactionId, amount, stateName, isCouponApplied, redemptionId, couponCode, it) })
        )
    }

    /**
     * Errors in the model come first: only the first error's message is shown and nothing else.
     * Otherwise, a null model or one whose data map has no keys shows the empty state. Any other
     * model is shown as a bundle.
     */
    private fun handleBundleResponse(bundleModel: BaseBundleModel?) {
        if (!isViewAttached()){
            return
        }

        getMvpView().hideLoading()
        bundleModel?.let {
            if (it.errors != null && getMvpView() != null) {
                getMvpView().showMessage(it.errors!![0].message)
                return
            }
        }

        if (bundleModel?.data?.keys.isNullOrEmpty()) {
            getMvpView().hideLoading()
            getMvpView().showEmptyState()
        }else {
            bundleModel?.let { getMvpView().showBundle(bundleModel) }
        }
    }

    /**
     * The course id is packed into a Bundle under the same key that retryPendingAction reads for
     * API_FETCH_BUNDLE_COURSE, and this Bundle is handed to handleApiError.
     */
    private fun handleBundleError(courseId: String?, it: Throwable) {
        getMvpView().hideLoading()
        val bundle = Bundle().apply {
            putSerializable(PARAM_FETCH_BUNDLE_COURSE, courseId)
        }
        // A failure that is not a RetrofitException reaches handleApiError as null.
        handleApiError(it as? RetrofitException, bundle, API_FETCH_BUNDLE_COURSE)
    }

/**
 * A null model skips the error check and reaches showCoupons as null. A model with errors shows
 * only the first error's message.
 */
private fun handleCouponsResponse(model: CourseCouponsModel?) {
    if (!isViewAttached()) {
        return
    }

    getMvpView().hideLoading()

    model?.let {
        if (it.errors != null) {
            getMvpView().showMessage(it.errors!![0].message)
            return
        }

    }
    getMvpView().showCoupons(model)
}

private fun handleCouponsError(it: Throwable) {
    if (!isViewAttached()) {
        return
    }

    getMvpView().hideLoading()
    // Only a RetrofitException carries a message here; any other failure shows a null message.
    getMvpView().showMessage((it as? RetrofitException)?.errorMessage)
}

    private fun handlePurchaseResponse(purchaseModel: CartResponseModel) {
        if (!isViewAttached()){
            return
        }
        getMvpView().hideLoading()
        // Passes the order id and status from the cart response to the view.
        getMvpView().showPurchaseSuccess(purchaseModel.data.orderId, purchaseModel.status!!)
    }

    /**
     * Does not read the response body; reaching the success callback is enough to report success.
     */
    private fun handleSubscribeResponse(purchaseModel: SubscribeCartResponseModel) {
        if (!isViewAttached()){
            return
        }
        getMvpView().hideLoading()
        getMvpView().showSubscribeSuccess()
    }

    private fun handlePaymentError(
        orderId: String?,
        razorpayTransactionId: String,
        amount: Long,
        stateName: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        it: Throwable
    ) {
        if (!isViewAttached()){
            return
        }
        getMvpView().hideLoading()
        // Each purchase argument goes under its PARAM_ key. retryApiCall reads these same keys, so
        // a key added here needs a matching read there.
        val bundle = Bundle().apply {
            putString(PARAM_ORDER_ID, orderId)
            putString(PARAM_TRANSACTION_ID, razorpayTransactionId)
            putLong(PARAM_AMOUNT, amount)
            putString(PARAM_SELECTED_STATE_NAME, stateName)
            putInt(PARAM_IS_COUPON_APPLIED, isCouponApplied)
            putString(PARAM_REDEMPTION_ID, redemptionId)
            putString(PARAM_COUPON_CODE, couponCode)
        }
        handleApiError(it as? RetrofitException, bundle, API_PURCHASE_COURSE)
    }

    private fun handlePurchaseError(it: Throwable) {
        if (!isViewAttached()){
            return
        }
        getMvpView().hideLoading()
        getMvpView().showMessage((it as? RetrofitException)?.errorMessage)
    }

    /**
     * Runs the base class handling first, then repeats the call named by action. For a purchase,
     * getString with a default returns "" for a missing or null value, so a stored null order id
     * is resent as "". Missing numbers come back as 0.
     */
    override fun retryApiCall(data: Bundle?, action: String?) {
        super.retryApiCall(data, action)
        if (action == API_FETCH_BUNDLE_COURSE){
            fetchBundle(data?.getSerializable(PARAM_FETCH_BUNDLE_COURSE) as String?)

        } else if (action == API_PURCHASE_COURSE && data != null){
            purchaseCourse(data.getString(PARAM_ORDER_ID, ""), data.getString(PARAM_TRANSACTION_ID, ""),
                data.getLong(PARAM_AMOUNT), data.getString(PARAM_SELECTED_STATE_NAME, ""),
                data.getInt(PARAM_IS_COUPON_APPLIED), data.getString(PARAM_REDEMPTION_ID, ""), data.getString(PARAM_COUPON_CODE, ""))
        }
    }

    /**
     * Action names and Bundle keys shared by the error handlers and retryApiCall.
     * API_FETCH_BUNDLE_COURSE and PARAM_FETCH_BUNDLE_COURSE hold the same string, but one names an
     * action and the other a Bundle key.
     */
    companion object {
        const val API_FETCH_BUNDLE_COURSE = "FETCH_BUNDLE_COURSE"
        const val PARAM_FETCH_BUNDLE_COURSE = "FETCH_BUNDLE_COURSE"
        const val API_PURCHASE_COURSE = "API_PURCHASE_COURSE"
        const val PARAM_ORDER_ID = "PARAM_ORDER_ID"
        const val PARAM_TRANSACTION_ID = "PARAM_TRANSACTION_ID"
        const val PARAM_AMOUNT = "PARAM_AMOUNT"
        const val PARAM_SELECTED_STATE_NAME = "PARAM_SELECTED_STATE_NAME"
        const val PARAM_IS_COUPON_APPLIED = "PARAM_IS_COUPON_APPLIED"
        const val PARAM_REDEMPTION_ID = "PARAM_REDEMPTION_ID"
        const val PARAM_COUPON_CODE = "PARAM_COUPON_CODE"
    }
}
