/*
 * Loads a student's assignments, and the batch and course lists used to filter them, from the data
 * manager and hands the results to the attached view. Each request subscribes on the io scheduler,
 * is observed on the ui scheduler and is added to the shared composite disposable. Both assignment
 * loads go through load, which shows and hides refreshing and routes the list to showAssignments
 * or onAssignmentsLoaded. Only unfiltered loads carry a retry bundle, which retryApiCall reads to
 * repeat the same request.
 */
package app.ui.studentprofile.assignment

import android.os.Bundle
import app.data.DataManager
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class StudentAssignmentPresenterImpl<V : StudentAssignmentView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), StudentAssignmentPresenter<V> {

    /**
     * True only when the stored user type equals PARENT's value 3; tutor, student and guest users
     * get false.
     */
    override fun isParent(): Boolean = dataManager.userType == AppConstants.UserType.PARENT.value

    override fun getAssignments(userId: Int, tabCategory: Int?) {
        // A null tabCategory is sent as -1.
        load(dataManager.fetchAssignmentTabData(dataManager.accessToken, userId, tabCategory ?: -1), false,
            Bundle().apply {
                putInt(PARAM_USER_ID, userId)
                // Stored as -1 rather than left out, so a retry reads back -1 and sends exactly
                // what the first call sent.
                putInt(PARAM_TAB_CATEGORY, tabCategory ?: -1)
            })
    }

    override fun getFilteredAssignments(
        userId: Int, tabCategory: Int?, batchIds: HashSet<Int>, courseIds: HashSet<Int>,
        startDate: String?, endDate: String?, testTypes: HashSet<Int>
    ) {
        // Empty id sets go out as null through joined, and a set of 3 and 1 goes out as "1,3". The
        // retry bundle is null, so a failed filtered load is not retried.
        load(
            dataManager.fetchAssignmentTabs(
                dataManager.accessToken, userId, tabCategory ?: -1, batchIds.joined(), courseIds.joined(),
                startDate, endDate, testTypes.joined()
            ), true, null
        )
    }

    /**
     * filtered picks which view callback gets the list; a non-null retryBundle lets handleApiError
     * offer a retry tagged API_ASSIGNMENTS.
     */
    private fun load(call: Observable<TabListResponseDataModel<AssignmentModel>>, filtered: Boolean, retryBundle: Bundle?) {
        if (isViewAttached) mvpView.showRefreshing()
        compositeDisposable.add(
            call.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // A view detached before the response arrives gets nothing, and its refresh
                    // indicator is left as it is.
                    if (!isViewAttached) return@subscribe
                    mvpView.hideRefreshing()
                    // The list is reset before the null and empty checks, so a missing or empty
                    // result leaves the page cleared and shows nothing.
                    mvpView.onFiltersReset()
                    val assignments = it.data?.responseData ?: return@subscribe
                    if (assignments.isEmpty()) return@subscribe
                    if (filtered) mvpView.onAssignmentsLoaded(assignments) else mvpView.showAssignments(assignments)
                }, {
                    if (isViewAttached) mvpView.hideRefreshing()
                    // A failure that is not a RetrofitException reaches handleApiError as null.
                    // The tag is set only when a retry bundle exists, so filtered failures carry
                    // neither bundle nor tag.
                    handleApiError(it as? RetrofitException, retryBundle, retryBundle?.let { API_ASSIGNMENTS })
                })
        )
    }

    override fun retryApiCall(bundle: Bundle?, apiTag: String?) {
        // Any other tag, or a null bundle, is ignored.
        if (apiTag == API_ASSIGNMENTS && bundle != null) getAssignments(bundle.getInt(PARAM_USER_ID), bundle.getInt(PARAM_TAB_CATEGORY))
    }

    /**
     * Unlike the assignment loads, the filter lists toggle no refresh state and pass no retry data
     * on failure.
     */
    override fun getBatches(userId: Int, tabCategory: Int) {
        compositeDisposable.add(
            dataManager.fetchBatchProgressTab(dataManager.accessToken, userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) mvpView.showBatches(it.data?.responseData ?: ArrayList()) },
                    { handleApiError(it as? RetrofitException, null, null) })
        )
    }

    override fun getCourses(userId: Int, tabCategory: Int) {
        compositeDisposable.add(
            dataManager.fetchCoursesTab(dataManager.accessToken, userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) mvpView.showCourses(it.data?.responseData?.courses ?: ArrayList()) },
                    { handleApiError(it as? RetrofitException, null, null) })
        )
    }

    /** The ids as the server takes them: comma separated, null when there are none. */
    private fun Set<Int>.joined(): String? = if (isEmpty()) null else sorted().joinToString(",")

    companion object {
        private const val API_ASSIGNMENTS = "API_PROFILE_ASSIGNMENTS"
        private const val PARAM_USER_ID = "PARAM_USER_ID"
        private const val PARAM_TAB_CATEGORY = "PARAM_TAB_CATEGORY"
    }
}
