/*
 * Lists a course's pending content updates and lets the tutor accept them, with the state held in
 * OnlineCoursesViewModel. loadCourseUpdates fetches the next page. The courseUpdates observer
 * appends each successful page's names under the earlier ones and shows the more button until the
 * view model reports its last page. The accept button calls deleteCourse, and a successful
 * deleteStatus clears the rows and shows the accepted text.
 */
package co.valmera.app.ui.common.videostore.batchdetail.settings

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.account.viewmodel.ResourceStatus
import app.account.viewmodel.ViewModelFactory
import app.course.common.ScreenLayout
import app.utils.DeeplinkNavigator
import app.videostore.courses.online.OnlineCoursesViewModel
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * A course's settings as its tutor manages them (EXTRA_PARAM_ONE: the course id): the updates of
 * the course's content waiting to be taken in (OnlineCoursesViewModel), a page at a time, and
 * accepting them.
 */
class OnlineBatchSettingsActivity : BaseActivity() {

    @Inject
    lateinit var vmFactory: ViewModelFactory

    private lateinit var viewModel: OnlineCoursesViewModel
    private lateinit var updatesList: LinearLayout
    private lateinit var statusText: TextView
    private lateinit var moreButton: Button
    private var courseId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        courseId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)?.toIntOrNull() ?: -1
        // The view model comes from the provider, so it and its loaded state outlive a
        // configuration change.
        viewModel = ViewModelProvider(this, vmFactory).get(OnlineCoursesViewModel::class.java)
        val screen = ScreenLayout(this)
        screen.text(getString(R.string.course_content_updates))
        updatesList = screen.add(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL })
        statusText = screen.text()
        moreButton = screen.button(getString(R.string.course_content_updates_more)) { loadMore() }
        screen.button(getString(R.string.course_content_updates_accept)) { viewModel.deleteCourse(courseId) }
        screen.show()

        viewModel.courseUpdates.observe(this) { resource ->
            if (resource.status != ResourceStatus.SUCCESS) return@observe
            resource.data?.contentUpdates?.forEach { update -> updatesList.addView(TextView(this).apply { text = update.name }) }
            // Judged on all rows shown so far, so the none text appears only when no page has
            // added any.
            statusText.text = if (updatesList.childCount == 0) getString(R.string.course_content_updates_none) else null
            moreButton.visibility = if (viewModel.isLastPage) View.GONE else View.VISIBLE
        }
        viewModel.deleteStatus.observe(this) { resource ->
            if (resource.status != ResourceStatus.SUCCESS) return@observe
            updatesList.removeAllViews()
            moreButton.visibility = View.GONE
            statusText.text = getString(R.string.course_content_updates_accepted)
        }
        // On recreation the view model already holds its data, so no new first request is made.
        if (savedInstanceState == null) viewModel.loadCourseUpdates(courseId)
    }

    private fun loadMore() {
        // Prevents a second request while one is running or after the last page.
        if (!viewModel.isLastPage && !viewModel.isLoading) viewModel.loadCourseUpdates(courseId)
    }
}
