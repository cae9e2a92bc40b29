package app.leaderboard.ui

import app.account.viewmodel.MvpPresenter
import app.account.viewmodel.MvpView

interface LeaderboardPresenter<V : MvpView> : MvpPresenter<V> {

    /**
     * A non-null title is what the host is told means a leaderboard exists.
     */
    val leaderboardTitle: String?
    var isLoading: Boolean
    val hasMorePages: Boolean

    /** Whether a further page of the batch or institute leaderboard can be asked for. */
    fun canLoadMore(): Boolean

    /** Whether a further page of the course leaderboard can be asked for. */
    fun canLoadMoreCourse(): Boolean

    /**
     * For institute-wide results the fragment passes -1 as batchTestId.
     */
    fun fetchBatchLeaderboard(
        isRefresh: Boolean,
        testId: Int,
        batchTestId: Int,
        instituteIds: HashSet<Int>,
        limit: Int
    )

    fun fetchCourseLeaderboard(
        isRefresh: Boolean,
        courseId: Int,
        contentId: Int
    )
}
