/*
 * Loads a student's test statistics for a course, batch test and content item, and shows them on
 * the attached TestStatsView, with the loading indicator shown around the request. On failure, the
 * request arguments are stored in a Bundle tagged "API_TEST_STATS", so retryApiCall can issue the
 * same request again.
 */
package app.test.stats

import android.os.Bundle
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class TestStatsPresenter<V : TestStatsView> @Inject constructor(dataManager: DataManager,
                                                                             schedulerProvider: SchedulerProvider,
                                                                             compositeDisposable: CompositeDisposable):
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TestStatsPresenterContract<V> {

    override fun loadTestStats(courseId: Int,batchTestId: String, contentId: Int ) {
        getMvpView().showLoading()
        compositeDisposable.add(dataManager.fetchCourseTestStats(dataManager.accessToken,courseId, batchTestId,contentId,null)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ courseTestStats ->
                run {
                    // A result that arrives after the view has detached is dropped without
                    // touching the view.
                    if (isViewAttached) {
                        getMvpView().hideLoading()
                        // A null studentTestStats throws inside this consumer. RxJava routes that
                        // exception to the error consumer below.
                        getMvpView().showTestStats(courseTestStats.studentTestStats!!)
                    }
                }
            }, { throwable ->
                run {
                    if (isViewAttached) {
                        getMvpView().hideLoading()
                        // Keeps the request parameters so that the call can be retried
                        val bundle = Bundle()
                        bundle.putInt("PARAM_COURSE_ID", courseId)
                        bundle.putInt("PARAM_CONTENT_ID", contentId)
                        bundle.putString("PARAM_BATCH_TEST_ID", batchTestId)
                        // A failure that is not a RetrofitException reaches handleApiError as
                        // null; the tag and bundle let retryApiCall rebuild this exact request.
                        handleApiError(throwable as? RetrofitException, bundle, "API_TEST_STATS")
                    }
                }
            }))
    }


    /**
     * The tag and bundle keys must match those written in the error branch. Any other tag does
     * nothing, and this tag requires a non-null bundle containing the batch test id.
     */
    override fun retryApiCall(bundle: Bundle?, tag: String?) {
        when (tag) {
            "API_TEST_STATS" -> {
                val courseId= bundle!!.getInt("PARAM_COURSE_ID")
                val contentId= bundle.getInt("PARAM_CONTENT_ID")
                val batchTestId = bundle.getString("PARAM_BATCH_TEST_ID")!!
                // This shows loading again and sends a completely new request.
                loadTestStats(courseId, batchTestId, contentId)
            }
        }
    }
    companion object
}
