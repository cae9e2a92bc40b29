/*
 * The presenter contract for the performance page. It fetches batch and course lists for a user
 * and tab, and loads performance either plainly or narrowed by batches, courses, a date range and
 * test types, reporting back through PerformanceFilterView.
 */
package student.performance.filter

import app.account.viewmodel.MvpPresenter
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel

/** What the performance tab page asks of its presenter. */
interface PerformancePresenter<V : PerformanceFilterView> : MvpPresenter<V> {

    /** Whether the profile shown is the signed-in user's own. */
    fun isSelfProfile(): Boolean

    /** Whether a parent is looking at their ward's profile. */
    fun isWardProfile(): Boolean

    /** Hands the batches back to the view as filter options (onBatchItemsReceived). */
    fun setBatches(batches: ArrayList<BatchProgressModel>)

    /**
     * Results arrive later through onBatchesReceived, not as a return value.
     */
    fun getBatches(userId: Int, tabCategory: Int)

    fun getCourses(userId: Int, tabCategory: Int)

    fun getPerformance(userId: Int?, tabCategory: Int?, subTabId: Int?)

    fun getFilteredPerformance(
        userId: Int, tabCategory: Int, subTabId: Int, batchIds: HashSet<Int>, courseIds: HashSet<Int>,
        startDate: String?, endDate: String?, testTypes: HashSet<Int>
    )
}
