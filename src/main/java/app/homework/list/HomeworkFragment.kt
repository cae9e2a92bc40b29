/*
 * Shows a batch's homework as a paged list grouped by date, with search, swipe refresh and an add
 * flow. Arguments set by newInstance are read in setupViews and passed to HomeworkViewModel. Its
 * homework LiveData feeds onHomeworkResult and showHomeworks, which append each page through
 * addDateHeaders so date headers continue across pages. Swipe, search, returned activity results,
 * event-bus events and onRefreshData all clear the adapter, reset pagination and fetch again,
 * while reaching the bottom of the scroll view fetches the next page. The host activity must
 * implement HomeworkListener, which decides whether homework can be opened or added and receives
 * the fab visibility.
 */
package app.homework.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.homework.HomeworkDateItem
import co.valmera.app.data.model.homework.HomeworkList
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.AddHomeworkActivity
import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import co.khal.huvon.R
import app.utils.ViewUtils
import app.main.core.ui.common.widgets.dialogs.ConfirmDialog2
import app.utils.AppConstants
import app.utils.DateUtils3
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.core.base.utils.events.AttendanceSavedEvent
import app.core.base.utils.events.BatchCodeEvent
import app.account.viewmodel.BaseFragment
import app.account.viewmodel.Resource
import app.account.viewmodel.ResourceStatus
import app.data.analytics.ActionTracker
import app.data.analytics.events.EventTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import app.core.base.databinding.FragmentHomeworkBinding

class HomeworkFragment : BaseFragment(), HomeworkAdapter.Listener {

    private lateinit var binding: FragmentHomeworkBinding

    private lateinit var viewModel: HomeworkViewModel
    /**
     * Set in onAttach from the host and cleared in onDestroy; every call goes through a safe call,
     * so callbacks arriving after onDestroy do nothing.
     */
    private var listener: HomeworkListener? = null
    private var adapter: HomeworkAdapter? = null
    /**
     * Starts true, so the add flow opens the add screen before the first page arrives;
     * showHomeworks then sets it from the batch's student count.
     */
    private var hasStudents: Boolean = true
    /**
     * Last student count from the server, passed on to AddHomeworkActivity.
     */
    private var totalStudents: Int = 0
    /**
     * -1 means no owner id was given; canManageHomework treats that as full permission.
     */
    private var batchOwnerId: Int = -1
    private var batchName: String? = null
    /**
     * Created in setupSearch; every query text change is pushed here and debounced before any
     * reload.
     */
    private var searchSubject: PublishSubject<String>? = null
    /**
     * Holds the event-bus and search subscriptions; cleared in onDestroyView and disposed in
     * onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * First help video of type ADD_ASSIGNMENT, or null when none matches.
     */
    private var helpVideo: HelpVideoData? = null

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is created; the detail and add screens share this launcher.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onActivityResult(result)
        }

    /**
     * Any RESULT_OK from a launched screen reloads the list from the first page; a cancelled
     * result leaves the list unchanged.
     */
    private fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            onSwipeRefreshed()
        }
    }

    companion object {
        /**
         * Stores the arguments under the keys setupViews reads; batchId and batchOwnerId are
         * always put, so the -1 defaults there apply only when arguments are missing.
         */
        fun newInstance(
            batchCode: String?,
            batchName: String?,
            batchId: Int,
            batchOwnerId: Int,
            settings: BatchCoownerSettings?
        ): HomeworkFragment =
            HomeworkFragment().apply {
                arguments = Bundle().apply {
                    putString("PARAM_BATCH_CODE", batchCode)
                    putString("PARAM_BATCH_NAME", batchName)
                    putInt("PARAM_BATCH_OWNER_ID", batchOwnerId)
                    putInt("PARAM_BATCH_ID", batchId)
                    putParcelable("param_coowner_settings", settings)
                }
            }
    }

    /**
     * Injection supplies vmFactory, which onCreateView uses right after this call to build the
     * view model.
     */
    fun injectAndBind(view: View) {
        getActivityComponent().inject(this)
        initBaseViews(view as ViewGroup)
    }

    /**
     * Batch arguments go into the view model before anything fetches; the tutor role then decides
     * whether the add buttons show and which mode the adapter uses, and observation starts last.
     */
    override fun setupViews(view: View) {
        setupSearch()
        viewModel.setBatchCode(arguments?.getString("PARAM_BATCH_CODE"))
        viewModel.setCoownerSettings(arguments?.getParcelable<BatchCoownerSettings>("param_coowner_settings"))
        viewModel.setBatchId(arguments?.getInt("PARAM_BATCH_ID", -1) ?: -1)
        batchOwnerId = arguments?.getInt("PARAM_BATCH_OWNER_ID", -1) ?: -1
        batchName = arguments?.getString("PARAM_BATCH_NAME")
        binding.fabAdd.visibility = ViewUtils.toVisibility(viewModel.isTutor())
        binding.btnAddHomework.visibility = ViewUtils.toVisibility(viewModel.isTutor())
        adapter = HomeworkAdapter(this, viewModel.isTutor(), arrayListOf())
        binding.rvHomework.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@HomeworkFragment.adapter
        }
        // With nested scrolling off, the RecyclerView scrolls inside the NestedScrollView, so
        // paging is detected from the outer view's scroll position instead of the list's own.
        ViewCompat.setNestedScrollingEnabled(binding.rvHomework, false)
        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            onListScrolled()
        }
        binding.swipeRefresh.setOnRefreshListener { onRefresh() }
        if (viewModel.isTutor()) {
            AppConstants.trackTutorEvent(context, "Assignments click tutor")
        } else if (viewModel.isStudent()) {
            AppConstants.trackStudentEvent(
            context,
            "Assignments click student"
        )
        }
        loadHelpVideo()
        subscribeToEvents()
        observeViewModel()

        binding.searchLayout.ivSearch.setOnClickListener(::onSearchButtonClick)
        binding.btnAddHomework.setOnClickListener(::onAddFabClick)
        binding.fabAddAssignment.setOnClickListener(::onAddButtonClick)
    }

    /**
     * A user swipe leaves the layout refreshing, so canSwipeRefresh returns false and the reload
     * runs; if no refresh is showing, nothing happens.
     */
    private fun onRefresh() {
        if (!canSwipeRefresh()) {
            onSwipeRefreshed()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach time when the host does not implement HomeworkListener.
        listener = context as? HomeworkListener
            ?: throw RuntimeException("$context must implement OnFragmentInteractionListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeworkBinding.inflate(inflater, container, false)
        val root = binding.root
        injectAndBind(root)
        // The view model is scoped to this fragment and is built only after injection has set
        // vmFactory.
        viewModel = ViewModelProvider(this, vmFactory).get(HomeworkViewModel::class.java)
        return root
    }

    /**
     * Tutor clicks are tracked first, and a tracking failure is only logged, so navigation still
     * happens. Nothing opens unless the host's canAddHomework returns true; tutors without
     * management permission get an error message, and students always get the student detail
     * screen.
     */
    override fun onHomeworkClicked(assignment: HomeworkDateItem?) {
        if (viewModel.isTutor()) {
            try {
                val mapEvent = HashMap<String, Any>()
                mapEvent["ACTION"] = "Assignment click"
                viewModel.getBatchCode()?.let { mapEvent["batchCode"] = it }
                ActionTracker.trackAction(mapEvent, requireContext())
            } catch (e: java.lang.Exception) {
                ErrorLogger.log(e)
            }
        }
        if (listener?.canAddHomework() == true) {
            if (viewModel.isTutor()) {
                if (canManageHomework()) {
                    val intent = Intent(activity, HomeworkDetailActivity::class.java).apply {
                        putExtra("PARAM_BATCH_CODE", viewModel.getBatchCode())
                        putExtra("PARAM_HOMEWORK_ID", assignment?.id)
                        putExtra("PARAM_BATCH_ID", viewModel.getBatchId())
                    }
                    activityResultLauncher.launch(intent)
                } else {
                    showMessage(R.string.faculty_access_error)
                }
            } else {
                val intent =
                    Intent(activity, StudentHomeworkDetailActivity::class.java).apply {
                        putExtra("PARAM_BATCH_ID", viewModel.getBatchId())
                        putExtra("PARAM_HOMEWORK_ID", assignment?.id)
                    }
                activityResultLauncher.launch(intent)
            }
        }
    }

    override fun canSwipeRefresh(): Boolean {
        return !binding.swipeRefresh.isRefreshing
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    private fun observeViewModel() {
        viewModel.getHomeworkLiveData().observe(viewLifecycleOwner) { onHomeworkResult(it) }
    }

    /**
     * Only an error whose message equals HOMEWORK_DATA_ERROR shows a toast; other errors just stop
     * the spinner. A success with null data returns after hiding the spinner, so the list and the
     * empty state are left as they were.
     */
    private fun onHomeworkResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> {
                hideLoading()
                val error = resource.error
                if (error?.message == "HOMEWORK_DATA_ERROR") {
                    showToastMessage(getString(R.string.error_occurred))
                }
            }
            ResourceStatus.SUCCESS -> {
                hideLoading()
                val list =
                    (resource.data as HomeworkList?) ?: return
                showHomeworks(list.homework, list.totalStudentsInBatch)
            }
            else -> {}
        }
    }

    /**
     * Appends instead of replacing, because every reload path clears the adapter first. With an
     * empty adapter there is no previous item, so the page starts with a header; otherwise the
     * last shown item is passed. Example: if the last row is dated 3 May and the new page holds 3
     * May and 4 May items, only a 4 May header is added.
     */
    private fun showHomeworks(assignments: ArrayList<HomeworkDateItem>?, totalStudents: Int) {
        if (adapter?.itemCount == 0) {
            adapter?.addItems(addDateHeaders(null, assignments))
        } else {
            adapter?.addItems(addDateHeaders(adapter?.getLastItem(), assignments))
        }
        this.totalStudents = totalStudents
        // Checked after appending, so an empty later page keeps the existing rows and the empty
        // state stays hidden.
        if (adapter?.itemCount == 0) {
            binding.llNoAssignment.visibility = View.VISIBLE
            // With no query, an empty list means the batch has no homework, so the search icon and
            // the fab are hidden; with a query they stay so the user can change it.
            if (TextUtils.isEmpty(viewModel.getSearchQuery())) {
                binding.searchLayout.ivSearch.visibility = View.GONE
                binding.fabAdd.visibility = View.GONE
            }
            binding.tvNoAssignment.text =
                if ((view?.findViewById<SearchView>(co.valmera.app.R.id.search_view) as SearchView).query.isNotEmpty()) {
                    getString(R.string.no_assignment_found)
                } else {
                    getString(R.string.no_assignment)
                }
            // The empty-state add button and its label show only for tutors, and only when no
            // search text is entered.
            binding.fabAddAssignment.visibility =
                ViewUtils.toVisibility(viewModel.isTutor() &&
                        (view?.findViewById<SearchView>(co.valmera.app.R.id.search_view) as SearchView).query.isEmpty())
            binding.tvAddAssignment.visibility =
                ViewUtils.toVisibility(viewModel.isTutor() &&
                        (view?.findViewById<SearchView>(co.valmera.app.R.id.search_view) as SearchView).query.isEmpty())
        } else {
            binding.llNoAssignment.visibility = View.GONE
            binding.searchLayout.ivSearch.visibility = View.VISIBLE
            binding.fabAdd.visibility = ViewUtils.toVisibility(viewModel.isTutor())
        }
        // Recomputed on every page and read by showAddHomework to choose between opening the add
        // screen and offering to add students.
        hasStudents = totalStudents > 0
    }

    private fun onAddFabClick(view: View) {
        showAddHomework()
    }

    private fun onAddButtonClick(view: View) {
        showAddHomework()
    }

    /**
     * The dialog is built on every call but shown only when the batch has no students. If the host
     * allows adding and the batch has students, the click is tracked and AddHomeworkActivity opens
     * when canManageHomework holds. Without students, a non-owner whose
     * studentManagementPermission is not YES gets an error; anyone else sees the dialog, whose
     * positive button asks the host to add students.
     */
    private fun showAddHomework() {
        val confirmDialog = ConfirmDialog2(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.no_students_added),
            getString(R.string.no_student_in_batch_to_allot_assignment),
            getString(R.string.add_students),
            object : ConfirmDialog2.ConfirmDialogListener {
                override fun onPositiveClick(type: Int) {
                    listener?.onAddHomeworkRequested()
                }

                override fun onNegativeClick(type: Int) {}
            },
            true,
            getString(R.string.cancel_caps),
            true
        )

        if (listener?.canAddHomework() == true) {
            if (hasStudents) {
                val eventData = HashMap<String, Any>()
                eventData.put("batch_id", viewModel.getBatchId())
                batchName?.let { eventData.put("batch_name", it) }
                eventData.put("tutor_id", viewModel.getDataManager().getCurrentUserId())
                EventTracker.track("batch_assignment_add_click", eventData, requireContext())
                if (canManageHomework()) {
                    val intent = Intent(activity, AddHomeworkActivity::class.java)
                    intent.putExtra("PARAM_BATCH_ID", viewModel.getBatchId())
                    intent.putExtra("PARAM_BATCH_CODE", viewModel.getBatchCode())
                    intent.putExtra("PARAM_BATCH_NAME", batchName)
                    intent.putExtra("PARAM_TOTAL_STU", totalStudents)
                    activityResultLauncher.launch(intent)
                } else
                    showMessage(R.string.faculty_access_error)
            } else {
                if (!viewModel.isCurrentUser(batchOwnerId) &&
                    viewModel.getCoownerSettings()?.studentManagementPermission != AppConstants.YesNo.YES.value
                ) {
                    showErrorMessage(R.string.faculty_access_error)
                    return
                }
                // The isShowing check keeps repeated clicks from showing the dialog twice.
                if (!confirmDialog.isShowing) confirmDialog.show()
            }
        }
    }

    /**
     * Replaces the settings used by canManageHomework and the student-permission check; it does
     * not reload the list.
     */
    fun updateCoownerSettings(settings: BatchCoownerSettings?) {
        viewModel.setCoownerSettings(settings)
    }

    /**
     * The adapter is cleared before the fetch so showHomeworks sees an empty list and starts with
     * a fresh header; pagination is reset so the fetch starts at the first page.
     */
    private fun onSwipeRefreshed() {
        adapter?.clear()
        viewModel.resetPagination()
        viewModel.fetchHomeworks()
    }

    /**
     * True when the owner id is unknown (-1), no co-owner settings exist, the current user is the
     * owner, or homeworkManagementPermission is YES. Example: owner 12, current user 40, settings
     * present with the permission not YES gives false.
     */
    private fun canManageHomework(): Boolean {
        return batchOwnerId == -1 || viewModel.getCoownerSettings() == null ||
                viewModel.isCurrentUser(batchOwnerId) ||
                viewModel.getCoownerSettings()?.homeworkManagementPermission ==
                AppConstants.YesNo.YES.value
    }

    /**
     * The subscription is added to disposables, so it ends when the view is destroyed.
     */
    private fun subscribeToEvents() {
        val app = requireActivity().applicationContext as ValmeraApplication
        disposables.add(app.getEventBus().toObservable()
            .subscribe { event -> onViewEvent(event) })
    }

    /**
     * AttendanceSavedEvent triggers invalidateData and then a full reload from the first page.
     * BatchCodeEvent only updates the code without fetching, and events of any other type are
     * ignored.
     */
    private fun onViewEvent(event: Any?) {
        if (event is AttendanceSavedEvent) {
            invalidateData()
            adapter?.clear()
            viewModel.resetPagination()
            viewModel.fetchHomeworks()
        }
        if (event is BatchCodeEvent) {
            viewModel.setBatchCode(event.getBatchCode())
        }
    }

    /**
     * Text changes go into the subject and are debounced by 750 ms, so typing "alg" quickly
     * triggers a single search. Results are observed on the main thread because
     * onSearchQueryChanged updates views and the adapter.
     */
    private fun setupSearch() {
        binding.searchLayout.searchView.findViewById<View>(com.draw.vj.R.id.search_plate)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        searchSubject = PublishSubject.create()
        searchSubject
            ?.debounce(750, TimeUnit.MILLISECONDS)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ query -> onSearchQueryChanged(query) }, { throwable -> logError(throwable) })
            ?.let { disposables.add(it) }
        binding.searchLayout.searchView.setOnCloseListener(::onSearchClosed)
        binding.searchLayout.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView's default handling; searching is
            // driven only by text changes.
            override fun onQueryTextSubmit(query: String): Boolean = false

            override fun onQueryTextChange(newText: String): Boolean {
                searchSubject?.onNext(newText)
                return true
            }
        })
        binding.searchLayout.searchView.setOnSearchClickListener(::onSearchIconClick)
        binding.searchLayout.searchView.setOnQueryTextFocusChangeListener(::onSearchFocusChanged)
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Trims spaces and control characters (anything <= ' '), and a blank query becomes null, which
     * clears the filter. Every debounced value reloads from the first page, even when the trimmed
     * query is unchanged, for example "alg" followed by "alg ".
     */
    private fun onSearchQueryChanged(query: String?) {
        if (query != null && !TextUtils.isEmpty(query.trim { it <= ' ' }))
            viewModel.setSearchQuery(query.trim { it <= ' ' })
        else
            viewModel.setSearchQuery(null)
        onSwipeRefreshed()
    }

    /**
     * Returning false lets the SearchView collapse normally while the label is shown again.
     */
    private fun onSearchClosed(): Boolean {
        binding.searchLayout.tvSearch.visibility = View.VISIBLE
        return false
    }

    private fun onSearchIconClick(view: View) {
        binding.searchLayout.tvSearch.visibility = View.GONE
    }

    /**
     * When focus is lost with an empty query, the search collapses and the label returns; when
     * text is present, it stays open.
     */
    private fun onSearchFocusChanged(
        @Suppress("UNUSED_PARAMETER") view: View,
        focused: Boolean
    ) {
        if (!focused) {
            if (binding.searchLayout.searchView.query.isEmpty()) {
                binding.searchLayout.searchView.onActionViewCollapsed()
                binding.searchLayout.tvSearch.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Expands search only while it is collapsed; a click while it is open does nothing.
     */
    private fun onSearchButtonClick(view: View) {
        if ((this.view?.findViewById<SearchView>(co.valmera.app.R.id.search_view) as SearchView).isIconified) {
            (this.view?.findViewById<TextView>(co.valmera.app.R.id.tv_search) as TextView).visibility = View.GONE
            (this.view?.findViewById<SearchView>(co.valmera.app.R.id.search_view) as SearchView)
                .isIconified =
                false
        }
    }

    /**
     * Picks the first non-null video of type ADD_ASSIGNMENT. When the view model returns no list,
     * the whole block is skipped and the help layout keeps its inflated state. Otherwise the
     * layout is visible only for tutors with a matching video.
     */
    private fun loadHelpVideo() {
        viewModel.getHelpVideos()?.let {
            for (video: HelpVideoData? in it) {
                if (video != null && video.type == AppConstants.HelpVideoType.ADD_ASSIGNMENT.value) {
                    helpVideo = video
                    break
                }
            }
            if (helpVideo != null) {
                if (viewModel.isTutor()) binding.helpVideoLayout.tvHelpText.text = helpVideo?.buttonText
            }

            binding.helpVideoLayout.flVideo.visibility =
                ViewUtils.toVisibility(helpVideo != null && viewModel.isTutor())
            binding.helpVideoLayout.flVideo.setOnClickListener(::onHelpVideoClick)
        }
    }

    private fun onHelpVideoClick(view: View) {
        helpVideo?.let { DeeplinkNavigator.DeeplinkRouter.openHelpVideo(requireContext(), it) }
    }

    /**
     * Reloads only after both the view model and the adapter exist, meaning setupViews has run; it
     * then calls setLoaded(true).
     */
    override fun onRefreshData() {
        if (::viewModel.isInitialized) {
            if (adapter != null) {
                adapter?.clear()
                viewModel.resetPagination()
                viewModel.fetchHomeworks()
                setLoaded(true)
            }
        }
    }

    /**
     * clear rather than dispose, so the container can take new subscriptions when the view is
     * recreated; onDestroy disposes it for good.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        listener = null
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        super.onDestroy()
    }


    /**
     * Host contract: canAddHomework decides both opening and adding, isScreenVisible decides
     * whether scrolling is handled, and setFabVisible receives the fab state.
     */
    interface HomeworkListener {
        fun onAddHomeworkRequested()

        fun canAddHomework(): Boolean

        fun isScreenVisible(): Boolean

        fun setFabVisible(visible: Boolean)
    }

    // Inserts a date header before the first item and wherever the date changes between neighbours.
    private fun addDateHeaders(
        prevItem: HomeworkDateItem?,
        homework: ArrayList<HomeworkDateItem>?
    ): ArrayList<HomeworkDateItem> {
        // prevItem is the last row already shown. Items are compared by their sortedBy values
        // formatted with DATE_FORMAT, so equal formatted strings share one header. Example with
        // prevItem null: A and B on 5 May and C on 6 May give header, A, B, header, C.
        val list = ArrayList<HomeworkDateItem>()

        homework?.forEachIndexed { i, item ->
            if (prevItem == null && i == 0) {
                list.add(HomeworkDateItem(true, homework[i].sortedBy))
                list.add(homework[i])
            } else {
                val prevDateItem = if (i == 0) prevItem else homework[i - 1]
                prevDateItem?.let {
                    if (DateUtils3.formatDate(item.sortedBy, DateUtils3.DATE_FORMAT) !=
                        DateUtils3.formatDate(it.sortedBy, DateUtils3.DATE_FORMAT)
                    ) {
                        list.add(HomeworkDateItem(true, item.sortedBy))
                    }
                }
                list.add(item)
            }
        }
        return list
    }

    // Loads the next page at the bottom of the list and tells the host whether to show its fab.
    private fun onListScrolled() {
        // Runs only while the host reports the screen as visible. diff is the list's bottom minus
        // the visible bottom of the scroll view, so zero means scrolled exactly to the end.
        // Example: bottom 2400, height 800, scrollY 1600 gives 0 and fetches the next page. The
        // isLoading guard and the setLoading(true) call before fetching keep repeated scroll
        // events from fetching the same page twice.
        if (listener != null && listener!!.isScreenVisible()) {

            val view = binding.nestedScrollView.findViewById<View>(R.id.rv_homework)
            val diff = view.bottom - (binding.nestedScrollView.height + binding.nestedScrollView.scrollY)
            if (diff == 0) {
                if (!viewModel.isLoading())
                    if (viewModel.hasMoreItems()) {
                        viewModel.setLoading(true)
                        viewModel.fetchHomeworks()
                    }
            }
            // getLocalVisibleRect returns true when any part of the fragment's fab is on screen;
            // the host's fab is hidden then and shown once the fragment's fab scrolls out of view.
            val r = Rect()
            binding.nestedScrollView.getHitRect(r)

            if (binding.fabAdd.getLocalVisibleRect(r)) {
                listener?.setFabVisible(false)
            } else {
                listener?.setFabVisible(true)
            }
        }
    }
}
