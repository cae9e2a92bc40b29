/*
 * Fetches landing page content with the current access token on the I/O thread and passes its data
 * to the attached view on the Android main thread. Unlike the other presenters, it uses the RxJava
 * schedulers directly instead of the injected scheduler provider. Failures other than a 406 go to
 * the shared error handler under the name API_GET_NOTIFICATION_DATA, with an empty bundle.
 */
package app.notifications.landing

import android.os.Bundle
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import javax.inject.Inject

class LandingScreenPresenterImpl<V : LandingScreenView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), LandingScreenPresenter<V> {

    override fun loadLandingScreen() {
        // Loading is shown only when a view is attached, but the request starts either way.
        if (isViewAttached) mvpView.showLoading()
            compositeDisposable.add(
                dataManager.fetchLandingPages(dataManager.accessToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (!isViewAttached) return@subscribe

                        // When the response data is null, the content is not shown and the loading
                        // indicator is not hidden.
                        it.data?.let {
                            mvpView.showLandingScreen(it)
                            mvpView.hideLoading()
                        }

                    }, {
                        if (!isViewAttached) return@subscribe
                        mvpView.hideLoading()
                        val retrofitException: RetrofitException? = it as? RetrofitException
                        if (retrofitException?.statusCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE){
                            // A 406 response is not reported
                        }else {
                            val bundle = Bundle()
                            handleApiError(
                                it as? RetrofitException,
                                bundle,
                                "API_GET_NOTIFICATION_DATA"
                            )
                        }
                    }
                    ))
    }
}
