package app.sms.recharge

import app.account.viewmodel.MvpPresenter
import app.account.viewmodel.MvpView

/**
 * Interface for the presenter of the recharge screen.
 * It declares the methods that will be executed in the presenter.
 *
 * @param <V> view associated with presenter
 */
interface RechargeRequestView<V : MvpView> : MvpPresenter<V> {

    /**
     * [rechargeLive] API call
     * performs api request for recharge live data
     */
    fun rechargeLive(paymentId: String, amount: Long, smsUnits: Long)

    /**
     * [rechargeSms] API call
     * performs api request for recharge sms data
     */
    fun rechargeSms(paymentId: String, amount: Long, smsUnits: Long)

    /**
     * [fetchLiveData] API call
     * performs api request for fetch live data
     */
    fun fetchLiveData()

    /**
     * [fetchSmsData] API call
     * performs api request for fetch sms data
     */
    fun fetchSmsData()

}
