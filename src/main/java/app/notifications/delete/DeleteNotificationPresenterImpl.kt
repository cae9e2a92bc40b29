/*
 * Deletes a notification through the data manager on the I/O scheduler and reports the result to
 * the attached view on the UI scheduler. A 406 response is shown as a blocked deletion. Other
 * failures go to the shared error handler with the notification id packed into a bundle, and
 * retryApiCall unpacks that bundle to run the same request again. Each subscription is added to
 * the composite disposable.
 */
package app.notifications.delete

import android.os.Bundle
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import java.net.HttpURLConnection
import javax.inject.Inject

class DeleteNotificationPresenterImpl<V: DeleteNotificationView> @Inject constructor(
        dataManager: DataManager,
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), DeleteNotificationPresenter<V> {


    override fun deleteNotification(notificationId: String?) {
        mvpView.showLoading()
        compositeDisposable.add(
                dataManager.deleteNotification(dataManager.accessToken, notificationId)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            // A result can arrive after the view has detached, so it is dropped
                            // rather than sent to a view that is gone.
                            if (!isViewAttached) return@subscribe

                            mvpView.hideLoading()
                            mvpView.showDeleteSuccess()
                        }, {
                            if (!isViewAttached) return@subscribe

                            mvpView.hideLoading()
                            val retrofitException: RetrofitException? = it as? RetrofitException
                            // A non-Retrofit error casts to null, so this comparison is false and
                            // the error falls through to the generic handler.
                            if (retrofitException?.statusCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE){
                                mvpView.showDeleteBlocked()
                            }else {
                                // The bundle key and API name must match the ones read in
                                // retryApiCall, or a retry will find nothing to run.
                                val bundle = Bundle().apply {
                                    putString("PARAM_NOTIFICATION_ID", notificationId)
                                }
                                handleApiError(it as? RetrofitException, bundle, "API_DELETE_NOTIFICATION")
                            }
                        }))
    }

    override fun retryApiCall(bundle: Bundle?, apiName: String?) {
        when(apiName){
            "API_DELETE_NOTIFICATION" -> deleteNotification(bundle!!.getString("PARAM_NOTIFICATION_ID"))
        }
    }

    companion object
}
