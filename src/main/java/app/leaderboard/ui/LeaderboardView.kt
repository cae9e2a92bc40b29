/*
 * The calls the leaderboard presenter makes on its screen after each successful page: the rows
 * first, then the filter batches, then notifyFilterChanged.
 */
package app.leaderboard.ui

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.leaderboard.Leaderboard

/** The leaderboard screen as its presenter sees it. */
interface LeaderboardView : MvpView {

    /** A page of rows; a refresh replaces the rows shown so far. */
    fun showLeaderboard(isRefresh: Boolean, netRes: ArrayList<Leaderboard>)

    /** The batches the leaderboard can be filtered by. */
    fun showFilterList(items: ArrayList<NameId>)

    /**
     * The presenter calls this with false after every successful page.
     */
    fun notifyFilterChanged(isPendingUploaded: Boolean)
}
