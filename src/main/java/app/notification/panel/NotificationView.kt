/*
 * onNotificationsLoaded gets the load's isRefresh flag, and may get a null response when none came
 * back.
 */
package app.notification.panel

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.notifications.NotificationResponseModel

/** The notifications list of one type: pages arrive here, and the pull-to-refresh spinner follows the loads. */
interface NotificationView : MvpView {
    fun onNotificationsLoaded(isRefresh: Boolean, responseData: NotificationResponseModel.NotificationResponse?)
    fun refreshList()
}
