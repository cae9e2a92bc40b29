/*
 * View contract that the recipients presenter calls to show the fetched recipients model.
 */
package app.ui.notification.recipients

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.notifications.NotificationRecipientsModel

interface NotificationRecipientsMvpView  : MvpView{
    fun showRecipients(recipients: NotificationRecipientsModel)
}
