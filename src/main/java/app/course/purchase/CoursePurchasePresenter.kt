/*
 * Runs the course purchase screen's network calls and passes each result back to a
 * CoursePurchaseView. Each request method first shows the loading state. It then builds a Gson
 * JSON body, or a GraphQL request with variables, and runs a DataManager call on the io scheduler.
 * Results are observed on the ui scheduler and go to a matching companion handler. Each handler
 * takes the presenter as an argument, stops if the view has detached, hides the loader and
 * forwards data or an error text. All subscriptions share one compositeDisposable. A failed
 * purchaseCourse call stores its arguments in a Bundle tagged "API_PURCHASE_COURSE", which
 * retryApiCall reads back to replay the call.
 */
package app.course.purchase

import android.os.Bundle
import app.utils.ViewUtils
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.khal.huvon.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * dataManager, schedulerProvider and compositeDisposable come from BasePresenter and are shared by
 * every request method and companion handler below.
 */
class CoursePurchasePresenter<V: CoursePurchaseView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable):
        BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CoursePurchaseContract<V> {

    // GraphQL query for the course price and claimed coupon; the embedded JS mapper turns the result into the overview data
    private var courseOverviewQuery: String = "query (\$token: String!, \$courseId:String!, \$primaryCourseId: String, \$isBundlingCourse: Boolean) {\n withAuth(token:\$token) {\nuser {\n  region\n  language\n  coursePrice(courseIds: [\$courseId], primaryCourseId: \$primaryCourseId, isBundlingCourse: \$isBundlingCourse){\n   id\n   handlingFactor\n   ifFeeHandledByTutor\n   redeemableAmount\n   discount\n   price\n   name\n  }\n  student{\n     hashCoupons : coupons(limit:1,offset: 0){\n       id\n      }\n   }\n  redeems(courseIds: [\$courseId], state: CLAIMED){ \n    id\n   coupon{\n     id\n     code\n     name\n     amount\n     discountType\n     couponType\n     maxAmount\n     totalLimit\n     userLimit\n     startDateTime\n     endDateTime\n     courseIds\n      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n      redeemCount(notInState: REVERSED,isTotalCount: false)\n     isApplicableToAllCourses\n    }\n   }\n }}}\nmapper<safejs- " +
            " \nconst hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;\nconst coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;\nconst redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;\ndata = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon, null, 0, data.withAuth.user.region, data.withAuth.user.language);\nif (redeemId) {\ndata.label.redeemId = redeemId ;\ndata.coupons[0].coupon.redeemId = redeemId }\n-js>\n"

    /**
     * Sends the checkout body from buildCheckoutBody to createCartOrder. On success the cart data
     * goes to showCart. On failure showMessage receives the RetrofitException message, or null for
     * any other throwable.
     */
    override fun checkoutWithGateway(installmentGatewayCode: String?, courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, state: String?, installmentId: Int?, installmentNumbers: ArrayList<Int>?) {
        if (!isViewAttached) return
        // The loader shown here is hidden again only by the companion handler, and only if the
        // view is still attached when the result arrives.
        mvpView!!.showLoading()
        val body = buildCheckoutBody(
            courseId,
            redemptionId,
            currentAmount,
            couponCode,
            isCouponApplied,
            deliveryAddressId,
            installmentId,
            installmentNumbers,
            installmentGatewayCode,
            state
        )
        // Work runs on the io scheduler and results are observed on the ui scheduler, so the
        // handlers call the view from the ui scheduler.
        compositeDisposable?.add(dataManager
            .createCartOrder(dataManager!!.accessToken, body)
            ?.subscribeOn(schedulerProvider?.io())
            ?.observeOn(schedulerProvider?.ui())
            ?.subscribe({ response ->
                handleCartResponse(this, response)
            }, { throwable ->
                handleCartError(this, throwable)
            })!!)
    }


    /**
     * Posts the GraphQL request from buildOverviewRequest to fetchCourseCoupons. Any failure
     * becomes one fixed toast, whatever the throwable.
     */
    override fun loadCourseCoupons(courseId: Int) {
        if (!isViewAttached) return
        mvpView!!.showLoading()
        compositeDisposable?.add(dataManager.fetchCourseCoupons(buildOverviewRequest(courseId))
            ?.subscribeOn(schedulerProvider?.io())
            ?.observeOn(schedulerProvider?.ui())
            ?.subscribe({ response ->
                handleCouponsResponse(this, response)
            }, { throwable ->
                handleCouponsError(this, throwable)
            })!!)
    }

    /**
     * Reports a finished gateway payment, given as an order id plus a transaction id, through
     * subscribeCart. On failure every argument except the installment data is copied into a retry
     * Bundle.
     */
    override fun purchaseCourse(
        orderId: String, razorpayTransactionId: String,
        amount: Long, setDefault: Boolean, selectedState: String,
        selectedStateKey: String?, isCouponApplied: Int,
        redemptionId: String?, couponCode: String?,
        installmentNumbers: ArrayList<Int>?, installmentId: Int?
    ) {
        mvpView!!.showLoading()
        val payload = buildPaymentBody(
            orderId,
            razorpayTransactionId,
            amount,
            selectedState,
            isCouponApplied,
            redemptionId,
            couponCode,
            installmentNumbers,
            installmentId
        )
        // On success handleSubscribeCartResponse may store the selected state as the default. On
        // error forwardPurchaseError receives the full argument set so the Bundle can rebuild this
        // call.
        compositeDisposable.add(dataManager.subscribeCart(dataManager.accessToken, payload)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { response ->
                    handleSubscribeCartResponse(
                        this,
                        setDefault,
                        selectedStateKey,
                        selectedState,
                        response
                    )
                },
                { throwable ->
                    forwardPurchaseError(
                        this,
                        orderId,
                        razorpayTransactionId,
                        amount,
                        setDefault,
                        selectedState,
                        selectedStateKey,
                        isCouponApplied,
                        redemptionId,
                        couponCode,
                        throwable
                    )
                }
            )
        )
    }

    /**
     * Requests a signed payload for an order. includeOrderId = true makes buildSubscribeBody add
     * orderId and paymentType "orderId", which addToCart's body lacks.
     */
    override fun createOrder(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, orderId: String?, deliveryAddressId: Int?, installmentId: Int?, installmentNumbers: ArrayList<Int>?) {
        if (!isViewAttached) return
        mvpView!!.showLoading()
        val body = buildSubscribeBody(
            true,
            courseId,
            redemptionId,
            currentAmount,
            couponCode,
            isCouponApplied,
            orderId,
            deliveryAddressId,
            installmentId,
            installmentNumbers
        )
        compositeDisposable?.add(dataManager
            .fetchSignedPayload(dataManager!!.accessToken, body)
            ?.subscribeOn(schedulerProvider?.io())
            ?.observeOn(schedulerProvider?.ui())
            ?.subscribe({ response ->
                handleSignedPayload(this, response)
            }, { throwable ->
                handleSignedPayloadError(this, throwable)
            })!!)
    }

    /**
     * Creates a cart through addNewCourseCart. includeOrderId = false and null installment numbers
     * mean orderId, paymentType and installmentNumbers are all left out. The response's order id,
     * gateway order id and timeout go to showOrderCreated.
     */
    override fun addToCart(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, deliveryAddressId: Int?, installmentId: Int?) {
        if (!isViewAttached) return
        mvpView!!.showLoading()
        val body = buildSubscribeBody(
            false,
            courseId,
            redemptionId,
            currentAmount,
            couponCode,
            isCouponApplied,
            null,
            deliveryAddressId,
            installmentId,
            null
        )
        compositeDisposable?.add(dataManager
            .addNewCourseCart(dataManager!!.accessToken, body)
            ?.subscribeOn(schedulerProvider?.io())
            ?.observeOn(schedulerProvider?.ui())
            ?.subscribe({ response ->
                handleOrderCreated(this, response)
            }, { throwable ->
                handleOrderError(this, throwable)
            })!!)
    }

    /**
     * Both courseId and state may be null and are passed to fetchPaymentGateways unchanged. The
     * whole response object goes to showGateways.
     */
    override fun fetchGateways(courseId: Int?, state: String?) {
        if (!isViewAttached) return
        mvpView!!.showLoading()
        compositeDisposable?.add(dataManager
            .fetchPaymentGateways(dataManager!!.accessToken, courseId, state)
            ?.subscribeOn(schedulerProvider?.io())
            ?.observeOn(schedulerProvider?.ui())
            ?.subscribe({ response ->
                handleGatewaysResponse(this, response)
            }, { error ->
                handleGatewaysError(this, error)
            })!!)
    }

    /**
     * Only the tag "API_PURCHASE_COURSE" with a non-null bundle triggers a replay. Any other tag,
     * or a null bundle, does nothing.
     */
    override fun retryApiCall(bundle: Bundle?, tag: String?) {
        if (tag == "API_PURCHASE_COURSE" && bundle != null) {
            // These keys must match those written in handlePurchaseError. A missing order id,
            // transaction id or state name falls back to "". A missing amount or coupon flag falls
            // back to 0, and setDefault to false. State key, redemption id and coupon code come
            // back as null.
            val orderId = bundle.getString("PARAM_ORDER_ID", "")
            val transactionId = bundle.getString("PARAM_TRANSACTION_ID", "")
            val amount: Long = bundle.getLong("PARAM_AMOUNT")
            val setDefault: Boolean = bundle.getBoolean("PARAM_SET_DEF")
            val selectedState: String = bundle.getString("PARAM_SELECTED_STATE_NAME", "")
            val selectedStateKey = bundle.getString("PARAM_SELECTED_STATE_KEY")
            val isCouponApplied: Int = bundle.getInt("PARAM_IS_COUPON_APPLIED")
            val redemptionId = bundle.getString("PARAM_REDEMPTION_ID")
            val couponCode = bundle.getString("PARAM_COUPON_CODE")
            purchaseCourse(
                orderId,
                transactionId,
                amount,
                setDefault,
                selectedState,
                selectedStateKey,
                isCouponApplied,
                redemptionId,
                couponCode
            )
        }
    }

    /**
     * forceRefresh is passed straight to getOverview. On success the overview is shown together
     * with the stored states.
     */
    override fun fetchOverview(courseId: Int, forceRefresh: Boolean) {
        mvpView!!.showLoading()
        compositeDisposable.add(
            dataManager.getOverview(
                dataManager.accessToken,
                courseId,
                forceRefresh
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    handleOverviewResponse(this, response)
                }, {
                    // courseId is carried into the error handler so a retry Bundle can name the
                    // course.
                    throwable ->
                    handleOverviewError(this, courseId, throwable)
                })
        )
    }

    /**
     * The callbacks are static and get the presenter as an argument. Every one except
     * forwardPurchaseError returns early when the view has detached while the request ran.
     * forwardPurchaseError only delegates to handlePurchaseError, which makes that check.
     */
    companion object {
        /**
         * A response with null data shows the some_error string, resolved through the view's
         * context. Otherwise the payload goes to showSignedPayload.
         */
        private fun handleSignedPayload(presenter: CoursePurchasePresenter<*>, response: SignedPayloadResponse) {
            if (!presenter.isViewAttached) return
            presenter.mvpView!!.hideLoading()
            val data = response.data
            if (data == null) {
                presenter.mvpView!!.showError(presenter.mvpView!!.context.getString(R.string.some_error))
            } else {
                presenter.mvpView!!.showSignedPayload(data)
            }
        }

        private fun handleSignedPayloadError(presenter: CoursePurchasePresenter<*>, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.mvpView!!.hideLoading()
            // Only a RetrofitException carries errorMessage. Any other throwable makes showError
            // receive null.
            presenter.mvpView!!.showError((throwable as? RetrofitException)?.errorMessage)
        }

        private fun handleOverviewResponse(presenter: CoursePurchasePresenter<*>, response: GetOverviewModel) {
            if (!presenter.isViewAttached) return
            presenter.mvpView!!.hideLoading()
            // The overview is paired with whatever states dataManager holds when the response
            // arrives. Either one may be null.
            val defaultStates: GetOverviewModel.States? = presenter.dataManager.getStates()
            presenter.mvpView!!.showOverview(response.overviewModel, defaultStates)
        }

        private fun handleOverviewError(presenter: CoursePurchasePresenter<*>, courseId: Int, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.mvpView!!.hideLoading()
            val error = throwable as? RetrofitException
            // Status 406 is dropped after hiding the loader. Anything else goes to handleApiError
            // with the course id under "API_GET_OVERVIEW". That includes a non-Retrofit throwable:
            // the cast gives null, and null != 406 is true.
            if (error?.statusCode != 406) {
                val bundle = Bundle()
                bundle.putInt("PARAM_COURSE_ID", courseId)
                presenter.handleApiError(error, bundle, "API_GET_OVERVIEW")
            }
        }

        private fun handleOrderError(presenter: CoursePurchasePresenter<*>, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.mvpView!!.hideLoading()
            // Order failures use showMessage rather than showError. The text is null unless the
            // throwable is a RetrofitException.
            presenter.mvpView!!.showMessage((throwable as? RetrofitException)?.errorMessage)
        }

        private fun handleOrderCreated(presenter: CoursePurchasePresenter<*>, response: CartResponseModel) {
            if (!presenter.isViewAttached) return
            presenter.mvpView!!.hideLoading()
            // The three fields of response.data are forwarded as they are, with no checks.
            presenter.mvpView!!.showOrderCreated(
                response.data.orderId,
                response.data.gatewayOrderId,
                response.data.gatewayTimeout
            )
        }

        private fun handleCartResponse(presenter: CoursePurchasePresenter<*>, response: CartResponseModel) {
            if (!presenter.isViewAttached) return
            presenter.mvpView!!.hideLoading()
            // response.data is passed straight to showCart, whose parameter accepts null.
            presenter.mvpView!!.showCart(response.data)
        }

        private fun handleCartError(presenter: CoursePurchasePresenter<*>, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.mvpView!!.hideLoading()
            presenter.mvpView!!.showMessage((throwable as? RetrofitException)?.errorMessage)
        }

        private fun handleGatewaysResponse(presenter: CoursePurchasePresenter<*>, response: GatewaysPayloadResponse) {
            if (!presenter.isViewAttached) return
            presenter.mvpView!!.hideLoading()
            // The full gateways response is forwarded without unpacking.
            presenter.mvpView!!.showGateways(response)
        }

        private fun handleGatewaysError(presenter: CoursePurchasePresenter<*>, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.mvpView!!.hideLoading()
            // Same message rule as the other handlers: errorMessage for a RetrofitException, null
            // otherwise.
            presenter.mvpView!!.showMessage((throwable as? RetrofitException)?.errorMessage)
        }

        private fun handleCouponsResponse(presenter: CoursePurchasePresenter<*>, response: CourseCouponsModel?) {
            if (!presenter.isViewAttached) return
            presenter.mvpView!!.hideLoading()
            // When an errors list is present, only the first entry's message is used. If response
            // itself is null, response?.errors is null, so showCoupons is called with null.
            if(response?.errors != null){
                // A null message becomes the text "null". That text, and any server message
                // reading "null" in any letter case, is then suppressed, so the user sees only the
                // loader disappear.
                val message: String = response.errors!![0].message ?: "null"
                if (!message.equals("null", ignoreCase = true)) {
                    presenter.mvpView!!.showMessage(message)
                }
            } else{
                presenter.mvpView!!.showCoupons(response)
            }
        }

        private fun handleCouponsError(presenter: CoursePurchasePresenter<*>, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.mvpView!!.hideLoading()
            // The throwable is ignored. The string is resolved through ValmeraApplication.context
            // rather than the view's context.
            presenter.mvpView!!.showToast(ValmeraApplication.context.getString(R.string.something_went_wrong))
        }

        private fun handleSubscribeCartResponse(presenter: CoursePurchasePresenter<*>, setDefault: Boolean, selectedStateKey: String?, selectedState: String, response: SubscribeCartResponseModel) {
            if (!presenter.isViewAttached) return
            presenter.mvpView!!.hideLoading()
            // The default state is saved before the message check, so it is stored even when a
            // server message replaces the success screen.
            if (setDefault) {
                presenter.dataManager.setDefaultState(selectedStateKey, selectedState)
            }
            // A non-empty showMessage field, as judged by ViewUtils.isNotEmpty, makes messageText
            // appear instead of showSubscribeSuccess.
            if (ViewUtils.isNotEmpty(response.subscribeCartDataModel?.showMessage)) {
                presenter.mvpView!!.showMessage(response.subscribeCartDataModel?.messageText)
            } else {
                presenter.mvpView!!.showSubscribeSuccess()
            }
        }

        private fun forwardPurchaseError(
            presenter: CoursePurchasePresenter<*>,
            orderId: String,
            transactionId: String,
            amount: Long,
            setDefault: Boolean,
            selectedState: String,
            selectedStateKey: String?,
            isCouponApplied: Int,
            redemptionId: String?,
            couponCode: String?,
            throwable: Throwable
        ) {
            // Passes every argument unchanged to handlePurchaseError.
            handlePurchaseError(
                presenter,
                orderId,
                transactionId,
                amount,
                setDefault,
                selectedState,
                selectedStateKey,
                isCouponApplied,
                redemptionId,
                couponCode,
                throwable
            )
        }

        private fun handlePurchaseError(presenter: CoursePurchasePresenter<*>, orderId: String, transactionId: String, amount: Long, setDefault: Boolean, selectedState: String, selectedStateKey: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?, throwable: Throwable) {
            if (!presenter.isViewAttached) return
            presenter.mvpView!!.hideLoading()
            val error = throwable as? RetrofitException
            // These bundle keys are exactly the ones retryApiCall reads. The tag
            // "API_PURCHASE_COURSE" is what makes retryApiCall act on them.
            val bundle = Bundle()
            bundle.putString("PARAM_ORDER_ID", orderId)
            bundle.putString("PARAM_TRANSACTION_ID", transactionId)
            bundle.putLong("PARAM_AMOUNT", amount)
            bundle.putBoolean("PARAM_SET_DEF", setDefault)
            bundle.putString("PARAM_SELECTED_STATE_NAME", selectedState)
            bundle.putString("PARAM_SELECTED_STATE_KEY", selectedStateKey)
            bundle.putInt("PARAM_IS_COUPON_APPLIED", isCouponApplied)
            bundle.putString("PARAM_REDEMPTION_ID", redemptionId)
            bundle.putString("PARAM_COUPON_CODE", couponCode)
            presenter.handleApiError(error, bundle, "API_PURCHASE_COURSE")
        }
    }

    /**
     * Shared by createOrder and addToCart. Gson's addProperty writes JSON null for a null value,
     * so redemptionId, currentAmount and couponCode are always present as keys. deliveryAddressId
     * and installmentId appear only when ViewUtils.isNotNullValue accepts them.
     */
    private fun buildSubscribeBody(
        includeOrderId: Boolean,
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        orderId: String?,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ): JsonObject {
        return JsonObject().apply {
            add("courseList", courseListOf(courseId))
            addProperty("redemptionId", redemptionId)
            addProperty("currentAmount", currentAmount)
            addProperty("couponCode", couponCode)
            addProperty("isCouponApplied", isCouponApplied)
            if (ViewUtils.isNotNullValue(deliveryAddressId)) addProperty("deliveryAddressId", deliveryAddressId)
            if (ViewUtils.isNotNullValue(installmentId)) addProperty("installmentId", installmentId)
            // Example: installment numbers [1, 2] become "installmentNumbers":[1,2], and an empty
            // list sends []. Null leaves the key out.
            if (installmentNumbers != null) {
                val numbers = JsonArray()
                for (number in installmentNumbers) {
                    numbers.add(number)
                }
                add("installmentNumbers", numbers)
            }
            // Only the order path sends orderId, which may itself be JSON null, together with the
            // fixed paymentType "orderId".
            if (includeOrderId) {
                addProperty("orderId", orderId)
                addProperty("paymentType", "orderId")
            }
        }
    }

    /**
     * Uses the same course and coupon fields as buildSubscribeBody. It adds gatewayCode only when
     * ViewUtils.isNotEmpty accepts it, plus a constant checkoutPayload of 1 and state, which
     * becomes JSON null when state is null.
     */
    private fun buildCheckoutBody(
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?,
        installmentGatewayCode: String?,
        state: String?,
    ): JsonObject {
        return JsonObject().apply {
            add("courseList", courseListOf(courseId))
            addProperty("redemptionId", redemptionId)
            addProperty("currentAmount", currentAmount)
            addProperty("couponCode", couponCode)
            addProperty("isCouponApplied", isCouponApplied)
            if (ViewUtils.isNotEmpty(installmentGatewayCode)) addProperty("gatewayCode", installmentGatewayCode)
            if (ViewUtils.isNotNullValue(deliveryAddressId)) addProperty("deliveryAddressId", deliveryAddressId)
            if (ViewUtils.isNotNullValue(installmentId)) addProperty("installmentId", installmentId)
            if (installmentNumbers != null) {
                val numbers = JsonArray()
                for (number in installmentNumbers) {
                    numbers.add(number)
                }
                add("installmentNumbers", numbers)
            }
            addProperty("checkoutPayload", 1)
            addProperty("state", state)
        }
    }

    /**
     * The course list always holds one element: courseListOf(42) gives [42].
     */
    private fun courseListOf(courseId: Int): JsonArray {
        return JsonArray().apply { add(courseId) }
    }

    /**
     * The request object has two keys: "query" holds courseOverviewQuery, with its GraphQL text
     * and mapper block, and "variables" holds buildCouponVariables' object.
     */
    private fun buildOverviewRequest(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("query", courseOverviewQuery)
            add("variables", buildCouponVariables(courseId))
        }
    }

    /**
     * The ids are sent as strings because the query declares them as String. For course 42,
     * courseId and primaryCourseId are both "42" and isBundlingCourse is false. The token comes
     * from dataManager.accessToken at call time.
     */
    private fun buildCouponVariables(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.accessToken)
            addProperty("courseId", courseId.toString())
            addProperty("primaryCourseId", courseId.toString())
            addProperty("isBundlingCourse", false)
        }
    }

    private fun buildPaymentBody(
        orderId: String,
        transactionId: String,
        amount: Long,
        selectedState: String,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        installmentNumbers: ArrayList<Int>?,
        installmentId: Int?
    ): JsonObject {
        return JsonObject().apply {
            addProperty("orderId", orderId)
            addProperty("paymentTransactionId", transactionId)
            addProperty("totalAmount", amount)
            addProperty("state", selectedState)
            addProperty("isCouponApplied", isCouponApplied)
            addProperty("redemptionId", redemptionId)
            addProperty("couponCode", couponCode)
            // Installment data is sent only when both values are non-null. For example,
            // installmentId 7 with null numbers sends neither installmentId nor
            // installmentNumbers.
            if (installmentId != null && installmentNumbers != null) {
                addProperty("installmentId", installmentId)
                val numbers = JsonArray()
                for (number in installmentNumbers) {
                    numbers.add(number)
                }
                add("installmentNumbers", numbers)
            }
        }
    }

}
