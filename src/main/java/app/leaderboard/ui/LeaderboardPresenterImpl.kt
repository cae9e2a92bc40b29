/*
 * Fetches pages for two kinds of board through one load method. That method shows the spinner and
 * subscribes to the request. It then stores the title and whether another page may follow, and
 * moves the shared offset by the rows received. Last, it hands the rows and the batch filter list
 * to the view. A refresh sets the offset to zero before the request is built, so the first page is
 * asked for again. canLoadMore and canLoadMoreCourse split paging by which kind of board was
 * fetched last.
 */
package app.leaderboard.ui

import android.os.Bundle
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.leaderboard.LeaderboardResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Pages through a leaderboard: a batch's or the institute's for a test (filtered by batches), or a
 * course content's. A fetch with a limit shows that many rows and no more pages.
 */
class LeaderboardPresenterImpl<V : LeaderboardView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), LeaderboardPresenter<V> {

    override var leaderboardTitle: String? = null
        private set
    /**
     * True from the start of a request until its result or error arrives.
     */
    override var isLoading: Boolean = false
    override var hasMorePages: Boolean = false
        private set

    /**
     * Rows received so far across pages, which is also the offset of the next request.
     */
    private var offset = 0
    /**
     * Set when the last batch fetch had a positive limit, which stops further pages for that
     * board.
     */
    private var limited = false
    private var courseBoard = false

    override fun canLoadMore(): Boolean = !courseBoard && !limited && hasMorePages

    override fun canLoadMoreCourse(): Boolean = courseBoard && hasMorePages

    override fun fetchBatchLeaderboard(isRefresh: Boolean, testId: Int, batchTestId: Int, instituteIds: HashSet<Int>, limit: Int) {
        if (isRefresh) offset = 0
        courseBoard = false
        // A limit of zero or less means ordinary paging by PAGE_SIZE. For example, a limit of 10
        // asks for 10 rows, and canLoadMore then stays false.
        limited = limit > 0
        val pageSize = if (limited) limit else PAGE_SIZE
        // A batchTestId of -1 sends no batch id, and an empty id set sends no filter. Ids are sent
        // sorted and comma-joined, so {9, 3} goes as "3,9".
        load(
            isRefresh, pageSize,
            dataManager.fetchLeaderboardTestStats(
                dataManager.accessToken, testId, pageSize, offset,
                batchTestId.takeIf { it != -1 }?.toString(),
                instituteIds.takeIf { it.isNotEmpty() }?.sorted()?.joinToString(",")
            )
        )
    }

    override fun fetchCourseLeaderboard(isRefresh: Boolean, courseId: Int, contentId: Int) {
        if (isRefresh) offset = 0
        courseBoard = true
        limited = false
        load(isRefresh, PAGE_SIZE, dataManager.fetchCourseLeaderboard(dataManager.accessToken, contentId, PAGE_SIZE, offset, courseId))
    }

    private fun load(isRefresh: Boolean, pageSize: Int, call: Observable<LeaderboardResponse>) {
        isLoading = true
        if (isViewAttached) mvpView.showRefreshing()
        compositeDisposable.add(
            call.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    isLoading = false
                    val rows = it.data?.leaderboard ?: ArrayList()
                    leaderboardTitle = it.data?.title
                    // A full page means more may follow. For example, 20 rows on a 20-row page
                    // keep paging, while 13 rows stop it; a last page of exactly 20 costs one more
                    // fetch that returns nothing.
                    hasMorePages = rows.size == pageSize
                    offset += rows.size
                    // The paging state above is updated even after the view detaches, so the next
                    // fetch still starts at the right offset.
                    if (!isViewAttached) return@subscribe
                    mvpView.hideRefreshing()
                    mvpView.showLeaderboard(isRefresh, rows)
                    mvpView.showFilterList(it.data?.batches ?: ArrayList())
                    mvpView.notifyFilterChanged(false)
                }, {
                    isLoading = false
                    if (isViewAttached) mvpView.hideRefreshing()
                    // Errors go to the shared handler with an empty bundle, and the offset and
                    // hasMorePages stay as they were.
                    handleApiError(it as? RetrofitException, Bundle(), API_LEADERBOARD)
                })
        )
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val API_LEADERBOARD = "API_LEADERBOARD"
    }
}
