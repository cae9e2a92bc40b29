/*
 * The test stats presenter, whose single load keys on course, batch test and content.
 */
package app.test.stats

import app.account.viewmodel.MvpPresenter

interface TestStatsPresenterContract<V : TestStatsView> : MvpPresenter<V> {

    fun loadTestStats(courseId: Int, batchTestId: String, contentId: Int)
}
