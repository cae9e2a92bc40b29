/*
 * Fetches one weekday's classes for a batch through DataManager on the io scheduler, caches them
 * in timings, and tells the attached view to show the list or the empty state. Deleting a class
 * asks the view to loadTimings again. Failures go to handleApiError with a bundle of the call's
 * arguments and a tag, and retryApiCall switches on that tag to repeat the same call with the same
 * arguments. All subscriptions are added to the shared compositeDisposable.
 */
package app.batch.timetable

import android.os.Bundle
import app.data.DataManager
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Loads the classes of one weekday of a batch (tab 0..6 = Sunday..Saturday, any other tab Monday,
 * as the fragment's create-class button counts them) and removes a class.
 */
class TimetablePresenterImpl<V : TimetableView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TimetablePresenter<V> {

    /**
     * Replaced on each fetch, never appended, so it holds the last day loaded. The view reads it
     * through getTimings.
     */
    private var timings = ArrayList<Timing>()

    override fun fetchTimings(tabId: Int, batchId: Int) {
        // getOrElse maps any out-of-range tab to MONDAY, including the -1 a retry passes for a
        // missing bundle. For example, tab 2 gives the third WeekDay entry's dayNumber, and tab 9
        // gives MONDAY's.
        val day = AppConstants.WeekDay.values().getOrElse(tabId) { AppConstants.WeekDay.MONDAY }.dayNumber
        compositeDisposable.add(
            dataManager.fetchBatchClass(dataManager.accessToken, batchId, day)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    timings = response.timings ?: ArrayList()
                    // Timings are stored even when the view is gone, so a later getTimings sees
                    // them; only the UI calls are skipped.
                    if (!isViewAttached) return@subscribe
                    mvpView.onLoadingFinished()
                    // onLoadingFinished runs before the list or empty call, so the loading state
                    // ends on both outcomes.
                    if (timings.isEmpty()) mvpView.showEmptyState() else mvpView.showTimings()
                }, { throwable ->
                    if (!isViewAttached) return@subscribe
                    mvpView.onLoadingFinished()
                    // A throwable that is not a RetrofitException is passed as null. The bundle
                    // keeps the tab and batch, so a retry refetches the same day.
                    handleApiError(throwable as? RetrofitException, Bundle().apply {
                        putInt(PARAM_TAB_ID, tabId)
                        putInt(PARAM_BATCH_ID, batchId)
                    }, API_FETCH_TIMINGS)
                })
        )
    }

    override fun getTimings(): ArrayList<Timing> = timings

    override fun deleteTiming(id: Int) {
        // With no view attached the loader is skipped, but the delete still runs.
        mvpView?.showLoading()
        compositeDisposable.add(
            dataManager.deleteBatchClass(dataManager.accessToken, id)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // On success the loader is not hidden here; only the view's loadTimings is
                    // called.
                    if (isViewAttached) mvpView.loadTimings()
                }, { throwable ->
                    if (!isViewAttached) return@subscribe
                    mvpView.onLoadingFinished()
                    handleApiError(throwable as? RetrofitException, Bundle().apply {
                        putInt(PARAM_CLASS_ID, id)
                    }, API_DELETE_TIMING)
                })
        )
    }

    /**
     * Only the batch owner qualifies: true when the owner id equals the signed-in user's id.
     */
    override fun hasPermission(batchOwnerId: Int): Boolean = batchOwnerId == dataManager.userId

    /**
     * A fresh model is built on each call from the signed-in user's stored id, name and type.
     */
    override fun getUser(): UserBaseModel = UserBaseModel().apply {
        id = dataManager.userId
        name = dataManager.userName
        type = dataManager.userType
    }

    override fun retryApiCall(bundle: Bundle?, apiTag: String?) {
        when (apiTag) {
            // A null bundle gives -1 arguments, while a bundle missing a key gives 0 from getInt.
            // An unknown or null tag does nothing.
            API_FETCH_TIMINGS -> fetchTimings(bundle?.getInt(PARAM_TAB_ID) ?: -1, bundle?.getInt(PARAM_BATCH_ID) ?: -1)
            API_DELETE_TIMING -> deleteTiming(bundle?.getInt(PARAM_CLASS_ID) ?: -1)
        }
    }

    /**
     * The tags name the call to repeat, and the PARAM keys name its arguments inside the retry
     * bundle.
     */
    companion object {
        private const val API_FETCH_TIMINGS = "API_FETCH_TIMINGS"
        private const val API_DELETE_TIMING = "API_DELETE_TIMING"
        private const val PARAM_TAB_ID = "PARAM_TAB_ID"
        private const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        private const val PARAM_CLASS_ID = "PARAM_CLASS_ID"
    }
}
