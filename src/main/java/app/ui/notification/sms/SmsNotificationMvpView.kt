/*
 * The presenter pushes text messages, a send success and an SmsCountDetail to whichever screen
 * implements this.
 */
package app.ui.notification.sms

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.sms.SmsCountModel

/** The SMS notification composer: messages, the sent callback and the SMS count of the message typed. */
interface SmsNotificationMvpView : MvpView {
    fun showMessage(message: String)
    fun onSuccess()
    fun showSmsCount(smsCountDetail: SmsCountModel.SmsCountDetail)
}
