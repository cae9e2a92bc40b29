/*
 * Declares the presenter contract that the notification panel drives: paged loading with a loading
 * flag and a more-data check, page tracking, marking items read, and help-video lookup, all for an
 * attached MvpView.
 */
package app.notification.panel

import app.account.viewmodel.MvpPresenter
import app.account.viewmodel.MvpView
import co.valmera.app.data.model.jwplayer.HelpVideoData

interface NotificationPresenter<V : MvpView> : MvpPresenter<V> {
    fun loadNotifications(isRefresh: Boolean, notificationType: String?)
    fun resetPagination()
    fun getCurrentPage(): Int
    fun setLoading(isLoading: Boolean)
    fun hasMoreData(): Boolean
    fun isLoading(): Boolean
    fun markAsRead(id: String?)
    fun markAllAsRead(notificationType: String?)
    fun getHelpVideos(): List<HelpVideoData?>?
    fun shouldShowHelpVideo(): Boolean
}
