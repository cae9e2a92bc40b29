/*
 * Contract for a presenter that deletes one notification by its identifier.
 */
package app.notifications.delete

import app.account.viewmodel.MvpPresenter
import app.account.viewmodel.MvpView

interface DeleteNotificationPresenter <V: MvpView> : MvpPresenter<V> {
    fun deleteNotification(notificationId: String?)
}
