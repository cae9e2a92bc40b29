/*
 * The calls the timetable presenter makes on its screen: a finished-loading signal followed by the
 * list or the empty state, and a reload request after a delete.
 */
package app.batch.timetable

import app.account.viewmodel.MvpView

/** The timetable of one weekday of a batch, as its presenter drives it. */
interface TimetableView : MvpView {
    /** Offers the edit/remove options of the timing at [position]. */
    fun showOptions(position: Int)
    fun showEmptyState()
    fun showTimings()
    fun loadTimings()
    fun onLoadingFinished()

    // Re-declared without a body: the screen's base class shows the spinner.
    override fun showRefreshing()
    override fun hideRefreshing()
}
