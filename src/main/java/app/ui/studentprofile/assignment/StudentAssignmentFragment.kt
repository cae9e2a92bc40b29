/*
 * Shows a student's assignments in a list and lets the user narrow them with a bottom-sheet filter
 * for batches, courses, a date range and test type (online 1, offline 2). setupViews injects and
 * attaches the presenter, reads the tab's sub-tab filter keys to decide which filter sections to
 * build, and asks the presenter for assignments, batches and courses. The presenter answers
 * through the StudentAssignmentView callbacks. The sheet's adapters, checkboxes and radio group
 * hold pending choices, and Apply copies them into the applied sets that fetchAssignments sends.
 * Opening the sheet restores the applied state, and dismissing it resets the date and test-type
 * controls.
 */
package app.ui.studentprofile.assignment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.data.AnalyticsTracker
import app.ui.datepicker.DatePickerDialog
import app.main.core.ui.common.profile.base.BaseFragment
import app.utils.DateUtils
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.utils.DateUtils2
import co.valmera.app.R
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabFilter
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import student.performance.filter.SelectionAdapter

/**
 * Acts as both the presenter's view and the adapter's click listener. The presenter fills the list
 * and the filter sections through the overridden callbacks, and filter state lives in the fields
 * below and in the companion.
 */
class StudentAssignmentFragment : BaseFragment(),

    StudentAssignmentView, AssignmentAdapter.Listener {

    /**
     * Filled by injectDependencies, which setupViews calls first. Because the property is
     * lateinit, any presenter call made before that throws.
     */
    @Inject
    lateinit var presenter: StudentAssignmentPresenter<StudentAssignmentView>

    /**
     * Pending batch and course choices live in these adapters until Apply copies their selected
     * ids into batchIds and courseIds.
     */
    private var batchesAdapter: SelectionAdapter? = null
    private var coursesAdapter: SelectionAdapter? = null

    private var assignmentAdapter: AssignmentAdapter? = null

    private var rvBatches: RecyclerView? = null
    private var rvCourses: RecyclerView? = null


    /**
     * These count labels sit under each section. They are set from the adapters' selection
     * callbacks while the user chooses, and from the applied id sets when the sheet opens.
     */
    private var batchesCountText: TextView? = null
    private var coursesCountText: TextView? = null

    private var dateLayout: LinearLayout? = null
    private var timeGroup: RadioGroup? = null
    /**
     * Both preset and custom ranges reuse these calendars. dateSelected and the picker callbacks
     * overwrite them in place rather than creating new instances.
     */
    private var startDate: Calendar? = null
    private var endDate: Calendar? = null

    /**
     * These are the formatted bounds sent with fetchAssignments, and null means no bound. Preset
     * ranges set only the start and null the end, while the custom pickers set both.
     */
    private var startDateString: String? = null
    private var endDateString: String? = null

    private var batchesViewMoreLess: TextView? = null
    private var coursesViewMoreLess: TextView? = null

    private var testTypeLayout: LinearLayout? = null

    /**
     * Built once in initFilterSheet. Every setup method that touches it must run after that, or
     * the lateinit access throws.
     */
    private lateinit var filterBottomSheet: BottomSheetDialog
    private var applyButton: Button? = null
    private var clearAllButton: Button? = null
    private var closeButton: ImageView? = null
    private var headingText: TextView? = null
    private var filterView: View? = null
    /**
     * Applied batch ids. The batches show listener resets the adapter's selection to this set, so
     * ticks that were never applied are dropped when the sheet reopens.
     */
    private val batchIds: HashSet<Int> = HashSet()

    /**
     * Applied course ids, which restoreCourses puts back into coursesAdapter.
     */
    private val courseIds: HashSet<Int> = HashSet()
    private var onlineTestCheck: CheckBox? = null
    private var offlineTestCheck: CheckBox? = null

    /**
     * The pattern comes from DateUtils.DATE_FORMAT in the device locale. It is created in
     * setupViews after the filter sections are set up.
     */
    private var dateFormat: SimpleDateFormat? = null


    /**
     * True from a Clear all press until clearFilters runs. onApplyFilter checks it to wipe the
     * applied state before it collects the sheet's choices.
     */
    private var filtersApplied = false


    private var pendingSelection = false

    /**
     * Only onFiltersReset clears this flag. While it stays true, onRefreshAssignments skips
     * redrawing the empty state.
     */
    private var isInitialState = true
    /**
     * Keys are the section names Date, Test, Batches and Course. Only their presence matters, and
     * the stored value is always 1.
     */
    private var filterCounts: HashMap<String, Int>? = null
    /**
     * The batches and courses sections share this flag: each section's select-all button and
     * adapter callback write it. One section's state therefore also decides the other's label on
     * its next toggle or show.
     */
    private var allSelected = false
    /**
     * Pending test types, which change as the checkboxes toggle. Apply copies them into
     * selectedFilterIds.
     */
    private val selectedTestTypes = HashSet<Int>()


    /**
     * Applied test type ids. They are sent with fetchAssignments and used to restore the
     * checkboxes.
     */
    private val selectedFilterIds = HashSet<Int>()

    /**
     * Passed as the type argument to presenter.getBatches and presenter.getCourses respectively.
     */
    private val pendingType = 2
    private val submittedType = 3
    private val snapshotBatchIds = HashSet<Int>()
    /**
     * Not read when the sheet opens; courseIds is restored instead. This class never adds to it,
     * and only clearFilters empties it.
     */
    private val selectedCourseIds = HashSet<Int>()


    companion object {

        // Companion fields exist once per process. Every instance of this fragment reads and
        // writes the same values, and they outlive a single fragment's view.
        var shouldRefresh = false
        // Id of the applied date radio button. 0 means none, and Apply with nothing checked stores
        // -1. hasActiveFilters counts only positive values as a date filter, and generated
        // resource ids are positive.
        var selectedDateRange = 0
        // Packs the metadata and the tab into the arguments under BaseFragment's keys. setupViews
        // stops early when no tab is present, so a null tab leaves the screen unset.
        fun create(data: MetaData?, tab: Tab): StudentAssignmentFragment {
            val bundle = Bundle()
            bundle.putParcelable(BaseFragment.KEYS.metaDataKey(), data)
            bundle.putParcelable(BaseFragment.KEYS.tabKey(), tab)
            val fragment = StudentAssignmentFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_student_assignment, container, false)
    }

    /**
     * The order of steps matters. The presenter is injected before any use, the tab's filter keys
     * fill filterCounts before setupFilters picks sections, and the assignment adapter exists
     * before the first requests.
     */
    override fun setupViews(view: View) {
        injectDependencies()
        if (tab == null) {
            return
        }
        val swipeRefreshLayout = this.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)

        swipeRefreshLayout!!.setOnRefreshListener { onRefreshAssignments() }

        batchesAdapter = SelectionAdapter()

        coursesAdapter = SelectionAdapter()
        filterCounts = HashMap()
        // When the tab has no filters, the adapter gets setFilterApplied(false) and no optional
        // section is built.
        tab?.filters?.let { applySubTabFilters(it) }
        if (tab?.filters == null) setLoading(false)
        setupFilters()
        startDate = Calendar.getInstance()
        endDate = Calendar.getInstance()
        dateFormat = SimpleDateFormat(DateUtils.DATE_FORMAT, Locale.getDefault())

        // The lambda opens the filter sheet whenever the adapter invokes it.
        assignmentAdapter = AssignmentAdapter {
            showFilterSheet()
        }

        assignmentAdapter?.setListener(this)

        this.view?.findViewById<RecyclerView>(R.id.rv_assignment)!!.layoutManager =
            LinearLayoutManager(requireContext())

        this.view?.findViewById<RecyclerView>(R.id.rv_assignment)!!.adapter = assignmentAdapter
        // onRetry sets the data-loaded flag, so this first request runs only when online and only
        // while the flag is unset.
        if (isNetworkConnected && !isDataLoaded()) onRetry()
        setLoading(false)

        // These two calls request batches with pendingType and courses with submittedType. The
        // presenter answers through showBatches and showCourses.
        loadAssignments()
        loadTestTypes()
    }

    /**
     * Pull-to-refresh reloads unfiltered assignments and drops both pending and applied filters.
     * resetFilterViews unticks the sheet's controls, and clearFilters resets selectedDateRange to
     * 0 and nulls the date strings.
     */
    private fun onRefreshAssignments() {
        presenter.getAssignments(metaData?.userId ?: -1, tab!!.tabCategory)
        resetFilterViews()
        clearFilters()
        shouldRefresh = true
        setLoading(false)
        // isInitialState becomes false only after onFiltersReset has run, so only then does a
        // refresh redraw the empty state.
        if (!isInitialState) updateEmptyState(false)
    }

    /**
     * Both result callbacks show the list before adding items. The empty view comes only from
     * onFiltersReset or a refresh.
     */
    override fun showAssignments(assignments: ArrayList<AssignmentModel>) {
        updateEmptyState(true)
        assignmentAdapter?.addItems(assignments)

    }

    override fun onAssignmentsLoaded(assignments: ArrayList<AssignmentModel>) {
        updateEmptyState(true)
        assignmentAdapter?.addItems(assignments)
    }

    override fun showCourses(courses: ArrayList<CourseModel>) {
        // The toggle appears only for more than five courses, so six courses show it and five hide
        // it. A null course name throws inside the map.
        coursesViewMoreLess?.visibility = if (courses.size > 5) View.VISIBLE else View.GONE
        coursesViewMoreLess?.text = getString(R.string.view_more)
        coursesAdapter?.setItems(courses.map { MyBottomSheetDTO(it.name!!,null, it.id) })
    }

    /**
     * Besides filling the list, this reruns setupBatchesList. That shows the batches section and
     * makes the batches show listener the sheet's active one, even when the tab had no batch
     * filter key.
     */
    override fun showBatches(batches: ArrayList<BatchProgressModel>) {
        // batchesViewMoreLess is looked up inside setupBatchesList. On a first call with no
        // earlier setup, this visibility change therefore has no target.
        batchesViewMoreLess?.visibility = if (batches.size > 5) View.VISIBLE else View.GONE
        batchesViewMoreLess?.text = getString(R.string.view_more)
        batchesAdapter?.setItems(batches.map { MyBottomSheetDTO(it.name!!,null,  it.batchId) })
        setupBatchesList()
    }

    override fun showRefreshing() {
        val sr = view?.findViewById<SwipeRefreshLayout?>(R.id.swipe_refresh_layout)
        // Throws if the view or layout is missing, whereas hideRefreshing tolerates that.
        if (!sr!!.isRefreshing) sr.isRefreshing = true
    }

    override fun hideRefreshing() {
        val sr = view?.findViewById<SwipeRefreshLayout?>(R.id.swipe_refresh_layout)
        if (sr != null && sr.isRefreshing) {
            sr.isRefreshing = false
        }
    }


    /**
     * Wires the batches section. Adapter callbacks update the select-all label and the count, the
     * select-all button toggles the whole list, and view-more expands or collapses it. The show
     * listener restores the applied state. Calling this again replaces each listener rather than
     * adding one.
     */
    @SuppressLint("SetTextI18n")
    private fun setupBatchesList() {

        batchesAdapter?.setListener(object : SelectionAdapter.SelectionListener {
            // The adapter reports here when the selection reaches or leaves all items, and the
            // shared allSelected flag is written accordingly.
            override fun onAllSelectedChanged(selectAll: Boolean) {
                allSelected = selectAll
                if (selectAll) {
                    filterView?.findViewById<TextView>(R.id.tv_select_all)?.text =
                        getString(R.string.unselect_all)
                } else {
                    filterView?.findViewById<TextView>(R.id.tv_select_all)?.text =
                        getString(R.string.select_all)
                }
            }

            override fun onSelectionCountChanged(selectedCount: Int) {
                DateUtils2.batchesCountLabel(requireContext(), selectedCount).also {
                    batchesCountText?.text = it
                }
            }
        })
        filterView?.findViewById<LinearLayout>(R.id.batches_layout)!!.visibility = View.VISIBLE


        // The adapter change is posted to the current thread's looper, so it runs after this click
        // returns. The label and the flag change at once, before the posted call.
        filterView?.findViewById<TextView>(R.id.tv_select_all)?.setOnClickListener {
            when (allSelected) {
                true -> {
                    Handler().post { deselectAllBatchesAsync() }
                    filterView?.findViewById<TextView>(R.id.tv_select_all)?.text =
                        getString(R.string.select_all)
                    allSelected = false
                }
                false -> {
                    Handler().post { selectAllBatchesAsync() }
                    filterView?.findViewById<TextView>(R.id.tv_select_all)?.text =
                        getString(R.string.deselect_all)
                    allSelected = true
                }
            }
        }


        rvBatches = filterView?.findViewById(R.id.rv_Batches)
        rvBatches?.isNestedScrollingEnabled = false
        rvBatches?.adapter = batchesAdapter
        batchesViewMoreLess = filterView?.findViewById(R.id.tv_view_more_less)!!
        batchesViewMoreLess?.setOnClickListener {
            // This compares the label text literally, so the branch relies on R.string.view_more
            // reading exactly VIEW MORE. Any other text falls to the else branch and keeps showing
            // view more.
            if (batchesViewMoreLess!!.text.toString() == "VIEW MORE") {
                batchesViewMoreLess?.text = getString(R.string.view_less)
            } else {
                batchesViewMoreLess?.text = getString(R.string.view_more)
            }
            batchesAdapter?.toggleExpanded()
        }

        // A dialog keeps only one show listener. This one replaces any set earlier, including
        // onFilterShow from initFilterSheet and the courses listener, so it runs the
        // sheet-expanding step and the course restore itself.
        filterBottomSheet.setOnShowListener { di ->
            onFilterShow(di)
            if (allSelected) {
                filterView?.findViewById<TextView>(R.id.tv_select_all)?.text =
                    getString(R.string.deselect_all)
            } else {
                filterView?.findViewById<TextView>(R.id.tv_select_all)?.text =
                    getString(R.string.select_all)
            }
            // Clearing before setting the applied ids drops ticks that were never applied, so
            // reopening always shows the last applied batches.
            batchesAdapter?.clearSelection()
            batchesAdapter?.setSelectedIds(batchIds)
            restoreCourses()
            // Collapses the list on each open so that it starts short.
            if (batchesAdapter?.isExpanded()!!) batchesAdapter?.toggleExpanded()
            try {
                // If another option is showing, checking the applied id fires the group listener
                // and its equality test passes. dateSelected then recomputes a preset range from
                // the current time.
                timeGroup?.check(StudentAssignmentFragment.selectedDateRange)
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
            batchesViewMoreLess?.text = getString(R.string.view_more)
            DateUtils2.batchesCountLabel(requireContext(), batchIds.size).also { batchesCountText?.text = it }
        }

        // Replaces the dismissFilterSheet click set in initFilterSheet. Both only dismiss the
        // sheet, which runs onFilterDismiss.
        closeButton?.setOnClickListener { filterBottomSheet.dismiss()
        }
    }

    /**
     * Sections are marked by substring, so one key can mark several sections. A key containing
     * both dateRange and testType, for example, adds Date and Test. A null key throws at the first
     * !!.
     */
    private fun applySubTabFilters(subTabFilters: ArrayList<SubTabFilter>) {
        if (subTabFilters.isEmpty()) setLoading(false)
        else {
            for (filter in subTabFilters) {
                val key: String? = filter.key
                if (key?.contains("dateRange")!!) filterCounts?.put("Date", 1)
                if (key?.contains("testType")!!) filterCounts?.put("Test", 1)
                if (key?.contains("batchIdColl")!!) {
                    filterCounts?.put("Batches", 1)
                }
                if (key?.contains("courses")!!) {
                    filterCounts?.put("Course", 1)
                }
            }
        }
    }

    /**
     * initFilterSheet must run first, because every section setup reads filterView and
     * filterBottomSheet. Courses are set up before batches, so when both exist the batches show
     * listener wins, and it also restores courses.
     */
    private fun setupFilters() {
        initFilterSheet()
        if (filterCounts?.containsKey("Course")!!) {
            setupCoursesList()
        }
        if (filterCounts?.containsKey("Date")!!) {
            setupDateFilter()
        }
        if (filterCounts?.containsKey("Batches")!!) {
            setupBatchesList()
        }
        if (filterCounts?.containsKey("Test")!!) {
            setupTestTypeFilter()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupCoursesList() {

        // Uses the same wiring as the batches section and writes the same allSelected flag.
        coursesAdapter?.setListener(object : SelectionAdapter.SelectionListener {
            override fun onAllSelectedChanged(selectAll: Boolean) {
                allSelected = selectAll
                if (selectAll) {
                    filterView?.findViewById<TextView>(R.id.tv_courses_select_all)?.text =
                        getString(R.string.unselect_all)
                } else {
                    filterView?.findViewById<TextView>(R.id.tv_courses_select_all)?.text =
                        getString(R.string.select_all)
                }
            }

            override fun onSelectionCountChanged(selectedCount: Int) {
                DateUtils2.coursesCountLabel(requireContext(), selectedCount).also {
                    coursesCountText?.text = it
                }
            }
        })
        filterView?.findViewById<LinearLayout>(R.id.courses_layout)!!.visibility = View.VISIBLE


        // Posted like the batches toggle, so the label and flag change before the adapter does.
        filterView?.findViewById<TextView>(R.id.tv_courses_select_all)?.setOnClickListener {
            when (allSelected) {
                true -> {
                    Handler().post { deselectAllCoursesAsync() }
                    filterView?.findViewById<TextView>(R.id.tv_courses_select_all)?.text =
                        getString(R.string.select_all)
                    allSelected = false
                }
                false -> {
                    Handler().post { selectAllCoursesAsync() }
                    filterView?.findViewById<TextView>(R.id.tv_courses_select_all)?.text =
                        getString(R.string.deselect_all)
                    allSelected = true
                }
            }
        }


        rvCourses = filterView?.findViewById(R.id.rv_courses)
        rvCourses?.isNestedScrollingEnabled = false
        rvCourses?.adapter = coursesAdapter
        coursesViewMoreLess = filterView?.findViewById(R.id.tv_courses_view_more_less)!!
        coursesViewMoreLess?.setOnClickListener {
            // Uses the same literal label match as the batches toggle.
            if (coursesViewMoreLess?.text.toString() == "VIEW MORE") {
                coursesViewMoreLess?.text = getString(R.string.view_less)
            } else {
                coursesViewMoreLess?.text = getString(R.string.view_more)
            }
            coursesAdapter?.toggleExpanded()
        }

        // Takes over from initFilterSheet's show listener. It restores only courses; batches and
        // the date group are restored only if setupBatchesList later replaces it.
        filterBottomSheet.setOnShowListener { di ->
            onFilterShow(di)

            if (allSelected) {
                filterView?.findViewById<TextView>(R.id.tv_courses_select_all)?.text =
                    getString(R.string.deselect_all)
            } else {
                filterView?.findViewById<TextView>(R.id.tv_courses_select_all)?.text =
                    getString(R.string.select_all)
            }
            restoreCourses()
        }
    }

    /** Rebuilds the courses section from the applied courseIds, collapsed, as the sheet opens. */
    private fun restoreCourses() {
        coursesAdapter?.clearSelection()
        coursesAdapter?.setSelectedIds(courseIds)
        if (coursesAdapter?.isExpanded() == true) coursesAdapter?.toggleExpanded()
        coursesViewMoreLess?.text = getString(R.string.view_more)
        DateUtils2.coursesCountLabel(requireContext(), courseIds.size).also { coursesCountText?.text = it }
    }

    @SuppressLint("SetTextI18n")
    private fun setupTestTypeFilter() {

        testTypeLayout?.visibility = View.VISIBLE

        // Click listeners update the pending set straight away. Apply then copies the checkbox
        // state into the applied set.
        offlineTestCheck?.setOnClickListener {
            // Offline is id 2 and online id 1, the same ids the checked-change listeners use. A
            // tap fires both listeners, and the set makes the second add or remove a no-op.
            if (offlineTestCheck!!.isChecked) {
                selectedTestTypes.add(2)
            } else {
                selectedTestTypes.remove(2)
            }
        }
        onlineTestCheck?.setOnClickListener {
            if (onlineTestCheck!!.isChecked) {
                selectedTestTypes.add(1)
            } else {
                selectedTestTypes.remove(1)
            }
        }

    }


    /**
     * Shows the date section, labels the five options and wires the custom option to the date
     * pickers.
     */
    @SuppressLint("SetTextI18n")
    private fun setupDateFilter() {
        dateLayout?.visibility = View.VISIBLE
        // The date strings are rewritten only when the applied range is checked again, or on
        // Apply. They only take effect when fetchAssignments runs.
        timeGroup?.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == selectedDateRange) dateSelected(
                checkedId
            )
        }

        val radioButtonOne = filterView?.findViewById<RadioButton>(R.id.radio_btn_one)
        val radioButtonTwo = filterView?.findViewById<RadioButton?>(R.id.radio_btn_two)
        val radioButtonThree = filterView?.findViewById<RadioButton?>(R.id.radio_btn_three)
        val radioButtonFour = filterView?.findViewById<RadioButton?>(R.id.radio_btn_1_month)
        val radioButtonFive = filterView?.findViewById<RadioButton?>(R.id.radio_btn_3_months)
        headingText?.text = getString(R.string.filter)
        radioButtonOne?.text = getString(R.string.last_7_days)
        radioButtonTwo?.text = getString(R.string.last_14_days)
        radioButtonFour?.text = getString(R.string.last_1_month)
        radioButtonFive?.text = getString(R.string.last_3_months)
        radioButtonThree?.text = getString(R.string.custom_date)

        // A custom range bypasses Apply. After both dates are picked, onEndDateSet fetches with
        // the already applied batches, courses and test types, not the sheet's pending ones.
        // Dismissing here also runs onFilterDismiss.
        radioButtonThree?.setOnClickListener {
            batchesAdapter?.getSelectedIds()?.let { ids -> snapshotBatchIds.addAll(ids) }
            showStartDatePicker(it.id)
            filterBottomSheet.dismiss()
        }

        // Restores the applied option when the section is built. Any exception from the check is
        // logged and setup continues.
        try {
            timeGroup?.check(StudentAssignmentFragment.selectedDateRange)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * Requests unfiltered assignments. setDataLoaded(true) keeps setupViews from repeating the
     * request while that flag holds.
     */
    override fun onRetry() {
        presenter.getAssignments(metaData?.userId ?: -1, this.tab!!.tabCategory)
        setDataLoaded(true)
    }

    /**
     * These helpers run inside the Handler posts from the select-all buttons, and each forwards to
     * its adapter.
     */
    private fun selectAllCoursesAsync() {
        coursesAdapter?.selectAll()

    }
    private fun deselectAllCoursesAsync() {
        coursesAdapter?.deselectAll()
    }
    private fun selectAllBatchesAsync() {
        batchesAdapter?.selectAll()

    }
    private fun deselectAllBatchesAsync() {
        batchesAdapter?.deselectAll()
    }
    /**
     * Resets only the applied filters. Adapter selections and checkboxes stay as they are, and
     * resetFilterViews handles the controls.
     */
    private fun clearFilters() {
        selectedCourseIds.clear()
        courseIds.clear()
        batchIds.clear()
        selectedFilterIds.clear()
        // This is a companion field, so the range is cleared for every instance.
        selectedDateRange = 0
        filtersApplied = false
        startDateString = null
        endDateString = null
    }
    /**
     * Chained from onStartDateSet. The picker opens on today, with startDate's time as its minimum
     * and the current time as its maximum.
     */
    private fun showEndDatePicker(checkedId: Int) {
        DatePickerDialog().apply {
            setTitle(this@StudentAssignmentFragment.getString(R.string.end_date))
            val calendar = Calendar.getInstance()
            setSelectedDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
            setMinDate(startDate!!.timeInMillis)
            setMaxDate(System.currentTimeMillis())

            setOnDateSetListener { y, m, d ->
                onEndDateSet(checkedId, y, m, d)
            }
        }.show(fragmentManager!!, DatePickerDialog.TAG)
    }

    /**
     * Finishes the custom range: both bounds are formatted and the custom button id becomes
     * selectedDateRange. A positive id counts as an active filter, and the fetch runs at once.
     */
    private fun onEndDateSet(checkedId: Int, y: Int, m: Int, d: Int) {
        endDate?.set(Calendar.YEAR, y)
        endDate?.set(Calendar.MONTH, m)
        endDate?.set(Calendar.DAY_OF_MONTH, d)

        startDateString = dateFormat?.format(startDate?.time)
        endDateString = dateFormat?.format(endDate?.time)

        StudentAssignmentFragment.selectedDateRange = checkedId

        // Marks the adapter as filtered before the results arrive.
        setLoading(true)
        fetchAssignments()
    }

    private fun showStartDatePicker(checkedId: Int) {
        DatePickerDialog().apply {
            setTitle(this@StudentAssignmentFragment.getString(R.string.start_date))
            val calendar = Calendar.getInstance()
            setSelectedDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
            setMinDate(0L)
            setMaxDate(System.currentTimeMillis())

            setOnDateSetListener { y, m, d ->
                onStartDateSet(checkedId, y, m, d)
            }
        }.show(fragmentManager!!, DatePickerDialog.TAG)
    }

    /**
     * Only stores the start date. Nothing is fetched until onEndDateSet runs.
     */
    private fun onStartDateSet(checkedId: Int, y: Int, m: Int, d: Int) {
        startDate?.set(Calendar.YEAR, y)
        startDate?.set(Calendar.MONTH, m)
        startDate?.set(Calendar.DAY_OF_MONTH, d)

        showEndDatePicker(checkedId)
    }

    /**
     * Presets count back from now by day of year, so the year rolls over. With radio_btn_one on
     * day 3 of a year, the start lands 7 days earlier, in the prior year. radio_btn_zero clears
     * both strings. Any other id, such as the custom button or -1, matches no branch and leaves
     * the strings unchanged.
     */
    private fun dateSelected(checkedId: Int) {
        when (checkedId) {
            R.id.radio_btn_1_month -> {
                startDate?.timeInMillis = System.currentTimeMillis()
                startDate?.add(Calendar.DAY_OF_YEAR, -30)
                // endDate moves to now, but only startDateString is sent, since the end string is
                // nulled.
                endDate?.timeInMillis = System.currentTimeMillis()
                startDateString = dateFormat?.format(startDate?.time)
                endDateString = null
            }
            R.id.radio_btn_3_months -> {
                startDate?.timeInMillis = System.currentTimeMillis()
                startDate?.add(Calendar.DAY_OF_YEAR, -90)
                endDate?.timeInMillis = System.currentTimeMillis()
                startDateString = dateFormat?.format(startDate?.time)
                endDateString = null
            }
            R.id.radio_btn_one -> {
                startDate?.timeInMillis = System.currentTimeMillis()
                startDate?.add(Calendar.DAY_OF_YEAR, -7)
                endDate?.timeInMillis = System.currentTimeMillis()
                startDateString = dateFormat?.format(startDate?.time)
                endDateString = null
            }
            R.id.radio_btn_two -> {
                startDate?.timeInMillis = System.currentTimeMillis()
                startDate?.add(Calendar.DAY_OF_YEAR, -14)
                endDate?.timeInMillis = System.currentTimeMillis()
                startDateString = dateFormat?.format(startDate?.time)
                endDateString = null
            }


            R.id.radio_btn_zero -> {
                startDateString = null
                endDateString = null
            }
        }
    }

    /**
     * Presenter callback that empties the list and shows the empty view. From then on, refreshes
     * also redraw the empty state.
     */
    override fun onFiltersReset() {
        isInitialState = false
        updateEmptyState(false)
        assignmentAdapter?.clearItems()
    }

    /**
     * With data, the list is shown and the empty view hidden. Without data, the empty view is
     * shown, and the list stays visible only while filters are applied. The message and image then
     * depend on whether filters exist and on the presenter's role checks.
     */
    private fun updateEmptyState(hasData: Boolean) {
        if (hasData) {
            // Show RecyclerView
            view?.findViewById<RecyclerView>(R.id.rv_assignment)!!.visibility = View.VISIBLE

            // Hide empty view
            view?.findViewById<View>(R.id.empty_view)!!.visibility = View.GONE

        } else {
            // Show empty view
            view?.findViewById<View>(R.id.empty_view)!!.visibility = View.VISIBLE
            // Each hasActiveFilters call also pushes its result to the adapter through setLoading.
            if (hasActiveFilters()) {
                view?.findViewById<RecyclerView>(R.id.rv_assignment)!!.visibility = View.VISIBLE
            } else {
                view?.findViewById<RecyclerView>(R.id.rv_assignment)!!.visibility = View.GONE
            }



            if (!hasActiveFilters()) {
                view?.findViewById<ImageView?>(R.id.imageView)!!
                    .setImageDrawable(
                        ErrorLogger.getDrawable(
                            R.drawable.empty_state_drawable,
                            context
                        )
                    )
                // The tutor text is built from the student's name, a parent gets the ward text,
                // and any other user gets the student text.
                if (presenter.isTutor()) {
                    view?.findViewById<TextView?>(R.id.empty_view_text)!!.text =
                        "${metaData?.name}${getString(R.string.has_not_sumitted_any_assignment)}"
                    view?.findViewById<TextView?>(R.id.empty_view_text)!!.text =
                        "${metaData?.name}${getString(R.string.has_not_assigned_assignment)}"
                } else if (presenter.isParent()) {
                    view?.findViewById<TextView?>(R.id.empty_view_text)!!.text =
                        "${getString(R.string.your_ward_has_not_assigned_assignment)}"
                } else {
                    view?.findViewById<TextView?>(R.id.empty_view_text)!!.text =
                        "${getString(R.string.studentnotSubmittedAssignment)}"
                    view?.findViewById<TextView?>(R.id.empty_view_text)!!.text =
                        "${getString(R.string.studentnotSubmittedAssignments)}"
                }
            } else {
                // When any filter is applied, the no-results text and the filtered image replace
                // the role-based message.
                view?.findViewById<TextView?>(R.id.empty_view_text)!!.text =
                    "${getString(R.string.your_filters_returned_no_results)}"
                view?.findViewById<ImageView?>(R.id.imageView)!!
                    .setImageDrawable(
                        ErrorLogger.getDrawable(
                            R.drawable.filtered_empty_state,
                            context
                        )
                    )
            }
        }
    }

    /**
     * Only applied state counts: batchIds, courseIds, selectedFilterIds and a positive
     * selectedDateRange. Pending sheet choices are ignored. The call also sets the adapter's
     * filter flag, so applying only test type 2 returns true and passes true.
     */
    private fun hasActiveFilters(): Boolean {
        val hasAnyFilter =
            batchIds.size > 0 || selectedDateRange > 0 || courseIds.size > 0 || selectedFilterIds.size > 0

        if (hasAnyFilter) {
            setLoading(true)
            return true
        } else {
            setLoading(false)
            return false
        }
    }

    /**
     * Sets the adapter's filter-applied flag. Callers pass true when filters are active and false
     * otherwise.
     */
    override fun setLoading(state: Boolean) {
        assignmentAdapter?.setFilterApplied(state)
    }

    /**
     * Inflates the sheet content without a parent, finds every shared control and sets the default
     * listeners. setContentView comes last, after the wiring. Section setups later replace the
     * show and close listeners.
     */
    private fun initFilterSheet() {
        filterView = layoutInflater.inflate(R.layout.layout_bottom_sheet_assignment_filters, null)

        filterBottomSheet = BottomSheetDialog(context!!)

        dateLayout = filterView?.findViewById(R.id.ll_date)
        timeGroup = filterView?.findViewById(R.id.rg_time_group)
        closeButton = filterView?.findViewById(R.id.iv_close)
        headingText = filterView?.findViewById(R.id.tv_heading)
        batchesCountText = filterView?.findViewById(R.id.tv_batches_count)
        coursesCountText = filterView?.findViewById(R.id.tv_Courses_count)
        applyButton = filterView?.findViewById(R.id.btn_apply_payment_filter)
        clearAllButton = filterView?.findViewById(R.id.tv_clear_all_button)
        testTypeLayout = filterView?.findViewById(R.id.testTypeHolder)
        offlineTestCheck = filterView?.findViewById(R.id.chk_offlinetest)
        onlineTestCheck = filterView?.findViewById(R.id.chk_onlinetest)

        // Bottom sheet UI-only setup
        filterBottomSheet.setOnShowListener { onFilterShow(it) }
        // Test type listeners
        setupTestTypeListeners()

        // Click listeners
        clearAllButton?.setOnClickListener { onClearAll(it) }
        closeButton?.setOnClickListener { dismissFilterSheet(it) }
        applyButton?.setOnClickListener { onApplyFilter(it) }
        filterBottomSheet.setOnDismissListener { onFilterDismiss(it) }

        filterBottomSheet.setContentView(filterView!!)
    }

    /**
     * Logs the analytics event before showing the sheet. The active show listener then restores
     * the applied state.
     */
    private fun showFilterSheet() {
        trackFilterEvent("ProfileAssignmentFilterClick")
        filterBottomSheet.show()
    }

    /**
     * Returns the Clear all flag described at filtersApplied.
     */
    private fun isFiltersApplied() = filtersApplied

    private fun setFiltersApplied(applied: Boolean) {
        filtersApplied = applied
    }

    private fun isSelectionChanged() = pendingSelection

    private fun setSelectionChanged(value: Boolean) {
        pendingSelection = value
    }
    /**
     * These listeners fire on taps and also when isChecked is set in code and the state actually
     * changes. resetFilterViews and restoreTestTypeChecks therefore update selectedTestTypes too.
     */
    private fun setupTestTypeListeners() {
        onlineTestCheck?.setOnCheckedChangeListener { button, isChecked ->
            onTestTypeOneChanged(button, isChecked)
        }

        offlineTestCheck?.setOnCheckedChangeListener { button, isChecked ->
            onTestTypeTwoChanged(button, isChecked)
        }
    }

    private fun onTestTypeOneChanged(button: CompoundButton?, isChecked: Boolean) {
        val online = 1
        if (isChecked) selectedTestTypes.add(online)
        else selectedTestTypes.remove(online)
    }

    private fun onTestTypeTwoChanged(button: CompoundButton?, isChecked: Boolean) {
        val offline = 2
        if (isChecked) selectedTestTypes.add(offline)
        else selectedTestTypes.remove(offline)
    }

    /**
     * When no applied filter remains, both date strings are nulled so an earlier range is not sent
     * again. The filtered request runs either way.
     */
    private fun refreshAfterFilter() {
        if (!hasActiveFilters()) {
            endDateString = null
            startDateString = null
        }

        fetchAssignments()
    }

    /**
     * Returns the field itself, so clearing the result clears the pending set.
     */
    private fun getSelectedTestTypes(): HashSet<Int> {
        return selectedTestTypes
    }

    /**
     * Finds the Material sheet container by design_bottom_sheet and sets its behavior to expanded
     * so the sheet opens fully. A missing container is skipped.
     */
    private fun onFilterShow(dialog: DialogInterface?) {
        val bottomSheet = (dialog as BottomSheetDialog)
            .findViewById<FrameLayout>(R.id.design_bottom_sheet)

        bottomSheet?.let { BottomSheetBehavior.from(it) }?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Only unticks the controls and raises the flag, and the applied filters stay until Apply.
     * Apply sees the flag and runs clearFilters first. Dismissing instead leaves onFilterDismiss
     * and the show listener to restore the applied state.
     */
    private fun onClearAll(view: View) {
        setFiltersApplied(true)
        resetFilterViews()
    }

    private fun resetFilterViews() {
        // Unticking the checkboxes fires their checked-change listeners, which remove ids 1 and 2
        // from the pending set.
        batchesAdapter?.clearSelection()
        coursesAdapter?.clearSelection()


        offlineTestCheck?.apply {
            isChecked = false
            isSelected = false
        }

        onlineTestCheck?.apply {
            isChecked = false
            isSelected = false
        }

        try {
            // clearCheck leaves the group with -1 checked. Apply right after Clear all therefore
            // saves -1, which hasActiveFilters treats as no date filter.
            timeGroup?.clearCheck()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }
    /**
     * Only real state changes fire the listeners. This is enough, because Apply rebuilds the
     * pending set from the checkboxes in collectTestTypes.
     */
    private fun restoreTestTypeChecks() {
        onlineTestCheck?.isChecked = selectedFilterIds.contains(1)
        offlineTestCheck?.isChecked = selectedFilterIds.contains(2)
    }

    private fun dismissFilterSheet(view: View) {
        filterBottomSheet.dismiss()
    }

    /**
     * Runs on every dismiss, including after Apply and after the custom-date click. It puts back
     * the applied date option, empties the pending test types and re-ticks the checkboxes from the
     * applied ids.
     */
    private fun onFilterDismiss(dialog: DialogInterface) {
        // Restore state if user dismissed without applying
        try {
            // After a custom-date click, this reverts the group to the previously applied option
            // while the pickers are open.
            timeGroup?.check(selectedDateRange)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }

        getSelectedTestTypes().clear()
        isSelectionChanged()
        restoreTestTypeChecks()
    }

    /**
     * Example: batches 4 and 9 are ticked, the 14-day option is checked and online is ticked.
     * Apply then stores selectedFilterIds {1}, radio_btn_two as the range, a start string 14 days
     * back with no end, and batchIds {4, 9}. It then fetches and dismisses.
     */
    private fun onApplyFilter(view: View) {
        // Clear stored filters if "Clear all" was pressed
        if (isFiltersApplied()) {
            clearFilters()
        }

        // Collect selected test types
        collectTestTypes()

        // Apply test types
        selectedFilterIds.clear()
        selectedFilterIds.addAll(getSelectedTestTypes())
        setSelectionChanged(true)

        // Save selected date
        selectedDateRange = timeGroup?.checkedRadioButtonId!!
        // checkedRadioButtonId is -1 when nothing is checked, and dateSelected then keeps the
        // previous strings. refreshAfterFilter nulls them if no other filter is applied.
        dateSelected(selectedDateRange)

        // Apply batches
        batchIds.clear()
        batchesAdapter?.getSelectedIds()?.let { batchIds.addAll(it) }

        // Apply courses
        courseIds.clear()
        coursesAdapter?.getSelectedIds()?.let { courseIds.addAll(it) }

        // Update UI
        hasActiveFilters()
        // The hasActiveFilters call above runs only for its setLoading effect. refreshAfterFilter
        // calls it again before fetching.
        refreshAfterFilter()

        // Close sheet
        filterBottomSheet.dismiss()
    }

    /**
     * Rebuilds the pending set from the checkbox state alone, so earlier listener updates don't
     * matter. Both checkboxes must exist, or !! throws.
     */
    private fun collectTestTypes() {
        selectedTestTypes.clear()

        if (onlineTestCheck?.isChecked!!) {
            selectedTestTypes.add(1)
        }

        if (offlineTestCheck?.isChecked!!) {
            selectedTestTypes.add(2)
        }
    }

    /**
     * Items without a deeplink do nothing when clicked.
     */
    override fun onAssignmentClick(assignment: AssignmentModel) {
        assignment.deeplink?.let { deeplink ->
            DeeplinkNavigator.openDeeplink(
                requireContext(),
                deeplink
            )
        }
    }

    /**
     * Sends the event name under ACTION, with -1 as the user id when metadata is missing.
     */
    private fun trackFilterEvent(eventName: String) {
        val userId = metaData?.userId ?: -1
        val properties = HashMap<String, Any>()
        properties["ACTION"] = eventName
        AnalyticsTracker.trackEvent(requireContext(), properties, userId)
    }

    /**
     * Sends the applied sets and strings as they are at call time. Test types go as
     * selectedFilterIds, not the pending set.
     */
    private fun fetchAssignments() {
        presenter.getFilteredAssignments(
            metaData?.userId ?: -1,
            tab!!.tabCategory,
            batchIds,
            courseIds,
            startDateString,
            endDateString,
            selectedFilterIds
        )
    }

    /**
     * Requests courses with submittedType (3), and the result arrives in showCourses.
     */
    private fun loadTestTypes() {
        presenter.getCourses(
            metaData?.userId ?: -1,
            submittedType
        )
    }

    /**
     * Requests batches with pendingType (2). The result arrives in showBatches, which also builds
     * the batches section.
     */
    private fun loadAssignments() {
        presenter.getBatches(
            metaData?.userId ?: -1,
            pendingType
        )
    }
    /**
     * Injection must come before attachView, and both must come before any presenter call in
     * setupViews.
     */
    private fun injectDependencies() {
        activityComponent.inject(this)
        presenter.attachView(this)
    }


}
