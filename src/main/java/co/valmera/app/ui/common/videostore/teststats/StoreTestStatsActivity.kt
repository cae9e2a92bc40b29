/*
 * Shows a student's result for one test and a leaderboard beneath it. Creation injects the
 * presenter, attaches this view, picks the leaderboard setup and asks the presenter for the stats.
 * The presenter then calls back into showLoading, hideLoading, showTestStats or showNoConnection.
 * Batch tests get two tabs that swap between the batch and institute leaderboard fragments in one
 * container. Course tests get a single course-content leaderboard. The leaderboard fragment
 * reports through onLeaderboardUpdated whether the container stays visible. The view is detached
 * from the presenter in onDestroy.
 */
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
import com.google.android.material.tabs.TabLayout
import java.util.Locale
import javax.inject.Inject

/**
 * A course test's stats (opened from the course content with PARAM_COURSE_ID, PARAM_BATCH_TEST_ID,
 * PARAM_CONTENT_ID, PARAM_TEST_NAME): the student's result, and the test's leaderboard below it. A
 * batch's test (PARAM_TYPE_VIEW "BATCH", from the batch's live tab) has the batch's and the
 * institute's leaderboards.
 */
class StoreTestStatsActivity : BaseActivity(), TestStatsView, LeaderboardFragment.ResultListener {

    /**
     * Filled by mActivityComponent.inject in onCreate, so it must not be touched before that call.
     */
    @Inject
    lateinit var presenter: TestStatsPresenterContract<TestStatsView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_test_stats)
        // Injection has to come before attachView on the next line, because the lateinit presenter
        // is unset until then.
        mActivityComponent.inject(this)
        presenter.attachView(this)
        // Both ids fall back to -1 when the extra is absent.
        val courseId = intent.getIntExtra("PARAM_COURSE_ID", -1)
        val contentId = intent.getIntExtra("PARAM_CONTENT_ID", -1)
        // The extra is read as Any and stringified, so it works whether it was put as an Int or a
        // String: Int 42 gives "42", and an absent extra gives "".
        val batchTestId = intent.extras?.get("PARAM_BATCH_TEST_ID")?.toString() ?: ""
        findViewById<TextView>(R.id.tv_test_stats_name).text = intent.getStringExtra("PARAM_TEST_NAME")
        // Here the batch test id is read again as an Int (-1 if it was put as a String), and
        // contentId goes in as the batchTestId argument. Tabs are rebuilt on every create, but a
        // leaderboard is chosen only on the first.
        if (intent.getStringExtra(PARAM_TYPE_VIEW) == "BATCH") {
            showBatchTestLeaderboards(intent.getIntExtra("PARAM_BATCH_TEST_ID", -1), contentId, savedInstanceState == null)
        } else if (savedInstanceState == null) {
            // Only on the first create: after recreation the fragment manager restores the
            // leaderboard already in the container.
            showLeaderboard(LeaderboardFragment().newCourseContentInstance(-1, contentId, courseId, "COURSE"))
        }
        // Runs on every create, rotation included, so the stats are fetched again each time.
        presenter.loadTestStats(courseId, batchTestId, contentId)
    }

    /** A batch's test: the batch's leaderboard first, the institute's (filtered by batches) on its tab. */
    private fun showBatchTestLeaderboards(testId: Int, batchTestId: Int, first: Boolean) {
        // The tab layout is hidden unless this batch path makes it visible.
        val tabs = findViewById<TabLayout>(R.id.tabs_leaderboard)
        tabs.visibility = View.VISIBLE
        // Both tabs are added unselected, so nothing fires before the listener exists.
        tabs.addTab(tabs.newTab().setText(R.string.leaderboard_batch), false)
        tabs.addTab(tabs.newTab().setText(R.string.leaderboard_institute), false)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Each selection builds a new fragment: position 0 gives the batch leaderboard, and
            // any other position gives the institute one.
            override fun onTabSelected(tab: TabLayout.Tab) = showLeaderboard(
                if (tab.position == 0) LeaderboardFragment().newBatchTestInstance("BATCH", testId, batchTestId)
                else LeaderboardFragment().newTestInstance("INSTITUTE", testId)
            )
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Selecting tab 0 after the listener is attached fires onTabSelected and shows the batch
        // leaderboard. On recreation no tab is selected, and the restored fragment stays.
        if (first) tabs.getTabAt(0)?.select()
    }

    private fun showLeaderboard(fragment: LeaderboardFragment) {
        // replace keeps a single leaderboard in the container. commit is asynchronous, so the swap
        // happens on a later frame.
        supportFragmentManager.beginTransaction().replace(R.id.test_stats_leaderboard, fragment).commit()
    }

    override fun onDestroy() {
        // Detached before super so the presenter stops calling into a view that is going away.
        presenter.detachView()
        super.onDestroy()
    }

    override fun showLoading() {
        // The same progress view is shown here and hidden in hideLoading.
        findViewById<View>(R.id.pb_test_stats).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.pb_test_stats).visibility = View.GONE
    }

    override fun showTestStats(studentTestStats: StudentTestStatsv2) {
        // Marks pass through number(): for example, 45.0 of 60.0 shows "45" and "60", and a null
        // shows "-".
        findViewById<TextView>(R.id.tv_test_stats_marks).text = getString(
            R.string.test_stats_marks, number(studentTestStats.marksObtained), number(studentTestStats.totalMarks)
        )
        // Rank, total students and the answer counts show 0 when null.
        findViewById<TextView>(R.id.tv_test_stats_rank).text = getString(
            R.string.test_stats_rank, studentTestStats.rank ?: 0, studentTestStats.totalStudents ?: 0
        )
        findViewById<TextView>(R.id.tv_test_stats_answers).text = getString(
            R.string.test_stats_answers, studentTestStats.correct ?: 0, studentTestStats.incorrect ?: 0,
            studentTestStats.unattempted ?: 0
        )
    }

    override fun showNoConnection(bundle: Bundle, apiTag: String) {
        // Only the marks line changes to the unavailable text; rank and answers keep whatever they
        // showed before.
        findViewById<TextView>(R.id.tv_test_stats_marks).setText(R.string.test_stats_unavailable)
    }

    override fun onLeaderboardUpdated(hasLeaderboard: Boolean, isPendingUploaded: Boolean) {
        // GONE, not INVISIBLE, so an empty leaderboard takes no space below the result.
        findViewById<View>(R.id.test_stats_leaderboard).visibility = if (hasLeaderboard) View.VISIBLE else View.GONE
    }

    companion object {
        /** "BATCH" for a batch's test (its live tab); a course content's test otherwise. */
        const val PARAM_TYPE_VIEW = "PARAM_TYPE_VIEW"
    }

    /**
     * Whole values lose their decimals (45.0 gives "45"). Others get two places in the device
     * locale (45.5 gives "45.50", or "45,50" where a comma is the decimal separator), and null
     * gives "-".
     */
    private fun number(value: Double?): String =
        value?.let { if (it % 1.0 == 0.0) it.toLong().toString() else String.format(Locale.getDefault(), "%.2f", it) } ?: "-"
}
