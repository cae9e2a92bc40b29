/*
 * Sends SMS notifications to the server and reports the results to the view. createNotification
 * and editNotification parse a JSON string with Gson and post or patch it. sendSmsMessage builds a
 * small request and asks the server for the message length. Each call runs on the io scheduler,
 * delivers its result on the ui scheduler, and adds its subscription to the shared composite
 * disposable. Error handlers store the call's inputs in a Bundle tagged with an API constant.
 * retryApiCall uses that tag to repeat a create or edit call.
 */
package app.ui.notification.sms

import android.os.Bundle
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.sms.SmsCountModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.khal.huvon.R
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class SmsNotificationPresenter<V : SmsNotificationMvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), SmsNotificationMvpPresenter<V> {


    /**
     * The API tags identify the failed call for retryApiCall, and the PARAM keys name the Bundle
     * entries holding that call's inputs.
     */
    companion object {
        const val API_CREATE_NOTIFICATION = "API_CREATE_NOTIFICATION"
        const val API_EDIT_NOTIFICATION = "API_EDIT_NOTIFICATION"
        const val API_SMS_COUNT = "API_SMS_COUNT"
        const val PARAM_NOTIFICATION_ID = "PARAM_NOTIFICATION_ID"
        const val PARAM_NOTIFICATION_DATA = "PARAM_NOTIFICATION_DATA"
        const val PARAM_MESSAGE = "param_message"
        const val PARAM_MESSAGE_TYPE = "param_message_type"
    }

    /**
     * The create and edit handlers call mvpView without checking isViewAttached, unlike the SMS
     * count handlers.
     */
    private fun onCreateNotificationSuccess(baseResponseModel: BaseResponseModel) {
        mvpView.hideLoading()
        mvpView.showMessage(ValmeraApplication.instance.getString(R.string.sent_successfully))
        mvpView.onSuccess()
    }

    private fun onCreateNotificationError(
        notificationData: String?,
        e: Throwable
    ) {
        mvpView.hideLoading()
        // The raw data string is stored so a retry can rebuild the same request.
        val bundle = Bundle()
        bundle.putString(PARAM_NOTIFICATION_DATA, notificationData)
        handleApiError(e as? RetrofitException, bundle, API_CREATE_NOTIFICATION)
    }

    private fun onEditNotificationSuccess(baseResponseModel: BaseResponseModel) {
        mvpView.run {
            hideLoading()
            showMessage(ValmeraApplication.instance.getString(R.string.sent_successfully))
            onSuccess()
        }
    }

    private fun onEditNotificationError(notificationData: String?, notificationId: String?, e: Throwable) {
        mvpView.hideLoading()
        val bundle = Bundle()
        bundle.putString(PARAM_NOTIFICATION_DATA, notificationData)
        bundle.putString(PARAM_NOTIFICATION_ID, notificationId)
        handleApiError(e as? RetrofitException, bundle, API_EDIT_NOTIFICATION)
    }


    private fun onSmsCountSuccess(smsCountModel: SmsCountModel) {
        if (!isViewAttached)
            return
        mvpView.run {
            hideLoading()
            // Without a detail model the loader is hidden but nothing is shown.
            if (smsCountModel.smsCountDetailModel != null) {
                showSmsCount(smsCountModel.smsCountDetailModel!!)
            }
        }
    }

    private fun onSmsCountError(message: String?, type: String, e: Throwable) {
        if (!isViewAttached)
            return
        mvpView.hideLoading()

        val bundle = Bundle()
        bundle.putString(PARAM_MESSAGE,message)
        bundle.putString(PARAM_MESSAGE_TYPE,type)
        handleApiError(e as? RetrofitException, bundle, API_SMS_COUNT)
    }


    /**
     * No loader is shown here, although the count handlers call hideLoading.
     */
    override fun sendSmsMessage(message: String?, type: String) {
        compositeDisposable.add(dataManager.fetchSmsLength(dataManager.accessToken, buildSmsCountRequest(message,type))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onSmsCountSuccess(smsCountModel = it)
            }, {
                onSmsCountError(message,type,e=it)
            }))
    }


    /**
     * A null string gives an empty object; any other string is parsed by Gson as a JSON object.
     */
    fun toJsonObject(data : String?):JsonObject
    {
        if(data == null)
            return JsonObject()
        return Gson().fromJson(data,JsonObject::class.java)
    }

    /**
     * For example, ("Hi", "sms") gives {"message":"Hi","type":"SMS"}, and ("  ", "email") gives
     * {"type":"EMAIL"}, because a blank message is left out. The type is uppercased with the
     * default locale.
     */
    fun buildSmsCountRequest(message : String?,type : String) : JsonObject{
        val jsonObject = JsonObject()
        if(!message.isNullOrBlank()){
            jsonObject.addProperty("message",message)
        }
        jsonObject.addProperty("type",type.uppercase(Locale.getDefault()))
        return jsonObject
    }




    override fun createNotification(data: String?) {
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.postNotification(dataManager.accessToken, toJsonObject(data))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onCreateNotificationSuccess(baseResponseModel = it)
                }, {
                    onCreateNotificationError(data,e=it)
                })
        )
    }

    /**
     * The id and the parsed data are both kept by the error handler so a retry repeats the same
     * patch.
     */
    override fun editNotification(data: String?, id: String?) {
        mvpView.showLoading()
        compositeDisposable.add(
                dataManager.patchNotification(dataManager.accessToken, id, toJsonObject(data))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        onEditNotificationSuccess(baseResponseModel = it)
                    }, {
                        onEditNotificationError(data, id,e = it)
                    })
        )
    }

    override fun retryApiCall(bundle: Bundle?, apiTag: String?) {
        // Only the create and edit tags are retried. Any other tag, including the SMS count tag,
        // does nothing.
        when (apiTag) {
            API_CREATE_NOTIFICATION -> {
                createNotification(bundle?.getString(PARAM_NOTIFICATION_DATA))
            }
            API_EDIT_NOTIFICATION -> {
                val data: String? = bundle?.getString(PARAM_NOTIFICATION_DATA)
                // The edit branch requires a non-null bundle, while the data lookup tolerates
                // null.
                val id: String? = bundle!!.getString(PARAM_NOTIFICATION_ID)
                editNotification(data,id)
            }
        }
    }

    override fun isBeforeNow(dateTimeCalendar: Calendar): Boolean {
        // Compares against the current time at the moment of the call; a time equal to now, down
        // to the millisecond, returns false.
        return dateTimeCalendar.time.before(Calendar.getInstance().time)
    }

}
