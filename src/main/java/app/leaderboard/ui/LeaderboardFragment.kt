/*
 * Shows a ranked leaderboard in one of three modes, "BATCH", "INSTITUTE" or "COURSE", taken from
 * the fragment arguments, and gets its pages from an injected presenter. setupViews reads the
 * arguments, builds the list, asks for the first page and wires up scroll-to-end paging and
 * pull-to-refresh. The presenter answers through showLeaderboard, showRefreshing, hideRefreshing,
 * showFilterList and notifyFilterChanged. In institute mode a bottom-sheet filter stores the
 * chosen ids in selectedIds, and every later batch or institute request sends them. The presenter
 * is injected and attached in onCreateView, so each use of it depends on that step having run.
 */
package app.leaderboard.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.viewmodel.BaseFragment
import app.common.decoration.DividerItemDecoration
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.leaderboard.Leaderboard
import co.valmera.app.data.model.leaderboard.WhatsAppSharingContent
import co.khal.huvon.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_leader_board.*

class LeaderboardFragment : BaseFragment(), LeaderboardView {
    @Inject
    lateinit var presenter: LeaderboardPresenter<LeaderboardView>

    // Chooses which presenter fetch loadLeaderboard makes; null or any other value makes no
    // request.
    var viewType: String? = null
    // Like the other int arguments, this stays -1 when the argument is missing, because setupViews
    // reads each one with a default of -1.
    var testId = -1
    var batchTestId = -1
    private var pendingCount = -1
    var courseId = -1
    var contentId = -1
    var limit = -1
    private var adapter: LeaderboardAdapter? = null
    // Filled only from the first non-empty list, so later showFilterList calls neither rebuild the
    // sheet nor replace its items.
    private var filterItems = arrayListOf<NameId>()
    // Holds every row received since the last refresh and is used only to decide whether to show
    // the empty state.
    private var leaderboardItems = arrayListOf<Leaderboard>()
    // The filter selection the user has applied with Apply; the sheet's live selection stays in
    // filterAdapter until then.
    val selectedIds = HashSet<Int>()
    // Null until showFilterDialog runs, so tapping the filter button before then does nothing.
    private var filterDialog: BottomSheetDialog? = null
    private var filterAdapter: FilterAdapter? = null
    // Set only when the host context implements ResultListener; otherwise notifyFilterChanged
    // reports to nobody.
    private var listener: ResultListener? = null
    var filterCount = 0
    // Tracks the select-all toggle so its label can be restored each time the sheet opens.
    var isSelectAll = false

    // Injects and attaches the presenter before the view is returned.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_leader_board, container, false)
        attachPresenter(view)
        return view
    }

    // The host is captured as the listener before the base class attaches.
    override fun onAttach(context: Context) {
        if (context is ResultListener) {
            listener = context
        }
        super.onAttach(context)
    }

    override fun setupViews(view: View) {
        arguments?.let {
            viewType = it.getString("PARAM_TYPE_VIEW")
            testId = it.getInt("PARAM_TEST_ID", -1)
            batchTestId = it.getInt("PARAM_BATCH_TEST_ID", -1)
            limit = it.getInt("PARAM_LIMIT", -1)
            courseId = it.getInt("PARAM_COURSE_ID", -1)
            contentId = it.getInt("PARAM_CONTENT_ID", -1)
            // Only institute mode shows the filter row, starting with the outline icon that Apply
            // later swaps.
            if (viewType == "INSTITUTE"){
                ll_filters.visibility = View.VISIBLE
                tv_filters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_outline, 0)
            } else{
                ll_filters.visibility = View.GONE
            }
        }
        tv_filters.setOnClickListener {
            filterDialog?.show()
        }

        val context = requireContext()
        // Starts empty; rows arrive only through showLeaderboard.
        adapter = LeaderboardAdapter(context, arrayListOf())
        rv_leaderboard.adapter = adapter
        rv_leaderboard.layoutManager = LinearLayoutManager(context)

        val dividerDrawable =
            ContextCompat.getDrawable(requireActivity(), R.drawable.divider)
        // Throws if the divider drawable can't be resolved.
        val dividerItemDecoration = DividerItemDecoration(dividerDrawable!!)
        rv_leaderboard.addItemDecoration(dividerItemDecoration)

        filterAdapter = FilterAdapter()

        // The first page is not a refresh, so its rows are appended to the empty adapter.
        loadLeaderboard(false, this.limit)

        rv_leaderboard.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val position = layoutManager.findLastVisibleItemPosition()
                // A 20-row list whose last visible position is 19 gives 20, matching itemCount,
                // which means the bottom has been reached.
                val visibleItemCount = position + 1

                // onScrolled fires many times, so the isLoading check keeps repeat requests out
                // until showLeaderboard clears the flag. Batch and institute paging is checked
                // first, and course paging only when the view type starts with "COURSE".
                if (visibleItemCount == rv_leaderboard.adapter?.itemCount
                    && !presenter.isLoading
                    && presenter.hasMorePages
                ) {
                    if (presenter.canLoadMore()) {
                        loadLeaderboard(false, limit)
                    } else if (viewType?.startsWith("COURSE") == true &&
                        presenter.canLoadMoreCourse()
                    ) {
                        loadLeaderboard(false, limit)
                    }
                }
            }
        })

        // A refresh drops the current rows when the answer arrives. The spinner is turned off at
        // once, and showRefreshing can turn it back on.
        leader_swipe_refresh_layout.setOnRefreshListener {
            loadLeaderboard(true, this.limit)
            leader_swipe_refresh_layout.isRefreshing = false
        }
    }

    override fun onReleaseResources() {}

    // Batch passes its batch test id, and institute passes -1 in its place; both send selectedIds.
    // Course sends neither the limit nor the filter.
    fun loadLeaderboard(isRefresh: Boolean, limit: Int) {
        when (viewType) {
            "BATCH" -> presenter.fetchBatchLeaderboard(
                isRefresh,
                testId,
                batchTestId,
                selectedIds,
                limit
            )
            "INSTITUTE" -> presenter.fetchBatchLeaderboard(
                isRefresh,
                testId,
                -1,
                selectedIds,
                limit
            )
            "COURSE" -> presenter.fetchCourseLeaderboard(
                isRefresh,
                courseId,
                contentId
            )
        }
    }

    // Clears the presenter's loading flag so paging can continue. A refresh empties both the
    // adapter and the running list, and only the new page is added to the adapter. The empty state
    // depends on the running total, so with 10 rows shown, an empty non-refresh page keeps those
    // 10 rows visible.
    override fun showLeaderboard(isRefresh: Boolean, netRes: ArrayList<Leaderboard>) {
        presenter.isLoading = false
        if (isRefresh) {
            adapter?.clearItems()
            leaderboardItems.clear()
        }
        leaderboardItems.addAll(netRes)

        if (leaderboardItems.isEmpty()) {
            ll_no_students.visibility = View.VISIBLE
            rv_leaderboard.visibility = View.GONE
        } else {
            ll_no_students.visibility = View.GONE
            rv_leaderboard.visibility = View.VISIBLE
            adapter?.addItems(netRes)
        }
    }

    override fun showRefreshing() {
        // The null check skips the change when the fragment's view is no longer there.
        if (leader_swipe_refresh_layout != null
            && leader_swipe_refresh_layout.isRefreshing.not()
        ) {
            leader_swipe_refresh_layout.isRefreshing = true
        }
    }

    override fun hideRefreshing() {
        // Same guard as showRefreshing, turning the indicator off only if it is on.
        if (leader_swipe_refresh_layout != null
            && leader_swipe_refresh_layout.isRefreshing
        ) {
            leader_swipe_refresh_layout.isRefreshing = false
        }
    }

    // Acts only in institute mode. An empty list hides the filter button, and the sheet is built
    // only on the first non-empty list.
    override fun showFilterList(items: ArrayList<NameId>) {
        if (viewType == "INSTITUTE" ){
            if (items.isEmpty()) {
                // set button(Filter) visibility gone
                tv_filters.visibility = View.GONE
            } else {
                if (filterItems.isEmpty()) {
                    filterItems.addAll(items)
                    tv_filters.visibility = View.VISIBLE
                    filterAdapter?.setItems(items)
                    showFilterDialog()
                }
            }
        }else{
            tv_filters.visibility = View.GONE
        }
    }

    // Builds the filter sheet from the shared payment-filter layout with its date row hidden, and
    // binds the adapter's callbacks to the select-all label and the heading.
    fun showFilterDialog() {
        filterDialog = BottomSheetDialog(requireContext())
        val filterView = layoutInflater.inflate(
            R.layout.layout_bottom_sheet_payment_filters,
            null
        )
        val tvFilterHeading = filterView.findViewById<TextView>(R.id.tv_heading)
        tvFilterHeading.text = getString(R.string.filters)
        val tvBatchesHeading = filterView.findViewById<TextView>(R.id.tv_batches_count)
        tvBatchesHeading.text = getString(R.string.batches)
        val btnApply = filterView.findViewById<TextView>(R.id.btn_apply_payment_filter)
        val tvSelectAll = filterView.findViewById<TextView>(R.id.tv_select_all)
        val tvClearAll = filterView.findViewById<TextView>(R.id.tv_clear_all)
        val ivClose = filterView.findViewById<ImageView>(R.id.iv_close)
        val llDate = filterView.findViewById<LinearLayout>(R.id.ll_date)
        llDate.visibility = View.GONE
        val rvFilter = filterView.findViewById<RecyclerView>(R.id.rv_batches)

        filterAdapter?.setListener(object : FilterAdapter.FilterListener {
            override fun onSelectAllChanged(isSelectAll: Boolean) {
                if (isSelectAll) {
                    this@LeaderboardFragment.isSelectAll = true
                    tvSelectAll.text = getString(R.string.deselect_all_caps)
                } else {
                    this@LeaderboardFragment.isSelectAll = false
                    tvSelectAll.text = getString(R.string.select_all_caps)
                }
            }

            // With a count of 3, the heading becomes filters_with_size formatted with 3; with 0 it
            // goes back to the plain title.
            override fun onFilterCountChanged(count: Int) {
                if (count > 0) {
                    val heading = getString(R.string.filters_with_size)
                    tvFilterHeading.text = String.format(heading, count)
                } else {
                    tvFilterHeading.text = getString(R.string.filters)
                }
            }
        })

        val textView = tvSelectAll

        // On each opening, the label is restored and the adapter's selection is reset to the
        // applied selectedIds, so any choices not applied before the sheet was closed are dropped.
        filterDialog?.setOnShowListener {
            if (isSelectAll)
                textView.text = getString(R.string.deselect_all_caps)
            else
                textView.text = getString(R.string.select_all_caps)
            filterAdapter?.resetSelection()
            filterAdapter?.setSelectedIds(selectedIds)
        }

        // Flips the toggle and selects or deselects every item in the adapter.
        textView.setOnClickListener {
            if (isSelectAll) {
                textView.text = getString(R.string.select_all_caps)
                isSelectAll = false
                filterAdapter?.deselectAll()
            } else {
                textView.text = getString(R.string.deselect_all_caps)
                isSelectAll = true
                filterAdapter?.selectAll()
            }
        }

        // Copies the adapter's selection into selectedIds and marks the button blue with a dot
        // when any id is chosen. It then reloads as a refresh, so the list starts again under the
        // new filter.
        btnApply.setOnClickListener {
            val set = filterAdapter?.getSelectedIds()
            selectedIds.clear()
            if (set != null) {
                selectedIds.addAll(set)
            }
            if (selectedIds.size > 0) {
                tv_filters.setTextColor(ContextCompat.getColor(requireContext(), R.color.royalblue))
                tv_filters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_green_dot_color_blue, 0)
            } else{
                tv_filters.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSecondaryText))
                tv_filters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_outline, 0)
            }
            loadLeaderboard(true, limit)
            filterDialog?.cancel()
        }
        val heading = tvFilterHeading
        // Clears only the sheet's selection and heading; selectedIds keeps its value until Apply
        // is pressed.
        tvClearAll.setOnClickListener {
            heading.text = getString(R.string.filters)
            filterCount = 0
            filterAdapter?.deselectAll()
        }
        ivClose.setOnClickListener { filterDialog?.cancel() }
        rvFilter.isNestedScrollingEnabled = false
        rvFilter.adapter = filterAdapter
        rvFilter.layoutManager = LinearLayoutManager(activity)
        filterDialog?.setContentView(filterView)
    }

    // Reports that a leaderboard exists exactly when the presenter has a title.
    override fun notifyFilterChanged(isPendingUploaded: Boolean) {
        listener?.onLeaderboardUpdated(presenter.leaderboardTitle != null, isPendingUploaded)
    }

    interface ResultListener {
        fun onLeaderboardUpdated(hasLeaderboard: Boolean, isPendingUploaded: Boolean)
    }

    // If the activity component is null, injection is skipped and the next access to presenter
    // throws UninitializedPropertyAccessException.
    fun attachPresenter(view: View) {
        val component = getActivityComponent()
        component?.inject(this)
        presenter.attachView(this)
    }

    // The image is null when there are no rows or no adapter.
    fun createSharingContent(): WhatsAppSharingContent {
        return WhatsAppSharingContent(createLeaderboardBitmap(), presenter.leaderboardTitle)
    }

    // Renders up to the first five leaderboard rows into one bitmap for sharing.
    fun createLeaderboardBitmap(): Bitmap? {
        val leaderboardRV = rv_leaderboard!!
        val leaderboardAdapter =
            leaderboardRV.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
                ?: return null

        // 12 rows give 5, 3 rows give 3, and 0 rows make the method return null.
        val leaderboardItemCount =
            if (leaderboardAdapter.itemCount > 4) 5 else leaderboardAdapter.itemCount
        if (leaderboardItemCount < 1)
            return null

        // A single holder of view type 0 is created and rebound for each row, and it is measured
        // only once, using the first row.
        val firstHolder = leaderboardAdapter.createViewHolder(leaderboardRV, 0)
        leaderboardAdapter.onBindViewHolder(firstHolder, 0)

        val firstItem = firstHolder.itemView

        // The width is fixed to the list's width, and an unspecified height lets the row take its
        // natural height.
        firstItem.measure(
            View.MeasureSpec.makeMeasureSpec(leaderboardRV.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        firstItem.layout(0, 0, firstItem.measuredWidth, firstItem.measuredHeight)

        // The height assumes every row matches the first; with 120-pixel rows and 5 rows, the
        // bitmap is 600 pixels tall.
        val leaderBitmap = Bitmap.createBitmap(
            leaderboardRV.measuredWidth,
            firstItem.measuredHeight * leaderboardItemCount,
            Bitmap.Config.ARGB_8888
        )
        val bmpCanvas = Canvas(leaderBitmap)
        bmpCanvas.drawColor(Color.WHITE)
        val paint = Paint()

        var top = 0f

        // The row is copied through its drawing cache at the current offset, then the cache is
        // released.
        firstItem.isDrawingCacheEnabled = true
        firstItem.buildDrawingCache()
        bmpCanvas.drawBitmap(firstItem.drawingCache, 0f, top, paint)
        top += firstItem.measuredHeight.toFloat()
        firstItem.isDrawingCacheEnabled = false
        firstItem.destroyDrawingCache()

        for (index in 1 until leaderboardItemCount) {
            // Rebinding reuses the first row's layout without measuring again, so each row takes
            // the first row's height.
            leaderboardAdapter.onBindViewHolder(firstHolder, index)
            val itemView = firstHolder.itemView

            itemView.isDrawingCacheEnabled = true
            itemView.buildDrawingCache()
            bmpCanvas.drawBitmap(itemView.drawingCache, 0f, top, paint)
            top += itemView.measuredHeight
            itemView.isDrawingCacheEnabled = false
            itemView.destroyDrawingCache()
        }

        return leaderBitmap
    }

    // These factories are instance members, so an existing fragment is needed to call them; each
    // one returns a new fragment whose arguments setupViews reads. Here the batch test id, limit
    // and course ids stay -1.
    fun newTestInstance(typeCode: String, testId: Int): LeaderboardFragment {
        val args = Bundle()
        args.putString("PARAM_TYPE_VIEW", typeCode)
        args.putInt("PARAM_TEST_ID", testId)
        val fragment = LeaderboardFragment()
        fragment.arguments = args
        return fragment
    }

    fun newBatchTestInstance(typeCode: String, testId: Int, batchTestId: Int): LeaderboardFragment {
        val args = Bundle()
        args.putString("PARAM_TYPE_VIEW", typeCode)
        args.putInt("PARAM_TEST_ID", testId)
        args.putInt("PARAM_BATCH_TEST_ID", batchTestId)
        val fragment = LeaderboardFragment()
        fragment.arguments = args
        return fragment
    }

    // The limit is passed to every batch or institute request.
    fun newLimitedTestInstance(limit: Int, typeCode: String, testId: Int, batchTestId: Int): LeaderboardFragment {
        val args = Bundle()
        args.putString("PARAM_TYPE_VIEW", typeCode)
        args.putInt("PARAM_TEST_ID", testId)
        args.putInt("PARAM_LIMIT", limit)
        args.putInt("PARAM_BATCH_TEST_ID", batchTestId)
        val fragment = LeaderboardFragment()
        fragment.arguments = args
        return fragment
    }

    // Note that contentId comes before courseId in this signature; the test and batch ids stay -1.
    fun newCourseContentInstance(limit: Int, contentId: Int, courseId:Int, typeCode: String): LeaderboardFragment {
        val args = Bundle()
        args.putString("PARAM_TYPE_VIEW", typeCode)
        args.putInt("PARAM_LIMIT", limit)
        args.putInt("PARAM_COURSE_ID", courseId)
        args.putInt("PARAM_CONTENT_ID", contentId)
        val fragment = LeaderboardFragment()
        fragment.arguments = args
        return fragment
    }

    companion object
}
