/*
 * Runs the network calls behind the course overview screen. Each public method builds a JSON body
 * or parameters and calls DataManager with the stored access token on the io scheduler. The result
 * arrives on the ui scheduler and goes to a private success or error handler that updates the
 * attached view, and every subscription is added to the shared compositeDisposable. The paid flow
 * uses createCart or fetchSignedPayload, then fetchGateways and checkout, with purchaseCourse
 * sending the finished payment. Most error handlers pack their call's arguments into a Bundle
 * under a tag that retryApiCall maps back to the same method, so the keys written there and read
 * there must stay matched.
 */
package app.course.purchase

import android.content.Context
import android.os.Bundle
import app.utils.DeeplinkNavigator
import app.utils.rx.SchedulerProvider
import app.data.DataManager
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.valmera.app.data.model.videostore.overview.ResellPermissionModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.khal.huvon.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import app.wellenia.util.hasText
import javax.inject.Inject

/**
 * Generic over the view type so a screen can bind its own OnlineOverviewView subtype. mvpView,
 * isViewAttached, handleApiError, getOrganizationDetails and the injected fields are not declared
 * here and are reached through BasePresenter.
 */
class OnlineOverviewPresenterImpl<V : OnlineOverviewView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), OnlineOverviewContract<V> {

    /**
     * Sends the finished payment to subscribeCart: order id, gateway transaction id, amount,
     * state, coupon and installment data. isDefault and selectedStateKey are not part of the
     * payload. They are carried to purchaseCourseSuccess, which saves the state as the default
     * when isDefault is true.
     */
    override fun purchaseCourse(
        orderId: String,
        razorpayTransactionId: String,
        amount: Long,
        isDefault: Boolean,
        selectedState: String,
        selectedStateKey: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ) {
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.subscribeCart(
                dataManager.getAccessToken(),
                purchasePayload(
                    orderId,
                    razorpayTransactionId,
                    amount,
                    selectedState,
                    isCouponApplied,
                    redemptionId,
                    couponCode,
                    installmentId,
                    installmentNumbers
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { purchaseCourseSuccess(isDefault, selectedStateKey, selectedState, it) },
                    { purchaseCourseError(orderId, razorpayTransactionId, amount, isDefault, selectedState, selectedStateKey, isCouponApplied, redemptionId, couponCode, it) }
                )
        )
    }

    /**
     * Asks the server, for the COURSE_DETAILS screen and the given screenParam, whether to open a
     * deeplink or a survey. A data.type above 0 leads to navigation to data.deeplink, and type 0
     * with a surveyHash opens the survey. Missing data or a negative type does nothing.
     */
    override fun checkSurveyMonkey(context: Context, screenParam: String) {
        compositeDisposable.add(
            dataManager.fetchSurveyMonkeyHash(dataManager.getAccessToken(), getOrganizationDetails()?.orgCode, "COURSE_DETAILS", screenParam)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        // The response can arrive after the view has detached; returning here
                        // keeps context and mvpView from being used then.
                        if (isViewAttached.not())
                            return@subscribe
                        try {
                            if (null != it.data) {
                                if (null != context && it.data.type > 0) {

                                    // Only the first response that sees ValmeraApplication.canOpenOverviewDeeplink
                                    // still true goes on to navigate. Any later response returns
                                    // here until something sets it back to true.
                                    if (!ValmeraApplication.canOpenOverviewDeeplink)
                                        return@subscribe

                                    // The flag is cleared before the hash check. A type 1 response
                                    // that is skipped as already seen therefore still blocks later
                                    // responses from navigating.
                                    ValmeraApplication.canOpenOverviewDeeplink = false
                                    // Type 1 deeplinks open once per hash: if the hash stored in
                                    // slot 3 equals the incoming one, nothing opens. Other
                                    // positive types skip this test and open whenever the flag
                                    // allows.
                                    if (it.data.type == 1 && dataManager.getDeeplinkHash(3) == it.data.deeplinkHash)
                                        return@subscribe

                                    // The hash is stored in slot 3 before navigating, so the next
                                    // type 1 response with the same hash is treated as already
                                    // handled.
                                    dataManager.setDeeplinkHash(it.data.deeplinkHash, 3)
                                    DeeplinkNavigator.openDeeplink(context, it.data.deeplink, dataManager.getUserType())
                                } else if (it.data.type == 0 && it.data.surveyHash != null) {
                                    // This path runs only for type exactly 0; a positive type that
                                    // also carries a surveyHash takes the deeplink branch above.
                                    mvpView.openSurvey(it.data.surveyHash)
                                }
                            }
                        } catch (e: Exception) {
                            // An exception while reading the response or navigating is printed and
                            // dropped, and the screen stays as it was.
                            e.printStackTrace()
                        }
                    },
                    {
                        // A failed survey lookup changes nothing on screen.
                        if (isViewAttached.not())
                            return@subscribe
                    }
                )
        )
    }

    /**
     * Requests a signed payment payload for one course. bundlePayload is called with withOrderId
     * true, so the body also carries orderId and paymentType. A response with null data is
     * reported as a generic error by signedPayloadSuccess.
     */
    override fun fetchSignedPayload(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, orderId: String?, addressId: Int?, installmentId: Int?, installmentNumbers: ArrayList<Int>?) {
        // Returning before showLoader means a detached view never gets a loader that no handler
        // would hide.
        if (!isViewAttached) return

        mvpView.showLoader()
        compositeDisposable.add(
            dataManager.fetchSignedPayload(
                dataManager.getAccessToken(),
                bundlePayload(true, courseId, redemptionId, currentAmount, couponCode, isCouponApplied, orderId, addressId, installmentId, installmentNumbers)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { signedPayloadSuccess(it) },
                    { signedPayloadError(it) }
                )
        )
    }

    /**
     * Creates a cart order for one course through addNewCourseCart. withOrderId is false and null
     * is passed for the numbers, so no orderId, paymentType or installmentNumbers are sent. On
     * success the returned order id, gateway order id and timeout go to openPaymentGateway.
     */
    override fun createCart(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, addressId: Int?, installmentId: Int?) {
        if (!isViewAttached) return

        mvpView.showLoader()
        compositeDisposable.add(
            dataManager.addNewCourseCart(
                dataManager.getAccessToken(),
                bundlePayload(false, courseId, redemptionId, currentAmount, couponCode, isCouponApplied, null, addressId, installmentId, null)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { cartSuccess(it) },
                    { cartError(it) }
                )
        )
    }

    /**
     * Loads the payment gateways for the optional address and gateway code. The response goes to
     * showGateways, and an error becomes a toast.
     */
    override fun fetchGateways(addressId: Int?, gatewayCode: String?) {
        if (!isViewAttached) return

        mvpView.showLoader()
        compositeDisposable.add(
            dataManager.fetchPaymentGateways(dataManager.getAccessToken(), addressId, gatewayCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { gatewaysSuccess(it) },
                    { gatewaysError(it) }
                )
        )
    }

    /**
     * Creates the order with createCartOrder from checkoutPayload. Unlike bundlePayload, that body
     * can add gatewayCode and state and sets checkoutPayload to 1. The returned cart data is shown
     * with showCartData.
     */
    override fun checkout(gatewayCode: String?, courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int, addressId: Int?, state: String?, installmentId: Int?, installmentNumbers: ArrayList<Int>?) {
        if (!isViewAttached) return

        mvpView.showLoader()
        compositeDisposable.add(
            dataManager.createCartOrder(
                dataManager.getAccessToken(),
                checkoutPayload(courseId, redemptionId, currentAmount, couponCode, isCouponApplied, addressId, installmentId, installmentNumbers, gatewayCode, state)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { cartDataSuccess(it) },
                    { cartDataError(it) }
                )
        )
    }

    /**
     * Sends the resell permissions for course id as one JSON object built by resellPermissions. On
     * success the server message is shown and the screen closes. On a non-406 error the id and the
     * list are saved for retry under API_UPDATE_SHARED_PERM.
     */
    override fun updateSharedPermissions(id: Int, sharedPermissions: ArrayList<ResellPermissionModel>) {
        if (!isViewAttached) return

        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.updateCoursePermissions(dataManager.getAccessToken(), id, resellPermissions(sharedPermissions))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { updateSharedPermSuccess(it) },
                    { updateSharedPermError(id, sharedPermissions, it) }
                )
        )
    }

    /**
     * Sends courseId and status through courseStatusPayload. The success handler then either
     * closes the screen or updates the open-modal state.
     */
    override fun updateCourseStatus(id: Int, status: Int) {
        if (!isViewAttached) return

        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.putCourseStatus(dataManager.getAccessToken(), Payloads.courseStatusPayload(id, status))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { updateCourseStatusSuccess(it) },
                    { updateCourseStatusError(id, status, it) }
                )
        )
    }

    /**
     * Deletes course id; on success the server message is shown and onCourseDeleted is called.
     */
    override fun deleteCourse(id: Int) {
        if (!isViewAttached) return

        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.deleteCourse(dataManager.getAccessToken(), id)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { deleteCourseSuccess(it) },
                    { deleteCourseError(id, it) }
                )
        )
    }

    /**
     * Reuses courseStatusPayload for the feature flag, so type is sent under the status key. This
     * method has no attached-view check; markFeaturedSuccess and markFeaturedError check it when
     * the result arrives.
     */
    override fun markFeatured(id: Int, type: Int) {
        compositeDisposable.add(dataManager.updateFeatureStatus(dataManager.getAccessToken(), Payloads.courseStatusPayload(id, type))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                {
                    markFeaturedSuccess(it)
                },
                {
                    markFeaturedError(id, type, it)
                }
            ))
    }

    /**
     * Loads tab order settings for a course id without showing progress. A non-406 failure is
     * stored for retry under API_GET_BATCH_TAB.
     */
    override fun fetchBatchTab(id: Int) {
        if (!isViewAttached) return

        compositeDisposable.add(
            dataManager.fetchCourseTabOrder(dataManager.getAccessToken(), id)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { batchTabSuccess(it) },
                    { batchTabError(id, it) }
                )
        )
    }

    /**
     * Does the same lookup keyed by batchCode instead of a course id, and its result goes to
     * showBatchTabsOrder. It is declared without override and is reached from retryApiCall with
     * API_GET_BATCH_TAB_ORDER.
     */
    fun fetchBatchTabsOrder(batchCode: String) {
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.fetchBatchTabsOrder(dataManager.getAccessToken(), batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { batchTabsOrderSuccess(it) },
                    { batchTabsOrderError(batchCode, it) }
                )
        )
    }

    /**
     * Posts courseId and activeInstallmentId. On success the view is told the installment is
     * active.
     */
    override fun activateInstallment(courseId: Int, installmentId: Int) {
        if (!isViewAttached) return

        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.postInstallmentAlert(
                dataManager.getAccessToken(),
                Payloads.activeInstallmentPayload(courseId, installmentId)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { activateInstallmentSuccess(it) },
                    { activateInstallmentError(courseId, installmentId, it) }
                )
        )
    }

    /**
     * Replays a failed call from the Bundle and tag built by an error handler. A null bundle or
     * tag, or a tag not listed below, does nothing. Missing ints and longs read as 0, a missing
     * boolean reads as false, and strings use the given default where one is passed.
     */
    override fun retryApiCall(bundle: Bundle?, tag: String?) {
        bundle ?: return
        tag ?: return

        // Each tag and key must match what the error handler wrote. For example,
        // deleteCourseError(12, e) stores PARAM_COURSE_ID = 12 under API_DEL_COURSE, and this
        // branch then calls deleteCourse(12).
        when (tag) {
            "API_GET_BATCH_TAB" ->
                fetchBatchTab(bundle.getInt("PARAM_COURSE_ID"))
            "API_GET_BATCH_TAB_ORDER" ->
                fetchBatchTabsOrder(bundle.getString("PARAM_BATCH_CODE", ""))
            "API_PURCHASE_COURSE" ->
                purchaseCourse(bundle.getString("PARAM_ORDER_ID", ""),
                    bundle.getString("PARAM_TRANSACTION_ID", ""),
                    bundle.getLong("PARAM_AMOUNT"),
                    bundle.getBoolean("PARAM_SET_DEF"),
                    bundle.getString("PARAM_SELECTED_STATE_NAME", ""),
                    bundle.getString("PARAM_SELECTED_STATE_KEY"),
                    bundle.getInt("PARAM_IS_COUPON_APPLIED"),
                    bundle.getString("PARAM_REDEMPTION_ID"),
                    bundle.getString("PARAM_COUPON_CODE")
                )
            "API_MARK_FEATURED" ->
                markFeatured(bundle.getInt("PARAM_COURSE_ID"), bundle.getInt("PARAM_STATUS"))
            "API_DEL_COURSE" ->
                deleteCourse(bundle.getInt("PARAM_COURSE_ID"))
            "API_UPDATE_COURSE_STATUS" ->
                updateCourseStatus(bundle.getInt("PARAM_COURSE_ID"), bundle.getInt("PARAM_STATUS"))
            "API_ACTIVATE_INSTALLMENT" ->
                activateInstallment(bundle.getInt("PARAM_COURSE_ID"), bundle.getInt("PARAM_INSTALLMENT_ID"))
            "API_UPDATE_SHARED_PERM" -> {
                val id = bundle.getInt("PARAM_COURSE_ID")
                // Reads back the list that updateSharedPermError stored with
                // putParcelableArrayList under the same key.
                val permissions = bundle.getParcelableArrayList<ResellPermissionModel>("PARAM_SHARED_PERM") as ArrayList<ResellPermissionModel>
                updateSharedPermissions(id, permissions)
            }
        }
    }

    /**
     * Wraps one id in a JSON array, so 42 gives [42]; bundlePayload and checkoutPayload use it for
     * courseList.
     */
    fun fetchBatchTabsOrderPayload(id: Int) : JsonArray {
        val ids = JsonArray()
        ids.add(id)
        return ids
    }

    /**
     * Builds the cart body shared by createCart and fetchSignedPayload. redemptionId,
     * currentAmount and couponCode are added even when null, which Gson stores as JSON null
     * entries. Example: courseId 7, withOrderId true, orderId "A1" and installmentNumbers [1, 2]
     * give courseList [7], installmentNumbers [1, 2], orderId "A1" and paymentType "orderId" next
     * to the coupon fields.
     */
    fun bundlePayload(withOrderId: Boolean, courseId: Int, redemptionId: String?, currentAmount: Long?,
                      couponCode: String?, isCouponApplied: Int, orderId: String?, addressId: Int?,
                      installmentId: Int?, installmentNumbers: ArrayList<Int>?): JsonObject {
        val json = JsonObject()
        json.add("courseList", fetchBatchTabsOrderPayload(courseId))
        json.addProperty("redemptionId", redemptionId)
        json.addProperty("currentAmount", currentAmount)
        json.addProperty("couponCode", couponCode)
        json.addProperty("isCouponApplied", isCouponApplied)
        // deliveryAddressId and installmentId are added only when isValid() holds for them;
        // otherwise the keys are left out.
        if (addressId.isValid())
            json.addProperty("deliveryAddressId", addressId)
        if (installmentId.isValid())
            json.addProperty("installmentId", installmentId)
        // Any non-null list is copied in order, so an empty list is sent as an empty array rather
        // than left out.
        if (installmentNumbers != null) {
            with(JsonArray()) {
                installmentNumbers.forEach {
                    this.add(it)
                }
                json.add("installmentNumbers", this)
            }
        }
        // Only fetchSignedPayload passes true here.
        if (withOrderId) {
            json.addProperty("orderId", orderId)
            json.addProperty("paymentType", "orderId")
        }
        return json
    }

    /**
     * Builds the createCartOrder body. It carries the same course, coupon, address and installment
     * fields as bundlePayload but never an orderId. gatewayCode is added only when hasText() holds
     * for it.
     */
    fun checkoutPayload(courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?,
                        isCouponApplied: Int, addressId: Int?, installmentId: Int?,
                        installmentNumbers: ArrayList<Int>?, gatewayCode: String?, state: String?): JsonObject {
        val json = JsonObject()
        json.add("courseList", fetchBatchTabsOrderPayload(courseId))
        json.addProperty("redemptionId", redemptionId)
        json.addProperty("currentAmount", currentAmount)
        json.addProperty("couponCode", couponCode)
        json.addProperty("isCouponApplied", isCouponApplied)
        if (gatewayCode.hasText())
            json.addProperty("gatewayCode", gatewayCode)
        if (addressId.isValid())
            json.addProperty("deliveryAddressId", addressId)
        if (installmentId.isValid())
            json.addProperty("installmentId", installmentId)
        if (installmentNumbers != null) {
            with(JsonArray()) {
                installmentNumbers.forEach {
                    this.add(it)
                }
                json.add("installmentNumbers", this)
            }
        }
        // checkoutPayload is set to 1 in every body built here, and state is added even when null.
        json.addProperty("checkoutPayload", 1)
        json.addProperty("state", state)
        return json
    }

    /**
     * After a successful feature change, the server message is shown in an alert with an okay
     * button and the screen is finished.
     */
    private fun markFeaturedSuccess(res: BaseResponseModel) {
        if (!isViewAttached) return

        mvpView.hideProgress()
        mvpView.showAlert(res.message, mvpView.getViewContext().getString(R.string.okay))
        mvpView.finishScreen()
    }

    private fun cartDataSuccess(res : CartResponseModel) {
        if (!isViewAttached)
            return

        mvpView.hideLoader()
        mvpView.showCartData(res.data)
    }

    private fun cartDataError(error: Throwable?) {
        if (!isViewAttached)
            return

        mvpView.hideLoader()
        // A RetrofitException supplies errorMessage; any other error passes null to showToast.
        mvpView.showToast((error as? RetrofitException)?.errorMessage)
    }

    private fun gatewaysSuccess(res : GatewaysPayloadResponse) {
        if (!isViewAttached)
            return

        mvpView.hideLoader()
        mvpView.showGateways(res)
    }

    private fun gatewaysError(error: Throwable?) {
        if (!isViewAttached)
            return

        mvpView.hideLoader()
        mvpView.showToast((error as? RetrofitException)?.errorMessage)
    }

    private fun cartSuccess(res: CartResponseModel) {
        if (!isViewAttached)
            return

        mvpView.hideLoader()
        // These three fields from the cart response are what openPaymentGateway receives to start
        // payment.
        mvpView.openPaymentGateway(res.data.orderId, res.data.gatewayOrderId, res.data.gatewayTimeout)
    }

    private fun cartError(error: Throwable?) {
        if (!isViewAttached)
            return

        mvpView.hideLoader()
        mvpView.showToast((error as? RetrofitException)?.errorMessage)
    }

    private fun signedPayloadSuccess(res: SignedPayloadResponse) {
        if (!isViewAttached)
            return

        mvpView.hideLoader()
        // A successful call can still lack data. That case is reported with the generic some_error
        // string instead of passing null on.
        if (res.data == null)
            mvpView.showError(mvpView.getViewContext().getString(R.string.some_error))
        else
            mvpView.showSignedPayload(res.data)
    }

    private fun signedPayloadError(error: Throwable?) {
        if (!isViewAttached)
            return

        mvpView.hideLoader()
        mvpView.showError((error as? RetrofitException)?.errorMessage)
    }

    private fun batchTabSuccess(res : BatchTabsOrderSettings) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()
        mvpView.showBatchTabOrder(res)
    }

    private fun batchTabError(id: Int, error: Throwable?) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()
        // A 406 status only hides progress. Any other failure goes to handleApiError with the
        // course id, so retryApiCall can call fetchBatchTab again. That includes an error that is
        // not a RetrofitException, whose status reads as null and so differs from 406.
        if ((error as? RetrofitException)?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", id)
            handleApiError(error as? RetrofitException, bundle, "API_GET_BATCH_TAB")
        }
    }

    private fun batchTabsOrderSuccess(res : BatchTabsOrderSettings) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()
        mvpView.showBatchTabsOrder(res)
    }

    private fun batchTabsOrderError(batchCode: String, error: Throwable?) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()
        // Same 406 rule; the batch code is stored under PARAM_BATCH_CODE for
        // API_GET_BATCH_TAB_ORDER.
        if ((error as? RetrofitException)?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putString("PARAM_BATCH_CODE", batchCode)
            handleApiError(error as? RetrofitException, bundle, "API_GET_BATCH_TAB_ORDER")
        }
    }

    private fun activateInstallmentSuccess(res : BaseResponseModel) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()
        // Success only changes the view's installment state; the response message is not shown.
        mvpView.setInstallmentActive(true)
    }

    private fun activateInstallmentError(id: Int, installmentId: Int, error: Throwable?) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()
        // Both ids are stored so that retryApiCall can call activateInstallment with the same
        // pair.
        if ((error as? RetrofitException)?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", id)
            bundle.putInt("PARAM_INSTALLMENT_ID", installmentId)
            handleApiError(error as? RetrofitException, bundle, "API_ACTIVATE_INSTALLMENT")
        }
    }

    private fun markFeaturedError(id: Int, type: Int, error: Throwable) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()
        if ((error as? RetrofitException)?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", id)
            // The type argument is stored under PARAM_STATUS, the key retryApiCall reads for
            // API_MARK_FEATURED.
            bundle.putInt("PARAM_STATUS", type)
            handleApiError(error as? RetrofitException, bundle, "API_MARK_FEATURED")
        }
    }

    private fun updateCourseStatusSuccess(res: PublishUnpublishResponseModel) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()
        mvpView.showToast(res.message)

        val data = res.publishUnpublishModel
        // A null publishUnpublishModel closes the screen. Otherwise its isOpenModal value goes to
        // the view and the screen stays open.
        if (data == null)
            mvpView.finishScreen()
        else
            mvpView.setOpenModal(data.isOpenModal)
    }

    private fun updateCourseStatusError(id: Int, status: Int, error: Throwable) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()
        if ((error as? RetrofitException)?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", id)
            bundle.putInt("PARAM_STATUS", status)
            handleApiError(error as? RetrofitException, bundle, "API_UPDATE_COURSE_STATUS")
        }
    }

    private fun deleteCourseSuccess(res: BaseResponseModel) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()
        mvpView.showToast(res.message)
        // This handler does not finish the screen; the view's onCourseDeleted handles what
        // follows.
        mvpView.onCourseDeleted()
    }

    private fun updateSharedPermSuccess(res : BaseResponseModel) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()
        mvpView.showToast(res.message)
        // A permission update ends by closing the screen after the server message is shown.
        mvpView.finishScreen()
    }

    private fun deleteCourseError(id: Int, error: Throwable?) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()
        if ((error as? RetrofitException)?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", id)
            handleApiError(error as? RetrofitException, bundle, "API_DEL_COURSE")
        }
    }

    private fun updateSharedPermError(id: Int, permissions: ArrayList<ResellPermissionModel>, error: Throwable?) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()
        if ((error as? RetrofitException)?.statusCode != 406) {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", id)
            // The permission list is saved as parcelables so that the retry sends the same data
            // again.
            bundle.putParcelableArrayList("PARAM_SHARED_PERM", permissions)
            handleApiError(error as? RetrofitException, bundle, "API_UPDATE_SHARED_PERM")
        }
    }

    private fun purchaseCourseSuccess(isDefault: Boolean, selectedStateKey: String?,
                                      selectedState: String, model: SubscribeCartResponseModel) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()
        // The state is saved as the default only after the server accepts the purchase, never when
        // the call fails.
        if (isDefault)
            dataManager.setDefaultState(selectedStateKey, selectedState)

        // When hasText() holds for the response's showMessage, its messageText is shown in a toast
        // instead of the standard subscribe success view.
        if ( model.subscribeCartDataModel?.showMessage.hasText() ) {
            mvpView.showToast(model.subscribeCartDataModel?.messageText)
        } else
            mvpView.showSubscribeSuccess()
    }

    private fun purchaseCourseError(id: String, transactionId: String, amount: Long,
                                    isDefault: Boolean, selectedState: String, stateKey: String?,
                                    isCouponApplied: Int, redemptionId: String?,
                                    couponCode: String?, error: Throwable?) {
        if (!isViewAttached)
            return

        mvpView.hideProgress()
        // This handler has no 406 check, so every failure goes to handleApiError. The bundle keys
        // mirror the API_PURCHASE_COURSE branch of retryApiCall.
        val bundle = Bundle()
        bundle.putString("PARAM_ORDER_ID", id)
        bundle.putString("PARAM_TRANSACTION_ID", transactionId)
        bundle.putLong("PARAM_AMOUNT", amount)
        bundle.putBoolean("PARAM_SET_DEF", isDefault)
        bundle.putString("PARAM_SELECTED_STATE_NAME", selectedState)
        bundle.putString("PARAM_SELECTED_STATE_KEY", stateKey)
        bundle.putInt("PARAM_IS_COUPON_APPLIED", isCouponApplied)
        bundle.putString("PARAM_REDEMPTION_ID", redemptionId)
        bundle.putString("PARAM_COUPON_CODE", couponCode)
        handleApiError(error as? RetrofitException, bundle, "API_PURCHASE_COURSE")
    }

    /**
     * Builds the subscribeCart body, in which the coupon fields are present whether null or not.
     * Installment data is added only when both installmentId and installmentNumbers are non-null.
     * For example, installmentId 5 with [2, 3] adds installmentId 5 and installmentNumbers [2, 3],
     * while installmentId 5 with a null list adds neither.
     */
    fun purchasePayload(orderId: String, paymentTransactionId: String, totalAmount: Long,
                        state: String, isCouponApplied: Int, redemptionId: String?,
                        couponCode: String?, installmentId: Int?,
                        installmentNumbers: ArrayList<Int>?): JsonObject {
        val json = JsonObject()
        json.addProperty("orderId", orderId)
        json.addProperty("paymentTransactionId", paymentTransactionId)
        json.addProperty("totalAmount", totalAmount)
        json.addProperty("state", state)
        json.addProperty("isCouponApplied", isCouponApplied)
        json.addProperty("redemptionId", redemptionId)
        json.addProperty("couponCode", couponCode)
        if (null != installmentId && null != installmentNumbers) {
            json.addProperty("installmentId", installmentId)
            with(JsonArray()) {
                installmentNumbers.forEach {
                    this.add(it)
                }
                json.add("installmentNumbers", this)
            }
        }
        return json
    }

    fun resellPermissions(data: ArrayList<ResellPermissionModel>): JsonObject {
        val json = JsonObject()
        // Each permission becomes one property named by its key. If two models share a key, the
        // later status replaces the earlier one.
        data.forEach { json.addProperty(it.key, it.status) }
        return json
    }

    /**
     * A named companion, so callers write Payloads.courseStatusPayload(...); these builders use no
     * presenter state.
     */
    companion object Payloads {

        /**
         * markFeatured also uses this builder, so its type value is sent under status.
         */
        fun courseStatusPayload(courseId: Int, status: Int): JsonObject {
            val json = JsonObject()
            json.addProperty("courseId", courseId)
            json.addProperty("status", status)
            return json
        }

        /**
         * The installment id is sent under the key activeInstallmentId.
         */
        fun activeInstallmentPayload(courseId: Int, activeInstallmentId: Int): JsonObject {
            val json = JsonObject()
            json.addProperty("courseId", courseId)
            json.addProperty("activeInstallmentId", activeInstallmentId)
            return json
        }

    }
}
