/*
 * Implements the performance presenter with RxJava. Each fetch comes from DataManager with the
 * stored access token, runs on the io scheduler, delivers on the ui scheduler and joins the shared
 * CompositeDisposable, and results reach the view only while it is attached. Plain and filtered
 * loads both go through load; only plain loads carry a Bundle that retryApiCall can replay.
 */
package student.performance.filter

import android.os.Bundle
import app.data.DataManager
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class PerformancePresenterImpl<V : PerformanceFilterView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), PerformancePresenter<V> {

    /** Whose performance is shown (the last user asked for). */
    private var profileUserId: Int? = null

    /**
     * Compares the signed-in user with the user of the latest performance request, which is
     * recorded before that request's response arrives.
     */
    override fun isSelfProfile(): Boolean = profileUserId == dataManager.userId

    override fun isWardProfile(): Boolean = dataManager.userType == AppConstants.UserType.PARENT.value

    override fun setBatches(batches: ArrayList<BatchProgressModel>) {
        // A batch with a null name becomes an item built from an empty string, null and the batch
        // id; nothing is sent when no view is attached.
        if (isViewAttached) mvpView.onBatchItemsReceived(batches.map { MyBottomSheetDTO(it.name ?: "", null, it.batchId) })
    }

    override fun getBatches(userId: Int, tabCategory: Int) {
        compositeDisposable.add(
            dataManager.fetchBatchProgressTab(dataManager.accessToken, userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // A response without data still reaches the view, as an empty list.
                    if (isViewAttached) mvpView.onBatchesReceived(it.data?.responseData ?: ArrayList())
                }, { handleApiError(it as? RetrofitException, null, API_BATCHES) })
        )
    }

    override fun getCourses(userId: Int, tabCategory: Int) {
        compositeDisposable.add(
            dataManager.fetchCoursesTab(dataManager.accessToken, userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (isViewAttached) mvpView.onCoursesReceived(it.data?.responseData?.courses ?: ArrayList())
                }, { handleApiError(it as? RetrofitException, null, API_COURSES) })
        )
    }

    override fun getPerformance(userId: Int?, tabCategory: Int?, subTabId: Int?) {
        profileUserId = userId
        load(
            dataManager.fetchPerformanceBasic(dataManager.accessToken, userId ?: -1, tabCategory ?: -1, subTabId ?: -1),
            Bundle().apply {
                putInt(PARAM_USER_ID, userId ?: -1)
                putInt(PARAM_TAB_CATEGORY, tabCategory ?: -1)
                putInt(PARAM_SUB_TAB, subTabId ?: -1)
            }
        )
    }

    override fun getFilteredPerformance(
        userId: Int, tabCategory: Int, subTabId: Int, batchIds: HashSet<Int>, courseIds: HashSet<Int>,
        startDate: String?, endDate: String?, testTypes: HashSet<Int>
    ) {
        profileUserId = userId
        load(
            dataManager.fetchPerformanceData(
                dataManager.accessToken, userId, tabCategory, subTabId, batchIds.joined(), courseIds.joined(),
                startDate, endDate, testTypes.joined()
            ),
            null
        )
    }

    private fun load(call: Observable<out PerformanceResponseModel?>, retryBundle: Bundle?) {
        // Refreshing is shown before subscribing and hidden on both success and error below, each
        // only if the view is attached at that moment.
        if (isViewAttached) mvpView.showRefreshing()
        compositeDisposable.add(
            call.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    if (!isViewAttached) return@subscribe
                    mvpView.hideRefreshing()
                    if (model != null) mvpView.onPerformanceLoaded(model) else mvpView.showEmptyState()
                }, {
                    if (isViewAttached) mvpView.hideRefreshing()
                    // retryBundle?.let yields the API_PERFORMANCE tag only when a bundle exists,
                    // so a filtered load's error carries neither bundle nor tag.
                    handleApiError(it as? RetrofitException, retryBundle, retryBundle?.let { API_PERFORMANCE })
                })
        )
    }

    override fun retryApiCall(bundle: Bundle?, apiTag: String?) {
        if (apiTag == API_PERFORMANCE && bundle != null) {
            // Bundle values come back as Ints, so -1 is sent again rather than turned back into
            // null.
            getPerformance(bundle.getInt(PARAM_USER_ID), bundle.getInt(PARAM_TAB_CATEGORY), bundle.getInt(PARAM_SUB_TAB))
        }
    }

    /** The ids as the server takes them: comma separated, null when there are none. */
    private fun Set<Int>.joined(): String? = if (isEmpty()) null else sorted().joinToString(",")

    companion object {
        private const val API_PERFORMANCE = "API_PERFORMANCE"
        private const val API_BATCHES = "API_PERFORMANCE_BATCHES"
        private const val API_COURSES = "API_PERFORMANCE_COURSES"
        private const val PARAM_USER_ID = "PARAM_USER_ID"
        private const val PARAM_TAB_CATEGORY = "PARAM_TAB_CATEGORY"
        private const val PARAM_SUB_TAB = "PARAM_SUB_TAB"
    }
}
