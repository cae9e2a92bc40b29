package co.valmera.app.ui.common.videostore.teststats

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.leaderboard.ui.LeaderboardFragment
import app.test.stats.TestStatsPresenterContract
import app.test.stats.TestStatsView
import co.khal.huvon.R
import co.valmera.app.data.model.tests.student.StudentTestStatsv2
import co.valmera.app.ui.base.BaseActivity
import java.util.Locale
import javax.inject.Inject

/**
 * A course test's stats (opened from the course content with PARAM_COURSE_ID, PARAM_BATCH_TEST_ID,
 * PARAM_CONTENT_ID, PARAM_TEST_NAME): the student's result, and the test's leaderboard below it.
 */
class StoreTestStatsActivity : BaseActivity(), TestStatsView, LeaderboardFragment.ResultListener {

    @Inject
    lateinit var presenter: TestStatsPresenterContract<TestStatsView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_test_stats)
        mActivityComponent.inject(this)
        presenter.attachView(this)
        val courseId = intent.getIntExtra("PARAM_COURSE_ID", -1)
        val contentId = intent.getIntExtra("PARAM_CONTENT_ID", -1)
        val batchTestId = intent.extras?.get("PARAM_BATCH_TEST_ID")?.toString() ?: ""
        findViewById<TextView>(R.id.tv_test_stats_name).text = intent.getStringExtra("PARAM_TEST_NAME")
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.test_stats_leaderboard, LeaderboardFragment().newCourseContentInstance(-1, contentId, courseId, "COURSE"))
                .commit()
        }
        presenter.loadTestStats(courseId, batchTestId, contentId)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showLoading() {
        findViewById<View>(R.id.pb_test_stats).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.pb_test_stats).visibility = View.GONE
    }

    override fun showTestStats(studentTestStats: StudentTestStatsv2) {
        findViewById<TextView>(R.id.tv_test_stats_marks).text = getString(
            R.string.test_stats_marks, number(studentTestStats.marksObtained), number(studentTestStats.totalMarks)
        )
        findViewById<TextView>(R.id.tv_test_stats_rank).text = getString(
            R.string.test_stats_rank, studentTestStats.rank ?: 0, studentTestStats.totalStudents ?: 0
        )
        findViewById<TextView>(R.id.tv_test_stats_answers).text = getString(
            R.string.test_stats_answers, studentTestStats.correct ?: 0, studentTestStats.incorrect ?: 0,
            studentTestStats.unattempted ?: 0
        )
    }

    override fun showNoConnection(bundle: Bundle, apiTag: String) {
        findViewById<TextView>(R.id.tv_test_stats_marks).setText(R.string.test_stats_unavailable)
    }

    override fun onLeaderboardUpdated(hasLeaderboard: Boolean, isPendingUploaded: Boolean) {
        findViewById<View>(R.id.test_stats_leaderboard).visibility = if (hasLeaderboard) View.VISIBLE else View.GONE
    }

    private fun number(value: Double?): String =
        value?.let { if (it % 1.0 == 0.0) it.toLong().toString() else String.format(Locale.getDefault(), "%.2f", it) } ?: "-"
}
