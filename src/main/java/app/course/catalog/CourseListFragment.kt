/*
 * Shows one store tab's course list, with paging, debounced search, a sort menu and a bottom-sheet
 * filter of filter and category ids. Every list request goes through presenter.loadCourses, which
 * carries the current sortId, searchQuery and applied id sets. The presenter reports back through
 * showCourses or showError. The filter sheet edits pending copies of the applied sets; only its
 * apply button copies them back and reloads. Refreshing resets sort, search and filters together,
 * and onDestroy ends the search stream and detaches the presenter.
 */
package app.course.catalog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.viewmodel.BaseFragment
import app.data.analytics.AnalyticsTracker3
import app.data.analytics.events.EventTracker
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import butterknife.ButterKnife
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.storetabs.TabModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_courses_tab.*
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CourseListFragment : BaseFragment(), CourseListView, CourseClickListener, View.OnClickListener {

    companion object {

        /**
         * The tab goes into the arguments Bundle under "param_tab", the same key onAttach reads,
         * so it is restored along with the fragment's arguments.
         */
        fun newInstance(tab: TabModel): CourseListFragment {
            val args = Bundle()
            args.putParcelable("param_tab", tab)

            val fragment = CourseListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Must be injected before any use; fetchContent checks isInitialized because it can be called
     * before initViews has run.
     */
    @Inject
    lateinit var presenter: CoursePresenterContract<CourseListView>

    private var courseAdapter: CourseListAdapter? = null
    private var tab: TabModel? = null
    private var sortMenu: PopupMenu? = null
    /**
     * Null means no sort has been chosen, and it is passed to the presenter as null; it is set
     * from the chosen menu item's id.
     */
    private var sortId: Int? = null
    private var filterDialog: BottomSheetDialog? = null
    private var searchDisposable: Disposable? = null
    /**
     * Created in initViews; until then search() does nothing because of the safe call.
     */
    private var searchSubject: PublishSubject<String>? = null
    /**
     * Kept so that paging requests carry the last search; sorting, applying filters and refreshing
     * reset it to null.
     */
    private var searchQuery: String? = null
    private var filtersApplied = false
    /**
     * The applied sets are what every request sends; the pending sets hold what the open filter
     * sheet shows, and are copied from the applied sets when the sheet opens and copied back only
     * on apply.
     */
    private var appliedFilterIds: HashSet<Int> = HashSet()
    private var pendingFilterIds: HashSet<Int> = HashSet()
    private var appliedCategoryIds: HashSet<Int> = HashSet()
    private var pendingCategoryIds: HashSet<Int> = HashSet()

    //lifecycle callbacks
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reads back the tab stored by newInstance; tab stays null if the fragment was created
        // without arguments.
        val arguments = arguments
        if (arguments != null) {
            tab = arguments.getParcelable("param_tab")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_courses_tab, container, false)
        initViews(view)
        return view
    }

    override fun onDestroy() {
        // Completing the subject and disposing the subscription stops a debounced query from
        // reaching onSearchQuery after the fragment is gone.
        searchSubject?.onComplete()
        searchDisposable?.let {
            if (!it.isDisposed)
                it.dispose()
        }

        // Detached before super.onDestroy so the presenter stops calling back into this view.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The loaded flag is set by showCourses, so after the first successful page, later resumes
        // do not load again.
        if (!isDataLoaded()) {
            presenter.loadCourses(false, tab?.tabCategory, sortId = sortId, filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
            showLoader(true)
        }
    }

    //init
    fun initViews(view: View?) {
        // view must be non-null; the !! throws otherwise.
        setUnbinder(ButterKnife.bind(this, view!!))

        // Injection comes before attachView because presenter is a lateinit that is unset until
        // inject runs.
        activityComponent.inject(this)
        presenter.attachView(this)

        searchSubject = PublishSubject.create()
        // debounce waits 750 ms after the last query; typing "ja" and then "jav" 300 ms apart
        // emits only "jav", 750 ms after the second keystroke. Results are observed on the main
        // thread because onSearchQuery updates the list.
        searchDisposable = searchSubject?.debounce(750, TimeUnit.MILLISECONDS)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(this::onSearchQuery, this::onSearchError)

        initBaseViews(view as ViewGroup)
    }

    @SuppressLint("SetTextI18n")
    override fun setupViews(view: View?) {
        // Starts with an empty list; showCourses fills it.
        courseAdapter = CourseListAdapter(context!!, ArrayList(), this)

        rv_courses.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_courses.adapter = courseAdapter
        rv_courses.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Adding 1 turns the last visible index into a count: with 20 items and index 19
                // visible, pos is 20, which equals itemCount, so the next page is requested.
                val pos = linearLayoutManager.findLastVisibleItemPosition() + 1

                // load the next page once the last item is visible
                rv_courses.adapter?.run {
                    // The isLoading and hasMore checks stop repeated scroll events from firing
                    // duplicate requests, and stop requests past the last page.
                    if (pos == this.itemCount && !presenter.isLoading() && presenter.hasMore()) {
                        presenter.loadCourses(false, tab?.tabCategory, searchQuery, sortId = sortId, filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
                    }
                }
            }
        })
        iv_filter.setOnClickListener(this)


        // Refreshing clears sort, search and filters, see onRefreshRequested.
        swipe_refresh_layout.setOnRefreshListener(this::onRefreshRequested)

        try {
            val sortOptions = tab?.sortData
            if (sortOptions != null) {
                // The sort icon appears only when the tab has sort options; with a null list,
                // nothing here changes it.
                if (!sortOptions.isEmpty() && sortOptions.size > 0) {
                    iv_sortType.visibility = View.VISIBLE
                    iv_sortType.setOnClickListener(this)
                    sortMenu = PopupMenu(context, iv_sortType)

                    for ((index, sortingOption) in sortOptions.withIndex()) {
                        // Each option's id becomes the menu item id, which onSortItemSelected
                        // stores as sortId. A null id throws here, and the catch below only logs
                        // it, leaving a partial menu.
                        sortMenu?.menu?.add(0, sortingOption.id!!, 0, sortingOption.name.toString())
                        // Group 0 is made exclusively checkable, so checking one item unchecks the
                        // others.
                        sortMenu?.menu?.setGroupCheckable(0, true, true)
                        // Only the first option starts checked, but sortId stays null until the
                        // user picks one. Picking that first option with id 5 still triggers a
                        // load, because null != 5.
                        if (index == 0) {
                            val menuItem = sortMenu?.menu?.findItem(sortingOption.id!!)
                            menuItem?.isChecked = true
                        }
                    }
                    sortMenu?.run {
                        setOnMenuItemClickListener(this@CourseListFragment::onSortItemSelected)
                        setOnDismissListener(this@CourseListFragment::onSortMenuDismissed)
                    }
                } else {
                    iv_sortType.visibility = View.INVISIBLE
                }
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
        // Builds the filter sheet once up front, which also hides the filter icon when the tab has
        // neither filters nor categories.
        showFilterDialog()
    }

    private fun onFilterDialogShow(dialog: DialogInterface) {
        // The pending sets were just copied from the applied sets by openFilterSheet, so this
        // checks whether any filter is currently in effect.
        if (pendingFilterIds.isEmpty() && pendingCategoryIds.isEmpty()) {
            filtersApplied = false
        }
        // Highlights the filter icon while the sheet is open; onFilterDialogDismiss restores its
        // colour.
        iv_filter.setColorFilter(ContextCompat.getColor(activity!!, R.color.colorPrimary))
    }

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.iv_sortType -> {
                // Highlights the sort icon while the menu is open; onSortMenuDismissed restores
                // it.
                iv_sortType.setColorFilter(ContextCompat.getColor(activity!!, R.color.colorPrimary))
                sortMenu?.show()
            }
            v?.id == R.id.iv_filter -> {
                val eventMap = HashMap<String, Any>()
                AnalyticsTracker3.trackFilterOpen(activity!!, eventMap)
                openFilterSheet()
            }
        }
    }

    //menus
    private fun onSortItemSelected(menuItem: MenuItem?): Boolean {
        // Choosing the item that is already active does nothing and returns true without
        // reloading.
        val updatedSortId = menuItem?.itemId
        if (sortId != updatedSortId) {
            sortId = updatedSortId
            // The label and the check mark change only when the item has a title.
            if (!TextUtils.isEmpty(menuItem?.title)) {
                tv_sort_type.text = menuItem?.title
                menuItem?.isChecked = true

            }
            val eventMap = HashMap<String, Any>()
            // Needs a non-null item, since the !! throws otherwise.
            eventMap["sortingOption"] = menuItem!!.title
            AnalyticsTracker3.trackSortChange(activity!!, eventMap)
            // A new sort drops the current search and reloads from the start with the applied
            // filters, passing true as the first argument.
            searchQuery = null
            presenter.loadCourses(true, tab?.tabCategory, sortId = sortId, filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
        }
        return true
    }

    private fun onSortMenuDismissed(menu: PopupMenu) {
        iv_sortType.setColorFilter(ContextCompat.getColor(activity!!, R.color.colorSecondaryText))
    }

    //filter
    fun showFilterDialog() {
        // tab, filters and categories are cast to List without null checks, so this expects a tab
        // that has both lists.
        if ((tab?.filters as List<NameId>).size == 0 && (tab?.categories as List<NameId>).size == 0) {
            iv_filter.visibility = View.INVISIBLE
        } else {

            // Builds a new dialog and content view on every call, so checkbox states come only
            // from the pending sets at that moment.
            filterDialog = BottomSheetDialog(activity!!)
            val view: View = layoutInflater.inflate(R.layout.layout_bottom_sheet_n_options, null)

            // Clear all is shown only when filters are applied; while the sheet is open,
            // onFilterChecked and onCategoryChecked keep it in step with the pending sets.
            if (appliedFilterIds.isEmpty() && appliedCategoryIds.isEmpty()) {
                view.findViewById<TextView>(R.id.tv_clear_all).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.tv_clear_all).visibility = View.VISIBLE
            }

            if ((tab?.filters as List<NameId>).size == 0) {
                view.findViewById<TextView>(R.id.tv_filter).visibility = View.GONE
            }
            if ((tab?.categories as List<NameId>).size == 0) {
                view.findViewById<TextView>(R.id.tv_categories).visibility = View.GONE
            }

            view.findViewById<LinearLayout>(R.id.ll_filters).removeAllViews()
            view.findViewById<LinearLayout>(R.id.ll_categories).removeAllViews()

            if ((tab?.filters as List<NameId>).size > 0) {
                for (filterItem in tab?.filters as List<NameId>) {
                    val newView: View = layoutInflater.inflate(R.layout.layout_filter_item, view as ViewGroup, false)

                    newView.findViewById<TextView>(R.id.tv_filter).text = filterItem.name
                    val cb = newView.findViewById<CheckBox>(R.id.cb_filter)
                    cb.tag = filterItem.id
                    // The listener is attached before the pre-check below, so checking a box here
                    // also runs onFilterChecked, which adds an id that is already in the set and
                    // refreshes Clear all.
                    cb.setOnCheckedChangeListener { _, isChecked -> run { onFilterChecked(view, cb, isChecked) } }

                    // Boxes are pre-checked from the pending sets, which openFilterSheet copied
                    // from the applied sets.
                    if (pendingFilterIds.contains(filterItem.id)) {
                        cb.isChecked = true
                    }

                    view.findViewById<LinearLayout>(R.id.ll_filters).addView(newView)
                }
            }


            if ((tab?.categories as List<NameId>).size > 0) {
                for (categoryItem in tab?.categories as List<NameId>) {
                    val newView: View = layoutInflater.inflate(R.layout.layout_filter_item, view as ViewGroup, false)

                    newView.findViewById<TextView>(R.id.tv_filter).text = categoryItem.name
                    val cb = newView.findViewById<CheckBox>(R.id.cb_filter)
                    cb.tag = categoryItem.id
                    // Categories use the same item layout and tag scheme as filters, but update
                    // pendingCategoryIds through onCategoryChecked.
                    cb.setOnCheckedChangeListener { _, isChecked -> run { onCategoryChecked(view, cb, isChecked) } }

                    if (pendingCategoryIds.contains(categoryItem.id)) {
                        cb.isChecked = true
                    }

                    view.findViewById<LinearLayout>(R.id.ll_categories).addView(newView)
                }
            }



            view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Closing discards the pending filter ids and dismisses the sheet without
                    // reloading, so the applied sets stay as they were.
                    pendingFilterIds.clear()
                    filterDialog?.dismiss()
                }
            })


            view.findViewById<TextView>(R.id.tv_heading).text = getString(R.string.filters_caps)
            view.findViewById<TextView>(R.id.tv_clear_all).text = getString(R.string.clear_all)
            view.findViewById<TextView>(R.id.tv_clear_all).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // Clears only the pending selection; nothing is sent and the applied sets stay
                    // unchanged until Apply is pressed.
                    pendingFilterIds.clear()
                    pendingCategoryIds.clear()

                    val filterLayout = view.findViewById<ViewGroup>(R.id.ll_filters)
                    val filtersCount = filterLayout.childCount
                    if (filtersCount > 0) {
                        for (i in 0 until filtersCount) {
                            val cView: View = filterLayout.getChildAt(i)
                            // Unchecking runs each box's listener, which removes ids from sets
                            // that are already empty and hides Clear all.
                            cView.findViewById<CheckBox>(R.id.cb_filter).isChecked = false
                        }
                    }

                    val categoryLayout = view.findViewById<ViewGroup>(R.id.ll_categories)
                    val categoryCount = categoryLayout.childCount
                    if (categoryCount > 0) {
                        for (i in 0 until categoryCount) {
                            val cView: View = categoryLayout.getChildAt(i)
                            cView.findViewById<CheckBox>(R.id.cb_filter).isChecked = false
                        }
                    }

                    filtersApplied = false
                }
            })

            view.findViewById<Button>(R.id.btn_apply_filter).setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    val eventMap = HashMap<String, Any>()
                    eventMap["filterActions"] = pendingCategoryIds
                    AnalyticsTracker3.trackFilterApply(activity!!, eventMap)

                    // Applied sets are replaced by the pending ones before the dismiss below,
                    // because onFilterDialogDismiss reads the applied sets to show or hide the
                    // dot.
                    appliedFilterIds.clear()
                    appliedFilterIds.addAll(pendingFilterIds)

                    appliedCategoryIds.clear()
                    appliedCategoryIds.addAll(pendingCategoryIds)

                    pendingFilterIds.clear()
                    pendingCategoryIds.clear()

                    filterDialog?.dismiss()
                    searchQuery = null
                    // Filtering also drops the search and reloads from the start with the current
                    // sort.
                    presenter.loadCourses(true, tab?.tabCategory, sortId = sortId, filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
                }
            })

            filterDialog?.setContentView(view)
        }
    }

    private fun onFilterChecked(view: View, filterCheckBox: CompoundButton, isChecked: Boolean) {
        // The tag was set to the item's Int id in showFilterDialog, so the cast holds for boxes
        // built there.
        val filterId = filterCheckBox.tag as Int
        if (isChecked) {
            pendingFilterIds.add(filterId)
        } else {
            pendingFilterIds.remove(filterId)
        }
        // Clear all is shown when either pending set is non-empty, so it depends on both sets and
        // not only on this one.
        if (pendingFilterIds.isEmpty() && pendingCategoryIds.isEmpty()) {
            view.findViewById<TextView>(R.id.tv_clear_all).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tv_clear_all).visibility = View.VISIBLE
        }
    }

    private fun onCategoryChecked(view: View, categoryCheckbox: CompoundButton, isChecked: Boolean) {
        val categoryId = categoryCheckbox.tag as Int
        if (isChecked) {
            pendingCategoryIds.add(categoryId)
        } else {
            pendingCategoryIds.remove(categoryId)
        }
        if (pendingFilterIds.isEmpty() && pendingCategoryIds.isEmpty()) {
            view.findViewById<TextView>(R.id.tv_clear_all).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.tv_clear_all).visibility = View.VISIBLE
        }
    }


    override fun showCourses(reload: Boolean, courseList: CourseListModel.CourseList) {
        // The loading flag is reset here, so the scroll listener can request the next page once
        // this one is shown.
        presenter.setLoading(false)
        setDataLoaded(true)
        // When reload is true, the old rows are dropped before the new page is added; otherwise
        // the page is appended.
        if (reload) {
            courseAdapter?.clearCourses()
        }

        courseAdapter?.addCourses(courseList.courses)

        // Shows the server's total count, not the number of rows loaded so far.
        tv_course_count.text = String.format("%d COURSES", courseList.totalCount)
        val size = courseAdapter?.courses?.size ?: 0
        if (size == 0) {
            // The header is hidden for an empty result only when no filters are applied, so an
            // empty filtered result still shows it.
            if (appliedFilterIds.isEmpty() && appliedCategoryIds.isEmpty()) {
                ll_header.visibility = View.GONE
            }
            ll_no_content.visibility = View.VISIBLE
            ll_no_connection.visibility = View.GONE
        } else {
            when {
                // The header is made visible again whether it was hidden as INVISIBLE or as GONE.
                ll_header.visibility == View.INVISIBLE -> {
                    ll_header.visibility = View.VISIBLE
                }
                ll_header.visibility == View.GONE -> {
                    ll_header.visibility = View.VISIBLE
                }
            }
            ll_no_content.visibility = View.GONE
            ll_no_connection.visibility = View.GONE
        }
    }

    override fun showError(message: String) {
        // An error clears the list and shows only the no-connection view, with the given message.
        courseAdapter?.clearCourses()
        ll_header.visibility = View.GONE
        ll_no_connection.visibility = View.VISIBLE
        tv_no_connection_msg.text = message
        ll_no_content.visibility = View.GONE
    }

    /**
     * The tab's courses, as its first showing loads them (the store calls this when the tab is selected).
     * A tab selected before the pager has added it has no presenter yet: it loads on its resume.
     */
    override fun fetchContent() {
        if (!::presenter.isInitialized) return
        // Sends the current sort and applied filters, but no search query.
        presenter.loadCourses(false, tab?.tabCategory, sortId = sortId, filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
        showLoader(true)
    }

    override fun reloadCourses() {
        // Only the tab category is passed; sort, search and filter arguments take the presenter's
        // defaults.
        presenter.loadCourses(false, tab?.tabCategory)
        showLoader(true)
    }

    fun search(query: String) {
        // Queries go through the debounced subject rather than straight to the presenter; see
        // initViews.
        searchSubject?.onNext(query)
    }

    override fun onCourseClicked(courseBaseModel: CourseBaseModel) {
        // Analytics failures are caught and ignored, so a bad field never stops the navigation
        // below.
        try {
            val eventMap = HashMap<String, Any?>()
            eventMap["course_id"] = courseBaseModel.id
            if (courseBaseModel.name != null) {
                eventMap["course_name"] = courseBaseModel.name
            }
            eventMap["course_price"] = courseBaseModel.price
            // In the store, the status is PURCHASED or NEW from isPurchased. Elsewhere it is set
            // only for courses with isOwn == 0, as IMPORTED or NON-IMPORTED from isReselling.
            if (presenter.isStore()) {
                eventMap["course_status"] = if (courseBaseModel.isPurchased == AppConstants.YesNo.YES.value) "PURCHASED" else "NEW"
            } else {
                if ((courseBaseModel.isOwn != null && courseBaseModel.isOwn == 0)) {
                    eventMap["course_status"] = if ((courseBaseModel.isReselling != null && courseBaseModel.isReselling == AppConstants.YesNo.YES.value)) "IMPORTED" else "NON-IMPORTED"
                }
            }
            // The amount is divided by 100 as a float, so 49900 is sent as 499.0.
            eventMap["final_amount"] = (courseBaseModel.totalPayableAmount.toFloat() / 100)
            eventMap["screen_name"] = "course"
            EventTracker.track("course_overview_from_listing", eventMap, requireContext())
        } catch (e: Exception) {
        }
        // Opens the course through the deeplink navigator with screen COURSE_DETAILS, the course
        // id as the first parameter and its name as the second.
        val deeplinkModel = DeeplinkModel()
        deeplinkModel.screen = "COURSE_DETAILS"
        deeplinkModel.paramOne = courseBaseModel.id.toString()
        deeplinkModel.paramTwo = courseBaseModel.name
        DeeplinkNavigator.openDeeplink(requireContext(), deeplinkModel)
    }

    private fun onSearchQuery(query: String) {
        // Storing the query before loading means that later pages requested by the scroll listener
        // carry the same search.
        searchQuery = query
        presenter.loadCourses(true, tab?.tabCategory, query, sortId = sortId, filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
    }

    private fun onSearchError(t: Throwable) {
        // Errors are only printed; after an error the subject delivers no more queries.
        t.printStackTrace()
    }

    private fun onRefreshRequested() {
        // Refresh returns to the unsorted, unsearched, unfiltered state before reloading.
        sortId = null
        searchQuery = null
        appliedFilterIds.clear()
        appliedCategoryIds.clear()

        val menuSize = sortMenu?.menu?.size()
        if (menuSize != null && menuSize > 0) {
            // Checks the first sort item again so the menu matches the reset sortId.
            sortMenu?.menu?.getItem(0)?.isChecked = true
        }

        if (appliedFilterIds.isEmpty() && appliedCategoryIds.isEmpty()) {
            dot_view.visibility = View.GONE
        } else {
            dot_view.visibility = View.VISIBLE
        }
        presenter.loadCourses(true, tab?.tabCategory)
        // The spinner stops as soon as the request is made, without waiting for showCourses.
        swipe_refresh_layout.isRefreshing = false
    }

    fun openFilterSheet() {
        // The pending sets start as copies of the applied ones, so edits made in the sheet do not
        // take effect until Apply.
        pendingFilterIds.clear()
        pendingFilterIds.addAll(appliedFilterIds)

        pendingCategoryIds.clear()
        pendingCategoryIds.addAll(appliedCategoryIds)
        // The dialog is rebuilt from the new pending sets before the listeners below are attached
        // to it.
        showFilterDialog()
        filterDialog?.setOnShowListener { dialog: DialogInterface -> onFilterDialogShow(dialog) }
        filterDialog?.setOnDismissListener { dialog: DialogInterface -> onFilterDialogDismiss(dialog) }
        filterDialog?.show()
    }

    private fun onFilterDialogDismiss(dialog: DialogInterface) {
        iv_filter.setColorFilter(ContextCompat.getColor(activity!!, R.color.colorSecondaryText))
        // Runs on every dismissal, whether from Apply or close, and shows the dot only while some
        // filter or category is applied.
        if (appliedFilterIds.isEmpty() && appliedCategoryIds.isEmpty()) {
            filtersApplied = false
            dot_view.visibility = View.GONE
        } else {
            filtersApplied = true
            dot_view.visibility = View.VISIBLE
        }
    }
}
