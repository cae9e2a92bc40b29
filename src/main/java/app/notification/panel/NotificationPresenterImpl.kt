/*
 * Holds the paging state page, loading and moreData, which the panel reads through the getters.
 * Each loadNotifications call asks for one page and, on success, advances page and sets moreData
 * from the row count. Failures go to handleApiError with a Bundle of the call's arguments, which
 * retryApiCall reads back to repeat the call. markAllAsRead ends in a refresh load; markAsRead
 * stands alone.
 */
package app.notification.panel

import android.os.Bundle
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Loads the notifications of one type page by page (GET v2/notifications), marks them read, and
 * keeps the paging state the panel asks about.
 */
class NotificationPresenterImpl<V : NotificationView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), NotificationPresenter<V> {

    private var page = 0
    private var loading = false
    private var moreData = true

    override fun loadNotifications(isRefresh: Boolean, notificationType: String?) {
        // Resetting before the request means a failed refresh still leaves page at 0, so the next
        // load starts over.
        if (isRefresh) resetPagination()
        loading = true
        if (isViewAttached) mvpView.showRefreshing()
        // A selected student id of 0 or less is sent as null.
        val studentId = dataManager.selectedStudentId.takeIf { it > 0 }
        // The limit is PAGE_SIZE and the offset is page * PAGE_SIZE, so page 2 asks for rows 40 to
        // 59.
        compositeDisposable.add(
            dataManager.fetchNotifications(dataManager.accessToken, PAGE_SIZE, page * PAGE_SIZE, notificationType, studentId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    val rows = it.notificationResponse?.notificationResponseList?.size ?: 0
                    // page advances on every success. moreData stays true only for a full page: 20
                    // rows keeps it, while 13 rows or a missing list ends paging.
                    page++
                    moreData = rows == PAGE_SIZE
                    loading = false
                    // State is updated before this check, so paging stays consistent even when the
                    // view has gone.
                    if (!isViewAttached) return@subscribe
                    mvpView.hideRefreshing()
                    mvpView.onNotificationsLoaded(isRefresh, it.notificationResponse)
                }, {
                    loading = false
                    if (!isViewAttached) return@subscribe
                    mvpView.hideRefreshing()
                    val bundle = Bundle().apply {
                        putBoolean(PARAM_IS_REFRESH, isRefresh)
                        putString(PARAM_TYPE, notificationType)
                    }
                    handleApiError(it as? RetrofitException, bundle, API_GET_NOTIFICATIONS)
                })
        )
    }

    override fun retryApiCall(bundle: Bundle?, apiTag: String?) {
        when (apiTag) {
            // With no Bundle, the load retries as a refresh with a null type.
            API_GET_NOTIFICATIONS -> loadNotifications(bundle?.getBoolean(PARAM_IS_REFRESH) ?: true, bundle?.getString(PARAM_TYPE))
            API_MARK_ALL_READ -> markAllAsRead(bundle?.getString(PARAM_TYPE))
        }
    }

    override fun resetPagination() {
        page = 0
        moreData = true
    }

    /**
     * The number of pages loaded so far, which is also the index of the next one.
     */
    override fun getCurrentPage(): Int = page

    /**
     * The next load that finishes, successful or not, sets it back to false.
     */
    override fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    override fun hasMoreData(): Boolean = moreData

    override fun isLoading(): Boolean = loading

    override fun markAsRead(id: String?) {
        // Success needs no action; errors go to handleSilentError with no retry data.
        compositeDisposable.add(
            dataManager.putNotificationsById(dataManager.accessToken, id)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({}, { handleSilentError(it as? RetrofitException, null, null) })
        )
    }

    /** Marks every received notification read, then loads the list again from its first page. */
    override fun markAllAsRead(notificationType: String?) {
        compositeDisposable.add(
            dataManager.putNotifications(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Reloads as a refresh, restarting paging at page 0.
                    loadNotifications(true, notificationType)
                }, {
                    if (isViewAttached) mvpView.hideRefreshing()
                    handleApiError(it as? RetrofitException, Bundle().apply { putString(PARAM_TYPE, notificationType) }, API_MARK_ALL_READ)
                })
        )
    }

    override fun getHelpVideos(): List<HelpVideoData?>? = dataManager.helpVideos

    /** The notification center's help is for the tutors, who send notifications. */
    override fun shouldShowHelpVideo(): Boolean = isTutor()

    companion object {
        const val PAGE_SIZE = 20
        private const val API_GET_NOTIFICATIONS = "API_GET_NOTIFICATIONS"
        private const val API_MARK_ALL_READ = "API_MARK_ALL_READ"
        private const val PARAM_IS_REFRESH = "PARAM_IS_REFRESH"
        private const val PARAM_TYPE = "PARAM_TYPE"
    }
}
