package app.videostore.courseoverview

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.viewmodel.BaseFragment
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.videostore.course.CourseDetailModel
import co.valmera.app.payment.PaymentGateway
import javax.inject.Inject

/**
 * A course and its batches, the course's purchase page (hosted by ContentActivity); a batch opens the
 * course's content. Buying pays its amount (minor units) through the gateway and records the
 * purchase; the page then answers RESULT_OK.
 */
class CourseDetailFragment : BaseFragment(), CourseOverviewView, CourseBatchAdapter.BatchClickListener {

    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    private var adapter: CourseBatchAdapter? = null

    private val courseId: Int get() = requireArguments().getInt(PARAM_COURSE_ID)

    private val amount: Long get() = requireArguments().getLong(PARAM_AMOUNT)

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
        view.findViewById<Button>(R.id.btn_purchase).apply {
            text = getString(R.string.buy_now_for, ValmeraApplication.getInstance().dataManager.currencySymbol ?: "", amount / 100.0)
            setOnClickListener {
                PaymentGateway.checkout(null, amount, { presenter.purchaseCourse(courseId, it, amount) }, { showToast(R.string.courses_payment_not_completed) })
            }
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
        activity?.run { setResult(Activity.RESULT_OK); finish() }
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
        const val PARAM_AMOUNT = "PARAM_AMOUNT"

        fun newInstance(courseId: Int, amount: Long) = CourseDetailFragment().apply {
            arguments = Bundle().apply { putInt(PARAM_COURSE_ID, courseId); putLong(PARAM_AMOUNT, amount) }
        }
    }
}
