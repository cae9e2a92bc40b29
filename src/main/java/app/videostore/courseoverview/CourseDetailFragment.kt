package app.videostore.courseoverview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.viewmodel.BaseFragment
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.videostore.course.CourseDetailModel
import javax.inject.Inject

/**
 * The course detail screen's course and its batches; a batch opens the course's content.
 */
class CourseDetailFragment : BaseFragment(), CourseOverviewView, CourseBatchAdapter.BatchClickListener {

    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    private var adapter: CourseBatchAdapter? = null

    private val courseId: Int get() = requireArguments().getInt(PARAM_COURSE_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        getActivityComponent().inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_course_detail, container, false)
    }

    override fun setupViews(view: View) {
        adapter = CourseBatchAdapter(requireContext(), ArrayList(), courseBatchListener = this)
        view.findViewById<RecyclerView>(R.id.rv_batches).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@CourseDetailFragment.adapter
        }
        presenter.getCourseDetail(courseId)
    }

    override fun onRetry() {
        presenter.getCourseDetail(courseId)
    }

    override fun showCourseDetail(courseDetailModel: CourseDetailModel) {
        view?.findViewById<TextView>(R.id.tv_course_title)?.text = courseDetailModel.name
        adapter?.clearBatches()
        adapter?.addBatches(courseDetailModel.batches ?: ArrayList())
    }

    override fun showPurchaseSuccess() {
        showToast(R.string.course_purchased)
    }

    override fun onBatchSelected(model: CourseDetailModel.CourseDetailBatchModel) {
        DeeplinkNavigator.openDeeplink(requireContext(), DeeplinkModel().apply {
            screen = DeeplinkNavigator.CONTENT
            paramOne = courseId.toString()
            paramThree = model.course
        })
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"

        fun newInstance(courseId: Int) = CourseDetailFragment().apply {
            arguments = Bundle().apply { putInt(PARAM_COURSE_ID, courseId) }
        }
    }
}
