/*
 * Loads the course catalog page by page for a CourseListView and remembers the last search, tab
 * and filters so a failed call can be retried. fetchCourses numbers each call, and only the newest
 * call's result or error reaches the view. A full page of 20 advances the offset for the next
 * fetch, while a short page ends paging; reset starts again from offset 0. A 406 error shows the
 * server's message. Other errors go to handleApiError under a tag that retryApiCall recognises and
 * answers with a fresh first-page fetch.
 */
package app.course.catalog

import android.os.Bundle
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import java.net.HttpURLConnection
import javax.inject.Inject

class CoursePresenter<V: CourseListView> @Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
): BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CoursePresenterContract<V> {
    companion object {
        private const val API_GET_ONLINE_COURSES = "API_GET_ONLINE_COURSES"
    }

    private var searchQuery: String? = null
    private var tab: String? = null
    private var tabId: Int? = null
    private var filters = HashSet<Int>()
    private var categories = HashSet<Int>()
    private var requestId = 0
    private var offset = 0
    private var loading = false
    private val pageSize = 20
    private var hasMore = true

    override fun fetchCourses(
        reset: Boolean,
        searchQuery: String?,
        tab: String?,
        tabId: Int?,
        filters: HashSet<Int>,
        categories: HashSet<Int>
    ) {
        this.searchQuery = searchQuery
        this.tab = tab
        this.tabId = tabId
        // Copies are stored so that later changes to the caller's sets do not alter what a retry
        // sends.
        this.filters = HashSet(filters)
        this.categories = HashSet(categories)
        // A response whose number no longer matches requestId has been overtaken by a newer call,
        // and it is dropped in the callbacks below.
        val currentRequest = ++requestId
        getMvpView().showLoading()
        setLoading(true)

        // Must run before the request is built so that the first page is fetched with offset 0.
        if (reset) {
            resetPagination()
        }

        // An empty set is sent as null. Otherwise the set's toString is sent with its spaces
        // removed, so a set holding 3 and 7 goes out as [3,7] in the set's iteration order.
        val filterList = if (filters.size == 0)
            null
        else filters.toString().replace(" ", "")

        val categoryList = if (categories.size == 0)
            null
        else categories.toString().replace(" ", "")

        getCompositeDisposable().add(
            getDataManager()
                .fetchCoursesTabFilter(
                    getDataManager().getAccessToken(),
                    tab,
                    searchQuery,
                    tabId,
                    filterList,
                    categoryList,
                    this.pageSize,
                    this.offset
                )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { res -> if (currentRequest == requestId) onCoursesLoaded(reset, res) },
                    { error -> if (currentRequest == requestId) onCoursesFailed(error) }
                )
        )
    }

    private fun onCoursesLoaded(reset: Boolean, courseListModel: CourseListModel) {
        // While the view is detached, the page is dropped and offset and hasMore stay unchanged.
        if (!isViewAttached()) return

        // A null course list counts as 0 rows. For example, a page of 20 moves the offset from 0
        // to 20, and a following page of 7 sets hasMore to false and leaves the offset at 20.
        if ((courseListModel.courseList.courses?.size ?: 0) < pageSize) {
            hasMore = false
        } else {
            hasMore = true
            offset += pageSize
        }
        getMvpView().hideLoading()
        getMvpView().showCourses(reset, courseListModel.courseList)
    }

    private fun onCoursesFailed(throwable: Throwable) {
        if (!isViewAttached()) return

        getMvpView().hideLoading()

        // A throwable of any other type becomes null here and reaches handleApiError as null.
        val retrofitException = throwable as? RetrofitException
        if (retrofitException != null && retrofitException.getStatusCode() == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
            getMvpView().showError(retrofitException.getErrorMessage() ?: "")
        } else {
            handleApiError(retrofitException, null, API_GET_ONLINE_COURSES)
        }
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun resetPagination() {
        this.offset = 0
        this.hasMore = true
    }

    /**
     * Only the tag used by onCoursesFailed triggers a retry; any other tag is ignored.
     */
    override fun retryApiCall(bundle: Bundle?, tag: String?) {
        when (tag) {
            // A retry starts from the first page again, using the saved query, tab and filters.
            API_GET_ONLINE_COURSES -> fetchCourses(true, searchQuery, tab, tabId, filters, categories)
        }
    }
}
