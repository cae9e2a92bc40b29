/*
 * Runs the four network calls of the recharge screen: live recharge, SMS recharge, live data fetch
 * and SMS details fetch. Each call shows loading, runs on the io scheduler, delivers on the ui
 * scheduler and is added to compositeDisposable. On success or failure it hides loading and
 * forwards the result, unless the view has detached, in which case it makes no view calls. On
 * failure, a recharge call packs its arguments into a Bundle under a tag so that retryApiCall can
 * repeat the exact request; the fetch calls pass only their tag.
 */
package app.sms.recharge

import android.os.Bundle
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class RechargePresenter<V : RechargeResultView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), RechargeRequestView<V> {

    /**
     * Both builders send the same paymentId and totalAmount fields, but the SMS units go under
     * "credits" here and under "rechargedSMS" in the SMS builder.
     */
    fun buildLiveRechargeParams(
        paymentId: String?,
        amount: Long,
        smsUnits: Long
    ): JsonObject {
        val paramObject = JsonObject()
        paramObject.addProperty("paymentId", paymentId)
        paramObject.addProperty("totalAmount", amount)
        paramObject.addProperty("credits", smsUnits)
        return paramObject
    }

    fun buildSmsRechargeParams(
        paymentId: String?,
        amount: Long,
        smsUnits: Long
    ): JsonObject {
        val paramObject = JsonObject()
        paramObject.addProperty("paymentId", paymentId)
        paramObject.addProperty("totalAmount", amount)
        paramObject.addProperty("rechargedSMS", smsUnits)
        return paramObject
    }

    /**
     * The view must be attached when this is called, because showLoading runs before the request
     * starts.
     */
    override fun rechargeLive(paymentId: String, amount: Long, smsUnits: Long) {
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.addLiveVideoRecharge(
                dataManager.getAccessToken(),
                buildLiveRechargeParams(paymentId, amount, smsUnits)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The response can arrive after the view has detached, so every callback
                    // checks isViewAttached before it touches mvpView.
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    mvpView.hideLoading()
                    mvpView.showRechargeSuccess()
                }, {
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    mvpView.hideLoading()
                    // These Bundle keys must match the ones retryApiCall reads back; a retry
                    // rebuilds the same paymentId, amount and smsUnits from them.
                    val requestParam = Bundle().apply {
                        putString(PARAM_PAYMENT_ID, paymentId)
                        putLong(PARAM_AMOUNT, amount)
                        putLong(PARAM_SMS_UNITS, smsUnits)
                    }
                    // The `as?` cast passes null for any error that is not a RetrofitException,
                    // while the tag still names which call failed.
                    handleApiError(it as? RetrofitException, requestParam, API_RECHARGE_LIVE)
                })
        )
    }

    override fun rechargeSms(paymentId: String, amount: Long, smsUnits: Long) {
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.rechargeSms(
                dataManager.getAccessToken(),
                buildSmsRechargeParams(paymentId, amount, smsUnits)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    mvpView.hideLoading()
                    mvpView.showSmsRechargeSuccess()
                }, {
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    mvpView.hideLoading()
                    val requestParam = Bundle().apply {
                        putString(PARAM_PAYMENT_ID, paymentId)
                        putLong(PARAM_AMOUNT, amount)
                        putLong(PARAM_SMS_UNITS, smsUnits)
                    }
                    handleApiError(it as? RetrofitException, requestParam, API_RECHARGE_SMS)
                })
        )
    }

    /**
     * The whole response goes to showLiveStream, whereas fetchSmsData passes only the
     * smsDetailsData part of its response.
     */
    override fun fetchLiveData() {
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.fetchLiveRecharge(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    mvpView.hideLoading()
                    mvpView.showLiveStream(it)
                }, {
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    mvpView.hideLoading()
                    // A fetch needs no arguments to be repeated, so it passes a null bundle and
                    // only its tag.
                    handleApiError(it as? RetrofitException, null, API_GET_LIVE_DATA)
                })
        )
    }

    override fun fetchSmsData() {
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.fetchSmsDetails(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    mvpView.hideLoading()
                    mvpView.showSmsDetails(it.smsDetailsData)
                }, {
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    mvpView.hideLoading()
                    handleApiError(it as? RetrofitException, null, API_GET_SMS_DATA)
                })
        )
    }

    /**
     * Dispatches on the tag to rerun the matching call; a null or unknown tag does nothing. The
     * two recharge tags need a non-null bundle holding PARAM_PAYMENT_ID, otherwise `!!` throws,
     * and a missing amount or unit count reads back as 0.
     */
    override fun retryApiCall(bundle: Bundle?, requestTag: String?) {
        requestTag?.let {
            when (it) {
                API_RECHARGE_LIVE -> {
                    rechargeLive(
                        bundle!!.getString(PARAM_PAYMENT_ID)!!,
                        bundle.getLong(PARAM_AMOUNT),
                        bundle.getLong(PARAM_SMS_UNITS)
                    )
                }
                API_GET_SMS_DATA -> {
                    fetchSmsData()
                }
                API_GET_LIVE_DATA -> {
                    fetchLiveData()
                }
                API_RECHARGE_SMS -> {
                    rechargeSms(
                        bundle!!.getString(PARAM_PAYMENT_ID)!!,
                        bundle.getLong(PARAM_AMOUNT),
                        bundle.getLong(PARAM_SMS_UNITS)
                    )
                }
            }
        }
    }

    /**
     * The Bundle keys and request tags are private, so only this presenter's own failure callbacks
     * produce Bundles and tags that retryApiCall accepts.
     */
    companion object {
        private const val PARAM_PAYMENT_ID = "PARAM_PAYMENT_ID"
        private const val PARAM_AMOUNT = "PARAM_AMOUNT"
        private const val PARAM_SMS_UNITS = "PARAM_SMS_UNITS"
        private const val API_RECHARGE_LIVE = "API_RECHARGE_LIVE"
        private const val API_RECHARGE_SMS = "API_RECHARGE_SMS"
        private const val API_GET_LIVE_DATA = "API_GET_LIVE_DATA"
        private const val API_GET_SMS_DATA = "API_GET_SMS_DATA"
    }
}
