/*
 * Fetches the notification recipients for the current access token and passes them to the attached
 * view. loadRecipients shows a loader, runs the request on the io scheduler and delivers the
 * result on the ui scheduler to one of two private handlers. Both handlers hide the loader. The
 * success handler passes the model to showRecipients, and the failure handler routes the error to
 * the base error handling. The subscription is added to the shared composite disposable.
 */
package app.ui.notification.recipients

import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.notifications.NotificationRecipientsModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class NotificationRecipientsPresenter<V : NotificationRecipientsMvpView>  @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), NotificationRecipientsMvpPresenter<V> {
    private fun onRecipientsLoaded(notificationRecipientsModel: NotificationRecipientsModel) {
        // The reply can arrive after the view has detached, so both handlers return early instead
        // of touching mvpView.
        if (!isViewAttached) return
        mvpView.run {
            hideLoading()
            showRecipients(notificationRecipientsModel)
        }
    }

    private fun onRecipientsError(throwable: Throwable) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        // An error that is not a RetrofitException is passed as null, and no retry bundle is
        // given, only the API tag.
        handleApiError(throwable as? RetrofitException, null, "API_GET_NOTIFICATION_RECIPIENTS")
    }
    override fun loadRecipients() {
        // Unlike the handlers, this call does not check that a view is attached.
        mvpView.showLoading()
        compositeDisposable.add(
            dataManager.fetchNotificationRecipients(dataManager.accessToken, null)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        onRecipientsLoaded(it)
                    },
                    {
                        onRecipientsError(it)
                    }
                )
        )
    }
}
