/*
 * Presenter contract for the SMS notification screen: create or edit a notification from
 * serialized data, request an SMS length count, and check whether a time has passed.
 */
package app.ui.notification.sms

import app.account.viewmodel.MvpPresenter
import app.account.viewmodel.MvpView
import java.util.Calendar

interface SmsNotificationMvpPresenter<V : MvpView> : MvpPresenter<V> {
    fun createNotification(notificationData: String?)
    fun editNotification(notificationData: String?, notificationId: String?)
    fun sendSmsMessage(message : String?,type : String)
    fun isBeforeNow(greaterDate: Calendar):Boolean
}
