/*
 * Lists the assignments tab presenter's calls on top of MvpPresenter, bound to
 * StudentAssignmentView.
 */
package app.ui.studentprofile.assignment

import app.account.viewmodel.MvpPresenter

/** What the assignments tab page asks of its presenter. */
interface StudentAssignmentPresenter<V : StudentAssignmentView> : MvpPresenter<V> {

    fun isTutor(): Boolean

    fun isParent(): Boolean

    fun getAssignments(userId: Int, tabCategory: Int?)

    /**
     * Filters travel as sets of ids, with start and end dates as nullable strings.
     */
    fun getFilteredAssignments(
        userId: Int, tabCategory: Int?, batchIds: HashSet<Int>, courseIds: HashSet<Int>,
        startDate: String?, endDate: String?, testTypes: HashSet<Int>
    )

    fun getBatches(userId: Int, tabCategory: Int)

    fun getCourses(userId: Int, tabCategory: Int)
}
