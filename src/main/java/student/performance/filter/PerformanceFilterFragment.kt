/*
 * Shows a student's test performance list with a bottom-sheet filter for date range, test type,
 * batches and courses. The sheet sections that are built depend on the keys of the sub-tab's
 * filters. Setup builds the sheet, requests batch and course options and loads unfiltered results,
 * and presenter callbacks then fill the adapters and wire each section. The sheet edits pending
 * state held in its widgets and adapters, while the applied state lives in selectedBatches,
 * selectedCourses, selectedFilterIds, startDate, endDate and checkedDateOption. Apply copies
 * pending into applied and fetches filtered results, and opening or dismissing the sheet puts the
 * widgets back from the applied state. filtersLoaded records whether the shown list came from the
 * unfiltered or the filtered call, and one allSelected flag is read by both the batch and course
 * select-all toggles.
 */
package student.performance.filter

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabFilter
import co.valmera.app.data.model.studentprofile.SubTabs
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.khal.huvon.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.main.core.ui.common.profile.base.BaseFragment
import app.platform.core.data.analytics.AnalyticsTracker2
import app.utils.ViewUtils
import app.ui.datepicker.DatePickerDialog
import app.utils.AppConstants
import app.utils.DateUtils2
import app.utils.DateUtils3
import app.utils.ErrorLogger
import kotlinx.android.synthetic.main.fragment_student_performance_child.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class PerformanceFilterFragment : BaseFragment(), PerformanceFilterView {

    companion object Factory {
        /**
         * Puts the three values into the fragment's arguments bundle under the KEYS keys, so they
         * are there again when the framework recreates the fragment.
         */
        fun newInstance(metaData: MetaData?, tab: Tab, subTab:SubTabs) : PerformanceFilterFragment {
            val fragment = PerformanceFilterFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEYS.metaDataKey(), metaData)
            bundle.putParcelable(KEYS.tabKey(), tab)
            bundle.putParcelable(KEYS.subTabKey(), subTab)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Id of the applied time-range radio button. It is 0 when none is applied and -1 after
         * Apply with nothing checked, because RadioGroup reports -1. It holds the custom radio's
         * id after both pickers are set. Living in the companion object, it is one value shared by
         * every instance of this fragment.
         */
        var checkedDateOption = 0
    }

    @Inject
    lateinit var presenter: PerformancePresenter<PerformanceFilterView>
    /**
     * Dates formatted with dateFormat and sent with the filtered request. Preset ranges set only
     * startDate and leave endDate null.
     */
    private var startDate: String? = null
    private var endDate: String? = null

    private var performanceAdapter: PerformanceAdapter? = null
    /**
     * Applied batch ids, course ids and test-type codes. They are replaced only on Apply and
     * cleared by clearFilters or onRefresh, and they are what fetchFilteredPerformance sends.
     */
    private val selectedBatches = HashSet<Int>()
    private val selectedCourses = HashSet<Int>()
    private val selectedFilterIds = HashSet<Int>()

    private lateinit var filterSheet: BottomSheetDialog
    private var filterView: View? = null
    /**
     * Restore steps for the batch and course sections. Each is null until its section is built, so
     * the show listener skips a section whose data has not arrived.
     */
    private var batchShowAction: (() -> Unit)? = null
    private var courseShowAction: (() -> Unit)? = null
    /**
     * True after the unfiltered fetch and false after the filtered one. It decides whether the
     * sheet opens reset and whether onPerformanceLoaded recomputes the filter flag.
     */
    private var filtersLoaded = false

    private var dateFormat: SimpleDateFormat? = null

    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    private var batchesAdapter: SelectionAdapter? = null
    private var batchesCountView: TextView? = null
    private var batchesViewMore: TextView? = null
    /**
     * Read and written by both select-all toggles, so a tap in one section flips the state the
     * other section reads.
     */
    private var allSelected = false
    private val selectionBackup = HashSet<Int>()
    private val batchSelection = HashSet<Int>()
    /**
     * Tab type codes passed to the presenter when batches and courses are requested.
     */
    private val batchTabType = 2
    private val courseTabType = 3
    private var headingText: TextView? = null
    private var timeRangeGroup: RadioGroup? = null
    private var dateLayout: LinearLayout? = null
    private var applyButton: Button? = null
    private var closeButton: ImageView? = null
    private var batchesRecycler: RecyclerView? = null
    /**
     * Pending test-type codes in the sheet: 1 online, 2 offline, 3 practice, plus the Subjective
     * value. Apply rebuilds it from the checkbox states before using it.
     */
    private val checkedTypes = HashSet<Int>()
    private var coursesAdapter: SelectionAdapter? = null
    private var coursesViewMore: TextView? = null
    private var coursesCountView: TextView? = null
    private var coursesRecycler: RecyclerView? = null
    private var clearAllButton: Button? = null
    /**
     * Set by Clear All and reset whenever the sheet opens. Apply reads it to wipe the applied
     * state first.
     */
    private var pendingFilters = false
    /**
     * Only the keys matter (Date, Test, Batches, Course); each value is always 1. It is created in
     * setupViews before anything reads it.
     */
    private var tabFilterMap: HashMap<String, Int>? = null

    private var offlineTestCheck: CheckBox? = null
    private var onlineTestCheck: CheckBox? = null
    private var practiceTestCheck: CheckBox? = null
    private var subjectiveTestCheck: CheckBox? = null
    private var testTypeLayout: LinearLayout? = null

    /**
     * Matches each filter key by substring, so one key can mark more than one section, and keys
     * that match nothing are ignored. An empty list marks no section and turns the list's filter
     * flag off.
     */
    private fun applyTabFilters(filters: ArrayList<SubTabFilter>) {
        if(filters.isEmpty()){
            setPerformanceFilterEnabled(false)
        }else {
            for (subTabFilter in filters) {
                if (subTabFilter.key?.contains("dateRange")!!) {
                    tabFilterMap?.put("Date", 1)
                }
                if (subTabFilter.key?.contains("testType")!!) {
                    tabFilterMap?.put("Test", 1)
                }
                if (subTabFilter.key?.contains("batchIdColl")!!) {
                    tabFilterMap?.put("Batches", 1)
                }
                if (subTabFilter.key?.contains("courses")!!) {
                    tabFilterMap?.put("Course", 1)
                }
            }
        }
    }
    /**
     * Any applied batch, course or type, or a checkedDateOption above 0, counts as an active
     * filter. Resource ids are positive, so any checked radio counts, while 0 and -1 do not. The
     * result also drives the adapter's filter flag, and callers use it to pick the empty-state
     * text and whether to drop dates.
     */
    private fun updateFilterState(): Boolean {
        val hasFilters =
            selectedBatches.isNotEmpty() ||
                    selectedCourses.isNotEmpty() ||
                    checkedDateOption > 0 ||
                    selectedFilterIds.isNotEmpty()
        setPerformanceFilterEnabled(hasFilters)
        return hasFilters
    }

    /**
     * Has an effect only once onPerformanceLoaded has built the adapter. Before that the safe call
     * does nothing.
     */
    private fun setPerformanceFilterEnabled(enabled: Boolean) {
        performanceAdapter?.setFilterEnabled(enabled)
    }
    /**
     * Clears the applied date and type state and the batch sets. selectedCourses is left as it is,
     * so callers that need it empty clear it themselves.
     */
    private fun clearFilters() {
        checkedDateOption = 0
        startDate = null
        endDate = null
        selectedBatches.clear()
        selectionBackup.clear()
        selectedFilterIds.clear()
    }

    /**
     * The presenter is injected and attached here, before setupViews starts any fetch through it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_student_performance_child, container, false)
        attachPresenter()
        return view
    }

    private fun attachPresenter() {
        activityComponent.inject(this)
        presenter.attachView(this)
    }

    /**
     * The map, the adapters, the calendars and the date format are all created before the sections
     * below use them.
     */
    override fun setupViews(view: View) {
        swipe_refresh_layout.setOnRefreshListener {
            onRefresh()
        }
        tabFilterMap = HashMap<String, Int>()
        coursesAdapter = SelectionAdapter()
        batchesAdapter = SelectionAdapter()
        startCalendar = Calendar.getInstance()
        endCalendar = Calendar.getInstance()
        dateFormat = SimpleDateFormat(DateUtils3.DATE_FORMAT, Locale.getDefault())

        // The first load is unfiltered and sets filtersLoaded to true.
        fetchPerformance()

        // Null filters skip applyTabFilters, so the flag is turned off on the next line instead.
        subTabs?.filters?.let { applyTabFilters(it) }
        if(subTabs?.filters == null) {
            setPerformanceFilterEnabled(false)
        }
        // Runs after the map is filled, since it chooses sections by the map's keys.
        setupSelectedFilters()
    }
    /**
     * The sheet must be built first, because every section looks up its views inside filterView.
     * Batches and courses are requested here, and their sections are wired later when the
     * presenter's results come back.
     */
    private fun setupSelectedFilters() {
    setupFilterSheet()
        if(tabFilterMap?.containsKey("Course")!!) {
        fetchCourseOptions()
    }
        if(tabFilterMap?.containsKey("Date")!!) {
        setupDateSection()
    }
        if(tabFilterMap?.containsKey("Batches")!!) {
        fetchBatches()
    }
        if(tabFilterMap?.containsKey("Test")!!) {
        setupTypeSection()
    }
    }

    /**
     * The view-more toggle shows only for more than 5 batches. The raw list goes to the presenter,
     * and items reach the adapter through onBatchItemsReceived.
     */
    override fun onBatchesReceived(batches: ArrayList<BatchProgressModel>) {
        batchesViewMore?.visibility = if (batches.size > 5) View.VISIBLE else View.GONE
        batchesViewMore?.text = getString(R.string.view_more)
        presenter.setBatches(batches)
    }

    /**
     * A new adapter is built on every load. Its third argument is true only when the sub-tab id is
     * 2, and its filter callback opens the sheet.
     */
    override fun onPerformanceLoaded(performanceResponseModel: PerformanceResponseModel) {
        hideEmptyState()
        performanceAdapter = PerformanceAdapter(
            context, performanceResponseModel.data.performanceData,
            subTabs?.id == 2
        ) { view ->
            trackEvent("ProfilePerformanceCourseFilterClick")
            // Showing the sheet fires its show listener, which restores the sections from the
            // applied state.
            filterSheet.show()
        }
        performanceAdapter?.setOnLoadListener(object : PerformanceAdapter.OnLoadListener {})
        performanceAdapter?.setOnTestClickListener(object : PerformanceAdapter.OnTestClickListener {
            override fun onTestClick(sbt: StudentBatchTest?) {
                when (sbt?.testType) {
                    // Online, Subjective and Practice tests open their solution URL in the web
                    // activity, but only when the URL passes ViewUtils.isValidUrl. Any other type
                    // does nothing.
                    AppConstants.TestTypeValue.Online.value, AppConstants.TestTypeValue.Subjective.value, AppConstants.TestTypeValue.Practice.value -> if (ViewUtils.isValidUrl(
                            sbt.solutionUrl
                        )
                    ) {
                        val intent = Intent(requireContext(), CMSWebviewActivity::class.java)
                        intent.putExtra("PARAM_CMS_URL", sbt.solutionUrl)
                        startActivity(intent)
                    }
                    AppConstants.TestTypeValue.Offline.value -> {
                    }
                }

            }

        })
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext())
        recyclerView.adapter = performanceAdapter
        // After a filtered load, the new adapter's filter flag is set from the applied state.
        // After an unfiltered load it is left as the adapter starts.
        if (!filtersLoaded)
            updateFilterState()
        // An empty result also empties the adapter before the empty view is shown.
        if (performanceResponseModel.data.performanceData.size <= 0) {
            performanceAdapter?.clearItems()
            showEmptyState()
        }
    }

    /**
     * The empty view's image and text depend on whether any filter is applied, as
     * updateFilterState reports it. That call also sets the adapter's filter flag.
     */
    override fun showEmptyState() {
        empty_view?.visibility = View.VISIBLE
        recyclerView?.visibility = View.VISIBLE
        if (!updateFilterState()) {
            empty_view.findViewById<ImageView>(R.id.empty_imageView).setImageDrawable(
                ErrorLogger.getDrawable(
                    R.drawable.empty_performance_tab,
                    context
                )
            )
            // With no filters, the title depends on whose profile this is: the student's name for
            // the self profile, a ward message for a ward profile, or a general message otherwise.
            if (presenter.isSelfProfile()) {
                empty_view.findViewById<TextView>(R.id.empty_title_text).text =
                    metaData?.name + getString(R.string.has_not_attempted_any_test_yet)
            } else if (presenter.isWardProfile()) {
                empty_view.findViewById<TextView>(R.id.empty_title_text).text =
                    getString(R.string.your_ward_hasnt_attempted_any_test)
            } else {
                empty_view.findViewById<TextView>(R.id.empty_title_text).setText(R.string.student_title_performance_empty_state)
            }
            empty_view.findViewById<TextView>(R.id.empty_subtitle_text).setText(R.string.student_subtitle_performance_empty_state)
        } else {
            // With filters applied, the title points the user to pull-to-refresh, which drops
            // every filter.
            empty_view.findViewById<TextView>(R.id.empty_title_text).text =
                getString(R.string.your_filters_returned_no_results_pull_down_refresh)
            empty_view.findViewById<TextView>(R.id.empty_subtitle_text).text = ""
            empty_view.findViewById<ImageView>(R.id.empty_imageView).setImageDrawable(
                ErrorLogger.getDrawable(
                    R.drawable.filtered_empty_state,
                    context
                )
            )
        }
    }

    override fun showRefreshing() {
        if (!swipe_refresh_layout.isRefreshing) {
            swipe_refresh_layout.isRefreshing = true
        }
    }

    /**
     * The null check lets this run when the fragment's view is no longer there.
     */
    override fun hideRefreshing() {
        if (swipe_refresh_layout != null && swipe_refresh_layout.isRefreshing) {
            swipe_refresh_layout.isRefreshing = false
        }
    }

    /**
     * The list stays visible in both states. Only the empty view is toggled.
     */
    private fun hideEmptyState() {
        empty_view?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun setupDateSection() {
        dateLayout?.visibility = View.VISIBLE
        // startDate and endDate are rewritten only when the applied range is checked again, or on
        // Apply. Nothing is fetched until Apply is pressed. "Zero" clears both dates.
        timeRangeGroup?.setOnCheckedChangeListener { _, i ->
            if (i == checkedDateOption) applyDateOption(i)
        }

        // These ids match applyDateOption: radio_btn_one is 7 days, radio_btn_two 14,
        // radio_btn_1_month 30 and radio_btn_3_months 90. radio_btn_three is the custom range.
        val radio1day = filterView?.findViewById<RadioButton>(R.id.radio_btn_one)
        val radio2day = filterView?.findViewById<RadioButton>(R.id.radio_btn_two)
        val radioCustom = filterView?.findViewById<RadioButton>(R.id.radio_btn_three)

        val radio3month = filterView?.findViewById<RadioButton>(R.id.radio_btn_1_month)
        val radio6month = filterView?.findViewById<RadioButton>(R.id.radio_btn_3_months)


        headingText?.text = getString(R.string.filter)
        radio1day?.text = getString(R.string.last_7_days)
        radio2day?.text = getString(R.string.last_14_days)
        radio3month?.text = getString(R.string.last_1_month)
        radio6month?.text = getString(R.string.last_3_months)
        radioCustom?.text = getString(R.string.custom_date)
        // A tap on the custom radio copies the pending batch selection, starts the start-then-end
        // picker chain, and closes the sheet. The dismiss listener then checks the applied radio
        // again.
        radioCustom?.setOnClickListener {
            batchesAdapter?.getSelectedIds()?.let { it1 -> batchSelection.addAll(it1) }
            showStartDatePicker(it.id)
            filterSheet.dismiss()
        }
        // Puts the radio group back on the applied option. Any exception from check is logged
        // rather than thrown.
        try {
            timeRangeGroup?.check(checkedDateOption)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * Maps a radio id to the dates it stands for. The custom radio and unknown ids such as 0 or -1
     * match no branch, so the dates stay as they are. For example, radio_btn_1_month sets
     * startDate to 30 days before now and endDate to null.
     */
    private fun applyDateOption(i: Int) {
        when (i) {
            R.id.radio_btn_zero -> {
                startDate = null
                endDate = null
            }
            R.id.radio_btn_one -> applyDateRange(-7)
            R.id.radio_btn_two -> applyDateRange(-14)
            R.id.radio_btn_1_month -> applyDateRange(-30)
            R.id.radio_btn_3_months -> applyDateRange(-90)
        }
    }

    /**
     * A missing userId is sent as -1. The event name goes in the ACTION property.
     */
    private fun trackEvent(eventName: String) {
        val subsId = metaData?.userId ?: -1
        val properties = HashMap<String, Any>()
        properties["ACTION"] = eventName
        AnalyticsTracker2.sendEvent(requireContext(), properties, subsId)
    }

    /**
     * Runs each time batch items arrive. It shows the batch section, wires its controls and sets
     * batchShowAction.
     */
    @SuppressLint("SetTextI18n", "InflateParams")
    private fun setupBatchesSection() {
        filterView?.findViewById<LinearLayout>(R.id.batches_layout)!!.visibility = View.VISIBLE
        val selectAll = filterView?.findViewById<TextView>(R.id.tv_select_all)
        val batchesFilterLayout = filterView?.findViewById<LinearLayout>(R.id.ll_batches_filter)
        // The adapter change is posted to run later on the Handler's looper, while the label and
        // allSelected change at once.
        selectAll?.setOnClickListener {
            if (allSelected) {
                Handler().post {
                    unselectAllBatches()
                }
                selectAll.text = getString(R.string.select_all)
                allSelected = false
            } else {
                Handler().post {
                    selectAllBatches()
                }
                selectAll.text = getString(R.string.unselect_all)
                allSelected = true
            }

        }
        // Keeps the shared allSelected flag and the select-all label in line with the adapter, and
        // updates the count label as the selection changes.
        batchesAdapter?.setListener(object : SelectionAdapter.SelectionListener {
            override fun onAllSelectedChanged(isAllSelected: Boolean) {
                allSelected = isAllSelected
                if (isAllSelected) {
                    selectAll?.text = getString(R.string.unselect_all)
                } else {
                    selectAll?.text = getString(R.string.select_all)
                }
            }

            override fun onSelectionCountChanged(count: Int) {
                batchesCountView?.text =
                    DateUtils2.batchesCountLabel(requireContext(), count)
            }
        })
        batchesRecycler = filterView?.findViewById(R.id.rv_Batches)
        batchesRecycler?.isNestedScrollingEnabled = false
        batchesRecycler?.adapter = batchesAdapter
        batchesViewMore = filterView?.findViewById<TextView>(R.id.tv_view_more_less)!!
        batchesViewMore!!.setOnClickListener {
            // The expand state is read from the label's current text, so the label and
            // toggleExpanded must change together.
            if (batchesViewMore!!.text.toString() == getString(R.string.view_more)) {
                batchesViewMore?.text = getString(R.string.view_less)
            } else {
                batchesViewMore?.text = getString(R.string.view_more)
            }
            batchesAdapter?.toggleExpanded()
        }
        // The batch and course restores are kept apart and both run when the sheet opens, in
        // whichever order their data loads.
        batchShowAction = {
            pendingFilters = false
            batchesAdapter?.clearSelection()
            batchesAdapter?.setSelectedIds(selectedBatches)
            batchesAdapter?.setListener(object : SelectionAdapter.SelectionListener {
                override fun onAllSelectedChanged(isAllSelected: Boolean) {
                    allSelected = isAllSelected
                    if (isAllSelected) {
                        selectAll?.text = getString(R.string.unselect_all)
                    } else {
                        selectAll?.text = getString(R.string.select_all)
                    }
                }

                override fun onSelectionCountChanged(count: Int) {
                    batchesCountView?.text =
                        DateUtils2.batchesCountLabel(requireContext(), count)
                }
            })
            if (allSelected) {
                selectAll?.text = getString(R.string.unselect_all)
            } else {
                selectAll?.text = getString(R.string.select_all)
            }
            if (batchesAdapter?.isAllSelected()!!) {
                batchesAdapter?.toggleExpanded()
            }
            try {
                timeRangeGroup?.check(checkedDateOption)
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
            batchesViewMore?.text = getString(R.string.view_more)
            batchesCountView?.text =
                DateUtils2.batchesCountLabel(requireContext(), selectedBatches.size)

            if (filtersLoaded) {
                resetFilters()
            }
        }
        // The courses section sets this same listener too. Both bodies run both actions, so
        // whichever is set last still restores both sections.
        filterSheet.setOnShowListener { batchShowAction?.invoke(); courseShowAction?.invoke() }
        closeButton?.setOnClickListener {
            filterSheet.dismiss();
        }
    }

    private fun selectAllBatches() {
        batchesAdapter?.selectAll()
    }

    private fun unselectAllBatches() {
        batchesAdapter?.deselectAll()
    }

    /**
     * The start picker opens on today and allows dates from 0 up to now. Choosing a date writes
     * only startCalendar and then opens the end picker with the same radio id.
     */
    private fun showStartDatePicker(id: Int) {
        val datePicker = DatePickerDialog()
        datePicker.setTitle(getString(R.string.start_date))
        val calendar = Calendar.getInstance()
        datePicker.setSelectedDate(
            calendar[Calendar.YEAR], calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        datePicker.setMinDate(0)
        datePicker.setMaxDate(System.currentTimeMillis())
        datePicker.setOnDateSetListener { year, month, dayOfMonth ->
            startCalendar?.set(Calendar.YEAR, year)
            startCalendar?.set(Calendar.MONTH, month)
            startCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            showEndDatePicker(id)
        }
        datePicker.show(requireFragmentManager(), DatePickerDialog.TAG)
    }

    /**
     * The end picker opens on the chosen start date and allows dates from that start up to now.
     */
    private fun showEndDatePicker(id: Int) {
        val datePicker = DatePickerDialog()
        datePicker.setTitle(getString(R.string.end_date))
        datePicker.setSelectedDate(
            startCalendar!![Calendar.YEAR], startCalendar!![Calendar.MONTH],
            startCalendar!![Calendar.DAY_OF_MONTH]
        )
        datePicker.setMinDate(startCalendar!!.timeInMillis)
        datePicker.setMaxDate(System.currentTimeMillis())
        // The applied state changes only here, once an end date is set. If no end date is set,
        // only startCalendar has moved and nothing is fetched.
        datePicker.setOnDateSetListener { year, month, dayOfMonth ->
            endCalendar?.set(Calendar.YEAR, year)
            endCalendar?.set(Calendar.MONTH, month)
            endCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            startDate = dateFormat?.format(startCalendar?.time)
            endDate = dateFormat?.format(endCalendar?.time)
            // Storing the custom radio's id makes updateFilterState count the range as active.
            // refreshResults then keeps both dates and fetches. For example, picking the 1st and
            // then the 10th sends both formatted dates.
            checkedDateOption = id
            refreshResults()
        }
        datePicker.show(requireFragmentManager(), DatePickerDialog.TAG)
    }

    /**
     * Builds the dialog and looks up every sheet view once. The section setups and the listeners
     * below all depend on these fields.
     */
    private fun setupFilterSheet() {
        filterSheet = BottomSheetDialog(requireContext())
        // Inflated with no parent, because the dialog becomes its parent through setContentView at
        // the end.
        filterView = layoutInflater.inflate(R.layout.layout_bottom_sheet_assignment_filters, null)
        dateLayout = filterView?.findViewById(R.id.ll_date)
        timeRangeGroup = filterView?.findViewById(R.id.rg_time_group)
        closeButton = filterView?.findViewById(R.id.iv_close)
        batchesViewMore = filterView?.findViewById(R.id.tv_view_more_less)
        coursesViewMore = filterView?.findViewById(R.id.tv_courses_view_more_less)
        headingText = filterView?.findViewById(R.id.tv_heading)
        batchesCountView = filterView?.findViewById(R.id.tv_batches_count)
        coursesCountView = filterView?.findViewById(R.id.tv_Courses_count)
        applyButton = filterView?.findViewById(R.id.btn_apply_payment_filter)
        clearAllButton = filterView?.findViewById(R.id.tv_clear_all_button)
        testTypeLayout = filterView?.findViewById(R.id.testTypeHolder)
        offlineTestCheck = filterView?.findViewById(R.id.chk_offlinetest)
        onlineTestCheck = filterView?.findViewById(R.id.chk_onlinetest)
        practiceTestCheck = filterView?.findViewById(R.id.chk_practiceTest)
        subjectiveTestCheck = filterView?.findViewById(R.id.chk_subjectiveTest)
        setupTypeListeners()

        // Clear All changes only the sheet's widgets. It marks pendingFilters so that Apply also
        // wipes the applied state.
        clearAllButton?.setOnClickListener {
            if (subTabs?.name.equals("Batch test")) {
                trackEvent("ProfilePerformanceBatchFilterClear")
            } else {
                trackEvent("ProfilePerformanceCourseFilterClear")
            }
            pendingFilters = true
            resetFilters()
        }

        closeButton?.setOnClickListener { filterSheet.dismiss() }
        // Apply turns the sheet's pending state into the applied state and fetches filtered
        // results. The order matters: the wipe runs first, then each applied field is overwritten
        // from its widget or adapter.
        applyButton?.setOnClickListener {
            if (subTabs?.name.equals("Batch test")) {
                trackEvent("ProfilePerformanceBatchFilterApply")
            } else {
                trackEvent("ProfilePerformanceCourseFilterApply")
            }
            if (hasPendingFilters()) {
                clearFilters()
            }

            // Rebuilds checkedTypes from the checkbox states, so earlier listener bookkeeping does
            // not affect what is applied.
            collectTypeFilters()

            selectedFilterIds.clear()
            selectedFilterIds.addAll(checkedTypes)
            // -1 when no radio is checked, which updateFilterState treats as no date filter. With
            // the custom radio checked, applyDateOption keeps the dates the pickers set.
            checkedDateOption = timeRangeGroup!!.checkedRadioButtonId
            applyDateOption(checkedDateOption)
            selectedBatches.clear()
            batchesAdapter?.getSelectedIds()?.let { it1 -> selectedBatches.addAll(it1) }
            selectedCourses.clear()
            coursesAdapter?.getSelectedIds()?.let { it1 -> selectedCourses.addAll(it1) }
            // refreshResults calls updateFilterState again, and it drops both dates when nothing
            // is active.
            updateFilterState()
            refreshResults()
            filterSheet.dismiss()
        }
        // Runs on every close, after Apply too. It puts the radio and the checkboxes back on the
        // applied state and throws away unapplied type changes.
        filterSheet.setOnDismissListener {
            try {
                timeRangeGroup?.check(checkedDateOption)
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
            checkedTypes.clear()
            syncTypeCheckboxes()
        }
        filterSheet.setOnCancelListener { }
        filterSheet.setContentView(filterView!!)
    }

    /**
     * Shows the type row and adds click listeners that keep checkedTypes in step. They use the
     * same codes as setupTypeListeners.
     */
    private fun setupTypeSection() {
        testTypeLayout?.visibility = View.VISIBLE
        offlineTestCheck?.setOnClickListener {
            if (offlineTestCheck!!.isChecked) checkedTypes.add(2) else checkedTypes.remove(2)
        }
        onlineTestCheck?.setOnClickListener {
            if (onlineTestCheck!!.isChecked) checkedTypes.add(1) else checkedTypes.remove(1)
        }
        practiceTestCheck?.setOnClickListener {
            if (practiceTestCheck!!.isChecked) checkedTypes.add(3) else checkedTypes.remove(3)
        }
        subjectiveTestCheck?.let { subjective ->
            subjective.setOnClickListener {
                if (subjective.isChecked) checkedTypes.add(AppConstants.TestTypeValue.Subjective.value) else checkedTypes.remove(
                        AppConstants.TestTypeValue.Subjective.value
                    )
            }
        }
    }

    /**
     * Set up for every sheet, including when the type row stays hidden. setChecked calls from sync
     * or reset also pass through these listeners.
     */
    private fun setupTypeListeners() {
        onlineTestCheck?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                checkedTypes.add(1)
            } else {
                checkedTypes.remove(1)
            }
        }
        offlineTestCheck?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                checkedTypes.add(2)
            } else {
                checkedTypes.remove(2)
            }
        }
        practiceTestCheck?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                checkedTypes.add(3)
            } else {
                checkedTypes.remove(3)
            }
        }
        subjectiveTestCheck?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                checkedTypes.add(AppConstants.TestTypeValue.Subjective.value)
            } else {
                checkedTypes.remove(AppConstants.TestTypeValue.Subjective.value)
            }
        }
    }

    /**
     * Sets each checkbox from the applied codes: 1 online, 2 offline, 3 practice, and the
     * Subjective value.
     */
    private fun syncTypeCheckboxes() {
        onlineTestCheck?.isChecked = selectedFilterIds.contains(1)
        offlineTestCheck?.isChecked = selectedFilterIds.contains(2)
        practiceTestCheck?.isChecked = selectedFilterIds.contains(3)
        subjectiveTestCheck?.isChecked =
            selectedFilterIds.contains(AppConstants.TestTypeValue.Subjective.value)
    }

    private fun collectTypeFilters() {
        checkedTypes.clear()
        if (onlineTestCheck?.isChecked == true) {
            checkedTypes.add(1)
        }
        if (offlineTestCheck?.isChecked == true) {
            checkedTypes.add(2)
        }
        if (practiceTestCheck?.isChecked == true) {
            checkedTypes.add(3)
        }
        if (subjectiveTestCheck?.isChecked == true) {
            checkedTypes.add(AppConstants.TestTypeValue.Subjective.value)
        }
    }

    private fun hasPendingFilters(): Boolean {
        return pendingFilters
    }

    /**
     * Fills the adapter first, so the batch section's restore step works on loaded items.
     */
    override fun onBatchItemsReceived(itemlist: List<MyBottomSheetDTO>) {
        batchesAdapter?.setItems(itemlist)
        if(tabFilterMap?.containsKey("Batches")!!) {
            setupBatchesSection()
        }
    }

    /**
     * metaData and its userId must be non-null here, or the !! throws.
     */
    private fun fetchBatches() {
        presenter.getBatches(metaData?.userId!!, batchTabType)
    }

    private fun fetchCourseOptions() {
        presenter.getCourses(metaData?.userId!!, courseTabType)
    }

    override fun onCoursesReceived(coursesData: ArrayList<CourseModel>) {
        // The "view more" toggle of the courses list is only shown for more than 5 courses.
        coursesViewMore?.visibility = if (coursesData.size > 5) View.VISIBLE else View.GONE
        coursesViewMore?.text = getString(R.string.view_more)
        // Converts each course into a sheet item of name, null and id. Each course name must be
        // non-null.
        val myBottomSheetDTO = ArrayList<MyBottomSheetDTO>(coursesData.size)
        for (data in coursesData) {
            myBottomSheetDTO.add(MyBottomSheetDTO(data.name!!, null, data.id))
        }
        coursesAdapter?.setItems(myBottomSheetDTO)
        // Called without a key check, since courses are requested only when the Course key is
        // present.
        setupCoursesSection()
    }

    @SuppressLint("SetTextI18n")
    private fun setupCoursesSection() {
        filterView?.findViewById<LinearLayout>(R.id.courses_layout)!!.visibility = View.VISIBLE
        val selectAll = filterView?.findViewById<TextView>(R.id.tv_courses_select_all)
        // Uses the allSelected flag shared with the batch section, so the label shown can lag
        // behind this section's real state.
        selectAll?.setOnClickListener {
            if (allSelected) {
                Handler().post {
                    unselectAllCourses()
                }
                selectAll.text = getString(R.string.select_all)
                allSelected = false
            } else {
                Handler().post {
                    selectAllCourses()
                }
                selectAll.text = getString(R.string.unselect_all)
                allSelected = true
            }

        }
        coursesAdapter?.setListener(object : SelectionAdapter.SelectionListener {
            override fun onAllSelectedChanged(isAllSelected: Boolean) {
                allSelected = isAllSelected
                if (isAllSelected) {
                    selectAll?.text = getString(R.string.unselect_all)
                } else {
                    selectAll?.text = getString(R.string.select_all)
                }
            }

            override fun onSelectionCountChanged(count: Int) {
                coursesCountView?.text =
                    DateUtils2.coursesCountLabel(requireContext(), count)
            }
        })
        // Nested scrolling is turned off so the list scrolls with the sheet rather than on its
        // own.
        coursesRecycler = filterView?.findViewById(R.id.rv_courses)
        coursesRecycler?.isNestedScrollingEnabled = false
        coursesRecycler?.adapter = coursesAdapter
        coursesViewMore = filterView?.findViewById<TextView>(R.id.tv_courses_view_more_less)!!
        coursesViewMore!!.setOnClickListener {
            if (coursesViewMore?.text.toString() == getString(R.string.view_more)) {
                coursesViewMore?.text = getString(R.string.view_less)
            } else {
                coursesViewMore?.text = getString(R.string.view_more)
            }
            coursesAdapter?.toggleExpanded()
        }

        // This runs alongside the batch restore when the sheet opens.
        courseShowAction = {
            pendingFilters = false
            coursesAdapter?.clearSelection()
            coursesAdapter?.setSelectedIds(selectedCourses)
            if (allSelected) {
                selectAll?.text = getString(R.string.unselect_all)
            } else {
                selectAll?.text = getString(R.string.select_all)
            }
            if (coursesAdapter?.isAllSelected()!!) {
                coursesAdapter?.toggleExpanded()
            }
            coursesViewMore?.text = getString(R.string.view_more)
            coursesCountView?.text =
                DateUtils2.coursesCountLabel(requireContext(), selectedCourses.size)
            if (filtersLoaded) {
                resetFilters()
            }
        }
        // This replaces the listener set by the batch section, but with the same body, so both
        // restore steps still run.
        filterSheet.setOnShowListener { batchShowAction?.invoke(); courseShowAction?.invoke() }
    }

    private fun selectAllCourses() {
        coursesAdapter?.selectAll()
    }

    private fun unselectAllCourses() {
        coursesAdapter?.deselectAll()
    }

    /**
     * Always calls the filtered endpoint. With nothing active, the dates are dropped first. For
     * example, Apply with no radio and no selections sends empty sets and null dates.
     */
    private fun refreshResults() {
        if (!updateFilterState()) {
            startDate = null
            endDate = null
        }
        fetchFilteredPerformance()
    }

    private fun fetchPerformance() {
        filtersLoaded = true
        presenter.getPerformance(metaData?.userId, tab?.tabCategory, subTabs?.id)
    }

    /**
     * The userId, tab category and sub-tab id must all be non-null because of !!. The applied sets
     * are passed as they are.
     */
    private fun fetchFilteredPerformance() {
        filtersLoaded = false
        presenter.getFilteredPerformance(
            metaData?.userId!!, tab?.tabCategory!!, subTabs?.id!!,
            selectedBatches, selectedCourses, startDate, endDate, selectedFilterIds
        )
    }

    /**
     * Resets only the sheet's widgets and the adapters' selections. The applied fields are left
     * alone. clearCheck also fires the radio group's listener with -1.
     */
    private fun resetFilters() {
        batchesAdapter?.clearSelection()
        coursesAdapter?.clearSelection()
        offlineTestCheck?.isChecked = false
        offlineTestCheck?.isSelected = false
        onlineTestCheck?.isChecked = false
        onlineTestCheck?.isSelected = false
        practiceTestCheck?.isChecked = false
        practiceTestCheck?.isSelected = false
        subjectiveTestCheck?.isChecked = false
        subjectiveTestCheck?.isSelected = false
        try {
            timeRangeGroup?.clearCheck()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }


    private fun onRefresh() {
        // A pull-to-refresh drops the filters from the UI and the filter entry, then reloads with
        // no filters. The saved selection sets are emptied too.
        filtersLoaded = true
        clearFilters()
        // clearFilters does not touch selectedCourses, so this line is what empties it.
        selectedCourses.clear()
        resetFilters()
        setPerformanceFilterEnabled(false)
        fetchPerformance()
    }

    /**
     * Moves startCalendar back from now by fromDays and formats it. endCalendar is set to now, but
     * endDate stays null. For example, -14 applied on the 20th gives startDate of the 6th, with no
     * end date.
     */
    private fun applyDateRange(fromDays:Int) {
        startCalendar?.timeInMillis = System.currentTimeMillis()
        startCalendar?.add(Calendar.DAY_OF_YEAR, fromDays)
        endCalendar?.timeInMillis = System.currentTimeMillis()
        startDate = dateFormat?.format(startCalendar?.time)
        endDate = null
    }


}
