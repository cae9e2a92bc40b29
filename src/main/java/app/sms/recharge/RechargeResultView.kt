package app.sms.recharge

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.liveClasses.LiveStreamResponseModel
import co.valmera.app.data.model.sms.SmsDetailsModel

/**
 * Interface for the view of the recharge screen.
 * It receives the results of the live and sms data fetches and recharges.
 */
interface RechargeResultView : MvpView {

    /**
     * @param [details] is the response model object
     */
    fun showSmsDetails(details: SmsDetailsModel.SmsDetailsData)

    /**
     * @param [response] is the response model object
     */
    fun showLiveStream(response: LiveStreamResponseModel)

    /**
     * handle successful recharge of live data
     */
    fun showRechargeSuccess()

    /**
     * handle successful recharge of sms data
     */
    fun showSmsRechargeSuccess()

}
