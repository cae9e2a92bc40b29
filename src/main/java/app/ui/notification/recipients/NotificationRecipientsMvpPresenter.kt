/*
 * Presenter contract for the recipients screen; loadRecipients starts fetching the recipient list.
 */
package app.ui.notification.recipients

import app.account.viewmodel.MvpPresenter
import app.account.viewmodel.MvpView

interface NotificationRecipientsMvpPresenter<V : MvpView> : MvpPresenter<V> {
    fun loadRecipients()
}
