/*
 * View callbacks telling the user a deletion succeeded or was blocked.
 */
package app.notifications.delete

import app.account.viewmodel.MvpView

interface DeleteNotificationView : MvpView {
    fun showDeleteBlocked()
    fun showDeleteSuccess()
}
