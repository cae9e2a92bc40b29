/*
 * An MVP view contract that adds one callback for loaded student statistics.
 */
package app.test.stats

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.tests.student.StudentTestStatsv2

interface TestStatsView: MvpView {
    fun showTestStats(studentTestStats: StudentTestStatsv2)
}
