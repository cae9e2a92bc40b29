/*
 * Shows one batch's class timings for one weekday tab, and lets permitted users add, edit or
 * remove classes. newInstance stores the arguments, onAttach reads them back, and setupViews
 * injects the presenter, attaches this view and may start loadTimings. The presenter then calls
 * showTimings or showEmptyState; both read the presenter's own timing list. showOptions opens a
 * bottom sheet whose item type and row position come back through onBottomSheetItemClick. New
 * classes are launched by the host's Listener, while edits start UpdateClassActivity under request
 * code 9435 and reload on RESULT_OK.
 */
package app.batch.timetable

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.account.viewmodel.BaseFragment
import app.data.AnalyticsTracker
import app.data.analytics.events.EventTracker
import app.ui.common.bottomsheet.BottomSheetClickListener
import app.ui.common.bottomsheet.BottomSheetHelper
import app.main.core.ui.common.widgets.dialogs.ConfirmDialog2
import app.main.core.ui.common.widgets.dialogs.ConfirmDialog2.ConfirmDialogListener
import app.utils.AppConstants
import app.utils.ErrorLogger
import app.utils.ViewUtils
import batch.overview.TimingsAdapter

import co.valmera.app.R.id as ViewIds
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.tutor.createclass.CreateClassActivity
import co.valmera.app.ui.tutor.createclass.UpdateClassActivity
import co.khal.huvon.R

import com.google.android.material.floatingactionbutton.FloatingActionButton

import javax.inject.Inject

class TimetableFragment : BaseFragment(), TimetableView, BottomSheetClickListener {
    /**
     * Host contract: onAttach throws unless the context implements it, so the create-class intent
     * is always handed to the activity instead of being started here.
     */
    interface Listener {
        fun launchCreateClass(intent: Intent)
    }

    private var listener: Listener? = null
    /**
     * Weekday tab index passed to fetchTimings and mapped in openCreateClass, with 0 for Sunday
     * through 6 for Saturday.
     */
    private var tabId = -1
    private var batchId = -1
    private var courseId = -1
    private var batchOwnerId = -1
    private var batchOwnerUid = -1
    private var batchOwnerName: String = ""
    /**
     * Controls the FAB, the empty-state button and adapter editing; edit and remove also pass when
     * presenter.hasPermission(batchOwnerId) is true.
     */
    private var canEdit: Boolean = false

    @Inject
    lateinit var presenter: TimetablePresenter<TimetableView>
    /**
     * Created in setupViews; until then the ?. calls on it do nothing.
     */
    private var bottomSheetHelper: BottomSheetHelper? = null
    private var batchCode: String = ""
    private var batchName: String = ""

    /**
     * The position comes back as the string that showOptions built with "" + position, so row 3
     * arrives as "3" and is parsed back to 3 for indexing presenter.getTimings(); a null position
     * leaves -1.
     */
    override fun onBottomSheetItemClick(item: MyBottomSheetDTO, position: String?) {
        var itemPosition:Int = -1
        if (position != null) {
            itemPosition = position.toInt()
        }
        // Either flag is enough, and the check runs before the type dispatch, so edit and remove
        // are blocked together with a single toast.
        if (!canEdit && !presenter.hasPermission(batchOwnerId)) {
            Toast.makeText(context, R.string.no_permission, Toast.LENGTH_LONG).show()
            return
        }
        when (item.type) {
            1 -> {
                val map = buildAnalyticsParams()
                AnalyticsTracker.track("Timetable_edit class click", map, requireContext())


                val intent = Intent(context, UpdateClassActivity::class.java)
                intent.putExtra("PARAM_BATCH_CODE", batchCode)
                intent.putExtra("PARAM_COURSE_ID", courseId)
                intent.putExtra("PARAM_BATCH_ID", batchId)
                intent.putExtra("PARAM_BATCH_OWNER_ID", batchOwnerId)
                intent.putExtra("PARAM_BATCH_OWNER_UID", batchOwnerUid)
                intent.putExtra("PARAM_BATCH_OWNER_NAME", batchOwnerName)
                intent.putExtra("PARAM_TIMING", presenter.getTimings()[itemPosition])
                // 9435 matches the check in onActivityResult, so a successful edit triggers a
                // fresh loadTimings for this tab.
                startActivityForResult(intent, 9435)
            }

            2 -> {
                val map = buildAnalyticsParams()
                AnalyticsTracker.track("Timetable_remove class click", map, requireContext())
                bottomSheetHelper?.dismiss()
                ConfirmDialog2(
                    requireContext(),
                    requestCode = 1,
                    icon = R.drawable.ic_delete_dialog,
                    title = getString(R.string.remove_confirmation),
                    message = getString(R.string.are_you_sure_to_delete_class),
                    positiveButtonText = getString(R.string.yes_remove),
                    listener = object : ConfirmDialogListener {
                        override fun onPositiveClick(identifier: Int) {
                            // The timing is looked up when the user confirms, by the index
                            // captured when the sheet item was tapped; the presenter deletes by
                            // that timing's id.
                            presenter.deleteTiming(presenter.getTimings()[itemPosition].id)
                        }

                        // Cancelling only closes the dialog, because the sheet was already
                        // dismissed before it opened.
                        override fun onNegativeClick(identifier: Int) {}
                    }).show()
            }
        }
    }

    /**
     * Pull-to-refresh refetches the same tab and batch through loadTimings, which also sets the
     * loading flag.
     */
    private fun onSwipeRefresh() {
        loadTimings()
    }

    /**
     * The FAB and the empty-state button both end in openCreateClass; they differ only in
     * analytics, with this one using EventTracker through trackEvent.
     */
    private fun onAddClassClicked(v: View) {
        trackEvent("batch_timetable_add_class_click")
        openCreateClass()
    }

    private fun onEmptyButtonClicked(v: View) {
        val map = buildAnalyticsParams()
        AnalyticsTracker.track("Timetable_add new class click", map, requireContext())
        openCreateClass()
    }

    /**
     * Permission is checked first, then the course: a courseId of -1 or equal to
     * AppConstants.YesNo.NO.value shows an error instead of launching.
     */
    private fun openCreateClass() {
        if (!canEdit && !presenter.hasPermission(batchOwnerId)) {
            showError(R.string.no_permission)
            return
        }

        if (courseId == -1 || courseId == AppConstants.YesNo.NO.value) {
            showError(getString(R.string.please_add_course_subject))
        } else {
            val intent = Intent(requireContext(), CreateClassActivity::class.java)
            intent.putExtra("PARAM_BATCH_CODE", batchCode)
            intent.putExtra("PARAM_BATCH_NAME", batchName)
            intent.putExtra("PARAM_COURSE_ID", courseId)
            intent.putExtra("PARAM_BATCH_ID", batchId)
            intent.putExtra("PARAM_BATCH_OWNER_ID", batchOwnerId)
            intent.putExtra("PARAM_BATCH_OWNER_NAME", batchOwnerName)
            intent.putExtra("PARAM_BATCH_OWNER_UID", batchOwnerUid)
            // Example: tabId 2 sends TUESDAY.dayNumber and the Tuesday string; any value outside
            // 0..6, including the -1 default, falls back to Monday.
            when (tabId) {
                0 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.SUNDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.sunday))
                }
                1 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.MONDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.monday))
                }
                2 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.TUESDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.tuesday))
                }
                3 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.WEDNESDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.wednesday))
                }
                4 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.THURSDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.thursday))
                }
                5 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.FRIDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.friday))
                }
                6 -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.SATURDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.saturday))
                }
                else -> {
                    intent.putExtra("PARAM_DAY_SELECTED", AppConstants.WeekDay.MONDAY.dayNumber)
                    intent.putExtra("PARAM_DAY_SELECTED_STR", getString(R.string.monday))
                }
            }
            // If the host never attached, listener is null and nothing is launched.
            listener?.launchCreateClass(intent)
        }
    }

    /**
     * Item types 1 and 2 match the edit and remove branches of onBottomSheetItemClick, and the row
     * index travels as the sheet's string tag.
     */
    override fun showOptions(position: Int) {
        val bottomSheetList = ArrayList<MyBottomSheetDTO>()
        bottomSheetList.add(
            MyBottomSheetDTO(
                getString(R.string.edit_class),
                R.drawable.ic_edit_pencil_grey,
                1
            )
        )
        bottomSheetList.add(
            MyBottomSheetDTO(
                getString(R.string.remove_class),
                R.drawable.ic_chat_delete_new,
                2
            )
        )
        bottomSheetHelper?.showBottomSheet(bottomSheetList, "" + position)
    }

    /**
     * The list is hidden and the FAB always hidden here; the subtitle shows only for a tutor who
     * can edit, and the empty button only when canEdit holds.
     */
    override fun showEmptyState() {
        requireView().findViewById<View>(ViewIds.empty_view).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).visibility = View.GONE
        // The image's layout params are replaced with a 112dp square, converted to pixels by
        // ViewUtils.dpToPx.
        requireView().findViewById<ImageView>(ViewIds.courses_empty_imageView)
            .layoutParams = LinearLayout.LayoutParams(
            ViewUtils.dpToPx(112.0f),
            ViewUtils.dpToPx(112.0f)
        )
        requireView().findViewById<ImageView>(ViewIds.courses_empty_imageView)
            .setImageResource(R.drawable.ic_calendar_outline)
        requireView().findViewById<TextView>(ViewIds.courses_empty_title_text)
            .setText(getString(R.string.no_classes))
        if (presenter.isTutor() && canEdit) {
            requireView().findViewById<TextView>(ViewIds.courses__empty_subtitle_text)
                .setText(getString(R.string.click_add_to_create_class))
            requireView().findViewById<TextView>(ViewIds.courses__empty_subtitle_text).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(ViewIds.courses__empty_subtitle_text).visibility = View.GONE
        }
        requireView().findViewById<TextView>(ViewIds.empty_button).setText(getString(R.string.add_classes))
        requireView().findViewById<FloatingActionButton>(ViewIds.fab_add_batch_time).hide()

        if (canEdit) {
            requireView().findViewById<TextView>(ViewIds.empty_button).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(ViewIds.empty_button).visibility = View.GONE
        }
    }

    /**
     * Uses snake_case keys, unlike buildAnalyticsParams; any exception while building or sending
     * the event is logged through ErrorLogger instead of propagating to the click handler.
     */
    private fun trackEvent(eventName: String) {
        try {
            val params: HashMap<String, Any> = HashMap()
            if (presenter.isTutor()) {
                params["tutor_id"] = presenter.getUser().id
            }
            // batch_id is left out while batchId still holds -1, but batch_name is always sent,
            // possibly empty.
            if (batchId != -1) {
                params["batch_id"] = batchId
            }

            params["batch_name"] = batchName
            params["screen_name"] = "batch_classes_screen"
            EventTracker.track(eventName, params, requireContext())
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
        }
    }

    /**
     * Calls BaseFragment's hideRefreshing, not this class's override.
     */
    override fun onLoadingFinished() {
        super.hideRefreshing()
    }

    /**
     * The fetch is requested first and the loading flag is set right after; onDestroyView clears
     * the flag again.
     */
    override fun loadTimings() {
        presenter.fetchTimings(tabId, batchId)
        setLoading(true)
    }

    /**
     * Each call builds a new adapter over presenter.getTimings(), so the list shown is whatever
     * the presenter holds at that moment.
     */
    override fun showTimings() {
        requireView().findViewById<View>(ViewIds.empty_view).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
            .visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.empty_button).visibility = View.GONE
        if (canEdit) {
            requireView().findViewById<FloatingActionButton>(ViewIds.fab_add_batch_time).show()
        } else {
            requireView().findViewById<FloatingActionButton>(ViewIds.fab_add_batch_time).hide()
        }

        // Row editing is enabled only when the user is a tutor and canEdit is true; non-tutors get
        // false even with canEdit set.
        val adapter = TimingsAdapter(requireContext(), presenter.getTimings(), 1, if (presenter.isTutor()) canEdit else false)
        adapter.setItemClickListener(this)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    /**
     * Must run before any presenter use; the !! throws if getActivityComponent() returns null, and
     * attachView lets the presenter call back into this fragment.
     */
    fun injectDependencies() {
        getActivityComponent()!!.inject(this)
        presenter.attachView(this)
    }

    /**
     * Injection comes first because loadTimings and the click handlers use the presenter; the
     * layout manager is set here, before showTimings assigns an adapter.
     */
    override fun setupViews(view: View?) {
        injectDependencies()
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
            LinearLayoutManager(context)
        bottomSheetHelper =
            BottomSheetHelper(childFragmentManager, this@TimetableFragment)

        // isVisibleToUser and isLoading come from BaseFragment; the first fetch starts only when
        // the tab is visible and no load is marked as running.
        if (isVisibleToUser && !isLoading) {
            loadTimings()
        }

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout)
            .setOnRefreshListener { onSwipeRefresh() }
        requireView().findViewById<FloatingActionButton>(ViewIds.fab_add_batch_time)
            .setOnClickListener { onAddClassClicked(it) }
        requireView().findViewById<TextView>(ViewIds.empty_button).setOnClickListener { onEmptyButtonClicked(it) }
        // Viewers lose the add controls at once; showTimings and showEmptyState apply canEdit
        // again after each load.
        if (!canEdit) {
            requireView().findViewById<TextView>(ViewIds.empty_button).visibility = View.GONE
            requireView().findViewById<FloatingActionButton>(ViewIds.fab_add_batch_time).hide()
        }
    }

    /**
     * Starts the spinner only if it is not already running.
     */
    override fun showRefreshing() {
        if (!requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout).setRefreshing(true)
        }
    }

    override fun onRetry() {
        loadTimings()
    }

    /**
     * Delegates to BaseFragment's showRefreshing rather than this class's override.
     */
    override fun showLoading() {
        super.showRefreshing()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9435 && resultCode == Activity.RESULT_OK) {
            loadTimings()
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so the -1 defaults survive only when arguments is
     * null; strings fall back to "" and canEdit to false.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Listener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }

        arguments?.let {
            tabId = it.getInt("EXTRA_TAB_ID")
            batchId = it.getInt("EXTRA_BATCH_ID")
            courseId = it.getInt("EXTRA_COURSE_ID")
            batchOwnerId = it.getInt("EXTRA_BATCH_OWNER_ID")
            batchOwnerUid = it.getInt("EXTRA_BATCH_OWNER_UID")
            batchOwnerName = it.getString("EXTRA_BATCH_OWNER_NAME", "")
            batchCode = it.getString("EXTRA_BATCH_CODE", "")
            batchName = it.getString("EXTRA_BATCH_NAME", "")
            canEdit = it.getBoolean("EXTRA_CAN_EDIT", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_batch_timings, container, false)
    }

    override fun onDestroyView() {
        // The view is detached in onDestroyView, so the presenter does not call into a destroyed
        // view; setupViews attaches it again when the view is recreated.
        setLoading(false)
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * Stops the pull-to-refresh spinner directly; it is the counterpart of showRefreshing.
     */
    override fun hideRefreshing() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_refresh_layout).isRefreshing = false
    }

    /**
     * Uses PascalCase keys. Example: batchId 12 gives BatchId 12 and BatchCode, while batchId -1
     * gives only CourseId; tutorId comes from the data manager's user id.
     */
    private fun buildAnalyticsParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        if (batchId != -1) {
            params["BatchId"] = batchId
            params["BatchCode"] = batchCode
        } else {
            params["CourseId"] = courseId
        }

        if (presenter.isTutor()) {
            params["tutorId"] = presenter.getDataManager().getUserId()
        }

        return params
    }

    companion object {
        /**
         * Writes every EXTRA_* key that onAttach reads; renaming a key on one side alone makes
         * onAttach fall back to 0, "" or false.
         */
        fun newInstance(
            tabId: Int,
            batchId: Int,
            courseId: Int,
            batchCode: String,
            batchName: String,
            batchOwnerId: Int,
            canEdit: Boolean,
            batchOwnerName: String,
            batchOwnerUid: Int
        ): TimetableFragment {
            val fragment = TimetableFragment()
            val bundle = Bundle()
            bundle.putInt("EXTRA_TAB_ID", tabId)
            bundle.putInt("EXTRA_BATCH_ID", batchId)
            bundle.putInt("EXTRA_COURSE_ID", courseId)
            bundle.putString("EXTRA_BATCH_CODE", batchCode)
            bundle.putString("EXTRA_BATCH_NAME", batchName)
            bundle.putInt("EXTRA_BATCH_OWNER_ID", batchOwnerId)
            bundle.putInt("EXTRA_BATCH_OWNER_UID", batchOwnerUid)
            bundle.putString("EXTRA_BATCH_OWNER_NAME", batchOwnerName)
            bundle.putBoolean("EXTRA_CAN_EDIT", canEdit)
            fragment.arguments = bundle
            return fragment
        }
    }
}
