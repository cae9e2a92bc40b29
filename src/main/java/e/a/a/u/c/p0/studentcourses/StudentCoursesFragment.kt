/*
 * Shows one student-profile tab listing purchased courses. onCreateView injects and attaches the
 * presenter. setupViews then builds the adapter and requests courses, either on pull to refresh or
 * when the tab is visible and not yet loaded. The presenter answers through the StudentCoursesView
 * methods, which toggle the spinner and switch between the list and a viewer-specific empty state.
 * Row taps open course details by deep link, and the options icon opens a reused bottom sheet that
 * starts a receipt download.
 */
package e.a.a.u.c.p0.studentcourses

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.platform.core.data.analytics.AnalyticsTracker2
import app.main.core.ui.common.profile.base.BaseFragment
import app.utils.DeeplinkNavigator
import co.valmera.app.R.id as ViewIds
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import co.khal.huvon.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.fragment_student_courses.*
import javax.inject.Inject

class StudentCoursesFragment : BaseFragment(), StudentCoursesView {

    companion object {
        /**
         * Packs the metadata and tab into the fragment arguments under the BaseFragment.KEYS keys,
         * so they survive the system recreating the fragment.
         */
        fun newInstance(metaData: MetaData?, tab: Tab): StudentCoursesFragment {
            val args = Bundle()
            args.putParcelable(BaseFragment.KEYS.metaDataKey(), metaData)
            args.putParcelable(BaseFragment.KEYS.tabKey(), tab)
            val fragment = StudentCoursesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var presenter: CoursesPresenter<StudentCoursesView>

    private var adapter: CourseListAdapter? = null
    private var receiptSheet: BottomSheetDialog? = null
    private var downloadOption: TextView? = null
    private var cancelOption: TextView? = null

    /**
     * Injection runs before inflation, so the presenter is set and attached before any later view
     * callback uses it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        injectDependencies()
        return inflater.inflate(R.layout.fragment_student_courses, container, false)
    }

    override fun setupViews(view: View) {
        // The adapter starts on an empty, non-null list, which setCourses then fills in place.
        adapter = CourseListAdapter(
            this.requireContext(), ArrayList(),
            object : CourseListAdapter.CourseClickListener {
                override fun onMoreClicked(course: CourseModel) {
                    showReceiptSheet(course.receiptUrl)
                }

                override fun onItemClicked(course: CourseModel) {
                    // Restricted users see the list, but tapping a row does nothing.
                    if (presenter.isRestrictedUser()) return
                    val deeplinkModel = DeeplinkModel()
                    deeplinkModel.screen = "COURSE_DETAILS"
                    // The details screen gets the course id as text and the name, tagged with
                    // courseListing as the source.
                    deeplinkModel.paramOne = course.id.toString()
                    deeplinkModel.paramTwo = course.name
                    deeplinkModel.paramSource = "courseListing"
                    DeeplinkNavigator.openDeeplink(requireContext(), deeplinkModel)
                }
            })
        rv_courses.adapter = adapter
        rv_courses.layoutManager = LinearLayoutManager(requireContext())
        // A pull to refresh reloads only when metadata exists, and unlike fetchCourses it leaves
        // the loaded flag alone.
        swipe_refresh_layout.setOnRefreshListener {
            getMetaData()?.let {
                presenter.loadCourses(getMetaData()?.userId, getTab()?.tabCategory)
            }
        }
        // Requests courses here only if the tab is already visible and nothing has been fetched
        // yet.
        if (isVisibleToUser && !isDataLoaded()) {
            fetchCourses()
        }
    }

    override fun fetchCourses() {
        getMetaData()?.let {
            presenter.loadCourses(getMetaData()?.userId, getTab()?.tabCategory)
            // The flag is set when the request is made, not when data arrives, so setupViews does
            // not request again even if that load fails.
            setDataLoaded(true)
        }
    }

    override fun showLoading() {
        // The spinner state is changed only when it differs from the wanted one.
        if (!swipe_refresh_layout.isRefreshing)
            swipe_refresh_layout.isRefreshing = true
    }

    override fun hideLoading() {
        if (swipe_refresh_layout.isRefreshing)
            swipe_refresh_layout.isRefreshing = false
    }

    override fun showCourses(data: CoursesTabResponse.Data.ResponseData?) {
        showCoursesList()
        // Null data or a null course list leaves the previous rows in place, because setCourses
        // returns early on null.
        adapter?.setCourses(data?.courses)
    }

    private fun showCoursesList() {
        view?.findViewById<View>(ViewIds.courses_empty_view)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(ViewIds.rv_courses)?.visibility = View.VISIBLE
    }

    override fun showEmptyState() {
        view?.findViewById<View>(ViewIds.courses_empty_view)?.visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(ViewIds.rv_courses)?.visibility = View.GONE
        // Another user's profile takes priority, then a restricted user. Only the viewer's own
        // profile gets the button that opens the store screen.
        if (presenter.isOtherUserProfile()) {
            val emptyView = view?.findViewById<View>(ViewIds.courses_empty_view)
            // The name is joined directly to the string resource, so any spacing between them must
            // come from the resource.
            val title = getMetaData()?.name +
                    getString(R.string.has_not_purchased_any_courses)
            emptyView!!.findViewById<TextView>(R.id.courses_empty_title_text).text = title
            emptyView.findViewById<TextView>(R.id.courses__empty_subtitle_text).visibility = View.GONE
            emptyView.findViewById<TextView>(R.id.empty_button).visibility = View.GONE
        } else if (presenter.isRestrictedUser()) {
            val emptyView = view?.findViewById<View>(ViewIds.courses_empty_view)
            emptyView!!.findViewById<TextView>(R.id.courses_empty_title_text).text = getString(R.string.no_course_purchased)
            emptyView.findViewById<TextView>(R.id.courses__empty_subtitle_text).visibility = View.GONE
            emptyView.findViewById<TextView>(R.id.empty_button).visibility = View.GONE
        } else {
            val emptyView = view?.findViewById<View>(ViewIds.courses_empty_view)
            emptyView!!.findViewById<ImageView>(R.id.courses_empty_imageView)
                .setBackgroundResource(R.drawable.store_no_course)
            emptyView.findViewById<TextView>(R.id.courses_empty_title_text)
                .setText(R.string.student_courses_empty_heading)
            emptyView.findViewById<TextView>(R.id.empty_button).visibility = View.VISIBLE
            val deepLinkModel = DeeplinkModel()
            deepLinkModel.screen = "SCREEN_STORE"
            emptyView.findViewById<TextView>(R.id.empty_button).setOnClickListener {
                // The click is ignored once the fragment has no activity.
                val activity = activity ?: return@setOnClickListener
                DeeplinkNavigator.openDeeplink(activity, deepLinkModel,null)
            }
        }
    }

    private fun injectDependencies() {
        getActivityComponent().inject(this)
        presenter.attachView(this)
    }

    private fun showReceiptSheet(downloadUrl: String?) {
        // The sheet is built once and reused for later courses
        if (receiptSheet == null) {
            receiptSheet = BottomSheetDialog(requireContext())
            val view = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
            downloadOption = view.findViewById(R.id.tv_option_1)
            downloadOption?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download, 0, 0, 0)
            downloadOption?.text = getString(R.string.download_receipt)
            downloadOption?.visibility = View.VISIBLE

            cancelOption = view.findViewById(R.id.tv_cancel)

            cancelOption?.setOnClickListener {
                trackEvent("ProfileCancelClick")
                receiptSheet?.dismiss()
            }

            receiptSheet?.setContentView(view)
        }

        // Set on every call, outside the build-once block, so the download uses the URL of the
        // course whose icon was tapped last. The cancel listener does not depend on the course and
        // is set once.
        downloadOption?.setOnClickListener {
            trackEvent("ProfileCourseReceipt")
            receiptSheet?.dismiss()
            downloadReceipt(downloadUrl)
        }

        receiptSheet?.show()
    }

    private fun downloadReceipt(url: String?) {
        // A null or empty URL gets the receipt-not-generated message instead of a download.
        if (TextUtils.isEmpty(url)) {
            showToast(getString(R.string.receipt_not_generated_yet))
            return
        }
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The URL goes under param_download_url inside a nested Bundle, which is passed as the
            // param_bundle extra.
            val bundle = Bundle()
            bundle.putString("param_download_url", url)
            requireContext().startService(
                    Intent(requireContext(), DownloadPaymentReceiptService::class.java)
                            .putExtra("param_bundle", bundle))

            showToast(R.string.receipt_being_downloaded_check_notification)

        } else {
            // Storage permission is needed to save the receipt
            askPermissions(69, *presenter.getPermissionsFor(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
    }

    private fun trackEvent(event: String) {
        // Falls back to -1 when metadata or its user id is missing; the adapter's events always
        // send -1.
        val studentId = getMetaData()?.userId ?: -1
        val map = HashMap<String, Any>()
        map["ACTION"] = event
        AnalyticsTracker2.sendEvent(requireContext(), map, studentId)
    }
}
