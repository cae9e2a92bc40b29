/*
 * Shows a user's batches in a paged, searchable, sortable list and lets them ask to join a batch
 * by entering its code. Data comes from BatchListViewModel through two LiveData streams:
 * batchesLiveData goes through onBatchListResult and updateBatches into BatchListAdapter, and
 * requestLiveData reports the result of a batch-code request as a toast. Search, sort, swipe
 * refresh, scroll paging and RefreshEvents from the event bus all end in viewModel.fetchBatches,
 * each passing the current query and sortField. The swipe-refresh indicator also serves as the
 * loading flag that isLoadingComplete reads. onCreateView must run before setupViews, because
 * setupViews reads viewModel and both view bindings.
 */
package student.batches

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.ui.common.freeresources.FreeResourcesActivity
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.khal.huvon.R

import app.account.viewmodel.ApiError
import app.account.viewmodel.BaseFragment
import app.account.viewmodel.Resource
import app.account.viewmodel.ResourceStatus
import app.data.analytics.ActionTracker
import app.data.AnalyticsTracker
import app.utils.ViewUtils
import app.main.core.ui.common.widgets.dialogs.TextInputDialog
import app.main.core.ui.common.widgets.listeners.TextInputListener
import app.utils.ErrorLogger
import app.utils.events.RefreshEvent
import layouts.FragmentBatchesBinding
import layouts.LayoutBatchBinding

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Needs a host Context that implements BatchesFragmentListener; onAttach throws otherwise.
 */
class StudentBatchesFragment : BaseFragment() {

    companion object {
        /**
         * Stores the TO_PERFORM_API_WORK flag that onAttach reads, so a fragment built here with
         * true loads batches on its own in setupViews when no data is loaded yet.
         */
        fun newInstanceWithWork(batchCode: String?, openTab: String?, toPerformApiWork: Boolean): StudentBatchesFragment {
            val extras = Bundle()
            extras.putString("param_batch_code", batchCode)
            extras.putString("param_open_tab", openTab)
            extras.putBoolean("TO_PERFORM_API_WORK", toPerformApiWork)
            val fragment = StudentBatchesFragment()
            fragment.arguments = extras
            return fragment
        }

        /**
         * Leaves out TO_PERFORM_API_WORK, so onAttach falls back to false and setupViews does not
         * start a load; batches then appear only after loadBatches, a swipe refresh, a search, a
         * sort change or a RefreshEvent.
         */
        fun newInstance(batchCode: String?, openTab: String?): StudentBatchesFragment {
            val extras = Bundle()
            extras.putString("param_batch_code", batchCode)
            extras.putString("param_open_tab", openTab)
            val fragment = StudentBatchesFragment()
            fragment.arguments = extras
            return fragment
        }
    }

    private lateinit var binding: FragmentBatchesBinding
    /**
     * Binding of the included batch layout inside binding, taken from binding.layoutBatch in
     * onCreateView; almost all list, search and sort views are reached through it.
     */
    private lateinit var batchBinding: LayoutBatchBinding

    private lateinit var viewModel: BatchListViewModel
    /**
     * Created in setupViews with an empty list; calls made before then pass through the null-safe
     * calls and have no effect.
     */
    private var adapter: BatchListAdapter? = null
    private var sortMenu: PopupMenu? = null
    private var listener: BatchesFragmentListener? = null
    private var batchCodeDialog: TextInputDialog? = null

    /**
     * Holds the debounced search subscription; setupSearch replaces it and onDestroy disposes it.
     */
    private var disposables: io.reactivex.disposables.CompositeDisposable? = null
    private var eventSubscription: io.reactivex.disposables.Disposable? = null
    /**
     * Receives each change to the search text; setupSearch creates it and onDestroy completes it.
     */
    private var searchSubject: io.reactivex.subjects.PublishSubject<String>? = null
    /**
     * Sort key sent with every fetch; only "createdAt" (the default) and "batchName" are ever
     * assigned, and loadBatches picks the sort label from it.
     */
    private var sortField: String = "createdAt"

    /**
     * Maps list loads onto the swipe indicator. An error shows a message only when it is an
     * ApiError with a non-null response; any other error just stops the indicator. A success with
     * null data or a null first element returns quietly after hiding the indicator.
     */
    private fun onBatchListResult(resource: Resource<Pair<BatchesListingModel.TotalBatchesNew, Boolean?>>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> {
                hideLoading()
                if (resource.error is ApiError) {
                    val error = resource.error as ApiError
                    val response = error.response
                    if (response != null) {
                        showError(response.message)
                    }
                }
            }
            ResourceStatus.SUCCESS -> {
                hideLoading()
                val pair = resource.data ?: return
                val batchesNew = pair.first ?: return
                // pair.second is passed on as the loadMore flag that the adapter receives.
                updateBatches(batchesNew, pair.second)
            }
            else -> {}
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSearchOpened(view: View?) {
        // Hides the container while the SearchView expands, so the two do not show at once.
        batchBinding.searchContainer.visibility = View.GONE
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSearchFocusChanged(view: View?, hasFocus: Boolean) {
        // Collapses only when focus is lost with an empty query, so typed text keeps the search
        // field open after focus leaves it.
        if (!hasFocus && batchBinding.searchView.query.isEmpty()) {
            batchBinding.searchView.onActionViewCollapsed()
            batchBinding.searchContainer.visibility = View.VISIBLE
        }
    }

    /**
     * The swipe listener calls this. It goes on only while isLoadingComplete is false, which means
     * while the swipe indicator is showing.
     */
    private fun onRefresh() {
        if (!isLoadingComplete) {
            // Puts back the recently-added label but leaves sortField as it is, so the fetch below
            // still uses the current sort key.
            batchBinding.sortLabel.setText(R.string.sort_by_recently_added)
            if (::viewModel.isInitialized) {
                if (!TextUtils.isEmpty(batchBinding.searchView.query)) {
                    if (batchBinding.searchView.isIconified) {
                        batchBinding.searchContainer.visibility = View.GONE
                        batchBinding.searchView.isIconified = false
                    }
                }
                // The refresh fetches with the query shown in the search view, which is expanded so
                // that this text stays visible.
                viewModel.fetchBatches(true, batchBinding.searchView.query.toString(), sortField)
            }
        }
    }

    /**
     * Handles the result of a batch-code request made from the dialog. Errors follow the same
     * ApiError rules as onBatchListResult, and a success shows the server's message as a short
     * toast.
     */
    private fun onBatchActionResult(resource: Resource<BaseResponseModel>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> {
                hideLoading()
                if (resource.error is ApiError) {
                    val error = resource.error as ApiError
                    val response = error.response
                    if (response != null) {
                        showError(response.message)
                    }
                }
            }
            ResourceStatus.SUCCESS -> {
                hideLoading()
                val response = resource.data ?: return
                Toast.makeText(requireContext(), response.message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    /**
     * Reacts only to RefreshEvent; any other object posted on the event bus is ignored.
     */
    private fun onEventReceived(event: Any?) {
        if (event is RefreshEvent) {
            loadBatches()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSortMenuClick(view: View?) {
        sortMenu?.show()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onResourcesClick(view: View?) {
        openFreeResources()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSearchIconClick(view: View?) {
        onSearchClicked()
    }

    /**
     * Returning false lets SearchView run its default close handling after the container is shown
     * again.
     */
    private fun onSearchClosed(): Boolean {
        batchBinding.searchContainer.visibility = View.VISIBLE
        return false
    }

    /**
     * The label always changes to the chosen option, but a fetch starts only when the sort key
     * really changes. For example, choosing batch name twice fetches once. Returns false for
     * unknown item ids so PopupMenu treats them as not handled.
     */
    private fun onSortMenuItemClick(item: MenuItem): Boolean {
        var result = true
        when (item.itemId) {
            R.id.sort_option_batch_name -> {
                batchBinding.sortLabel.setText(R.string.sort_by_batch_name)
                if (::viewModel.isInitialized && sortField != "batchName") {
                    sortField = "batchName"
                    viewModel.fetchBatches(true, batchBinding.searchView.query.toString(), sortField)
                }
            }
            R.id.sort_option_recently_added -> {
                batchBinding.sortLabel.setText(R.string.sort_by_recently_added)
                if (::viewModel.isInitialized && sortField != "createdAt") {
                    sortField = "createdAt"
                    viewModel.fetchBatches(true, batchBinding.searchView.query.toString(), sortField)
                }
            }
            else -> result = false
        }
        return result
    }

    /**
     * Receives only the last text after 750 ms with no typing, and sends the sortField current at
     * that moment.
     */
    private fun onQueryDebounced(query: String) {
        viewModel.fetchBatches(true, query, sortField)
    }

    private fun logError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * True when the swipe indicator is not spinning; showLoading and hideLoading switch it.
     */
    val isLoadingComplete: Boolean
        get() = !binding.swipeRefresh.isRefreshing

    /**
     * Has no effect while batchCodeDialog is still null (before showBatchCodeInput runs), since
     * the comparison with false then fails. It also skips showing when the dialog is already
     * added, so a double tap does not add it twice.
     */
    fun showBatchCodeDialog() {
        if (batchCodeDialog?.isAdded == false) {
            batchCodeDialog?.show(childFragmentManager, TextInputDialog.TAG)
        }
    }

    /**
     * A null total count becomes -1, the value updateBatchCount treats as hiding the count. The
     * list container is visible exactly when the adapter has items. Bottom and footer bars are
     * only ever made visible here; setupViews is where they are hidden.
     */
    fun updateBatches(batchesNew: BatchesListingModel.TotalBatchesNew?, loadMore: Boolean?) {
        if (batchesNew != null) {
            val batchList = batchesNew.batchList
            if (batchList != null) {
                adapter?.updateBatches(batchList, loadMore)
            }
            val totalBatchesCount = batchesNew.totalBatchesCount
            if (totalBatchesCount == null) {
                updateBatchCount(-1)
            } else {
                // For example, a total of 3 becomes Int 3 and picks the plural form for 3.
                updateBatchCount(totalBatchesCount.toInt())
            }
            val itemCount = adapter?.itemCount
            if (itemCount != null) {
                batchBinding.listContainer.visibility = ViewUtils.toVisibility(!ViewUtils.isEqual(itemCount, 0))
                if (itemCount > 0) {
                    batchBinding.bottomBar.visibility = View.VISIBLE
                    batchBinding.footerBar.visibility = View.VISIBLE
                }
            }
        } else {
            batchBinding.listContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Expands the search container and collapses the SearchView before leaving, so the screen
     * shows its normal header on return. The code, id and name go to the details screen as extras.
     */
    private fun openBatchDetails(batch: BatchesListingModel.BatchNew) {
        batchBinding.searchContainer.visibility = View.VISIBLE
        batchBinding.searchView.onActionViewCollapsed()
        val intent = Intent(activity, StudentBatchDetailsActivity::class.java)
        intent.putExtra("PARAM_BATCH_CODE", batch.batchCode)
        intent.putExtra("PARAM_BATCH_ID", batch.batchId)
        intent.putExtra("PARAM_BATCH_NAME", batch.name)
        startActivity(intent)
    }

    /**
     * Does nothing until onCreateView has set viewModel. It fetches from the start with an empty
     * query whatever text is in the search view, and restores the sort label from sortField so the
     * label matches the key being sent.
     */
    fun loadBatches() {
        f.u.a.e_2.e("SCREEN_BATCH_STUDENTS")
        if (::viewModel.isInitialized) {
            val label = sortField
            when (label) {
                "batchName" -> batchBinding.sortLabel.setText(R.string.sort_by_batch_name)
                else -> batchBinding.sortLabel.setText(R.string.sort_by_recently_added)
            }
            viewModel.fetchBatches(true, "", sortField)
            setRefreshing(true)
        }
    }

    fun openFreeResources() {
        startActivity(Intent(activity, FreeResourcesActivity::class.java))
    }

    /**
     * Disposes any earlier subscription first, so calling setupViews again does not stack event
     * handlers. The application context must be a ValmeraApplication, or the cast throws.
     */
    fun subscribeToEvents() {
        eventSubscription?.dispose()
        eventSubscription = io.reactivex.disposables.CompositeDisposable()
        val context = requireActivity().applicationContext
        eventSubscription = (context as ValmeraApplication).getEventBus().toObservable().subscribe { event: Any? ->
            onEventReceived(event)
        }
    }

    /**
     * -1 is the value that hides the count. Any other number, zero included, is shown, with count
     * used both to pick the plural form and as its format argument.
     */
    fun updateBatchCount(count: Int) {
        if (count != -1) {
            batchBinding.batchCountText.visibility = View.VISIBLE
            batchBinding.batchCountText.text = resources.getQuantityString(R.plurals.x_batch, count, count)
        } else {
            batchBinding.batchCountText.visibility = View.GONE
        }
    }

    fun setupClickListeners() {
        batchBinding.sortButton.setOnClickListener(View.OnClickListener { view: View? -> onSortMenuClick(view) })
        batchBinding.resourcesButton.setOnClickListener(View.OnClickListener { view: View? -> onResourcesClick(view) })
        batchBinding.searchIcon.setOnClickListener(View.OnClickListener { view: View? -> onSearchIconClick(view) })
    }

    /**
     * Runs from onCreateView before the ViewModelProvider call that uses vmFactory.
     */
    fun setupDependencies(view: View) {
        getActivityComponent().inject(this)
        initBaseViews(view as ViewGroup)
    }

    /**
     * Both branches hide the ward info, bottom bar and footer bar; they differ only in the
     * empty-state text. The bars come back through updateBatches once items arrive.
     */
    override fun setupViews(view: View) {
        batchBinding.footerBar.visibility = View.VISIBLE
        // A parent whose ward has no batches gets a dedicated empty message
        if (viewModel.isParentLogin() && viewModel.hasNoWardBatches()) {
            batchBinding.wardInfoView.visibility = View.GONE
            batchBinding.bottomBar.visibility = View.GONE
            batchBinding.footerBar.visibility = View.GONE
            batchBinding.emptyText.setText(R.string.your_ward_not_added_to_batch)
        } else {
            batchBinding.footerBar.visibility = View.GONE
            batchBinding.bottomBar.visibility = View.GONE
            batchBinding.wardInfoView.visibility = View.GONE
            batchBinding.emptyText.setText(R.string.label_no_batches_to_display)
        }
        batchBinding.batchesList.setHasFixedSize(true)
        batchBinding.batchesList.layoutManager = LinearLayoutManager(activity)
        adapter = BatchListAdapter(requireContext(), ArrayList())
        // Analytics run inside try so a tracking failure is logged and the details screen still
        // opens.
        adapter?.setListener(object : BatchListAdapter.OnBatchClickListener {
            override fun onBatchClick(batch: BatchesListingModel.BatchNew) {
                try {
                    val eventAttributes = HashMap<String, Any>()
                    eventAttributes["batchId"] = batch.batchId
                    eventAttributes["batchCode"] = batch.batchCode
                    eventAttributes["batchName"] = batch.name
                    AnalyticsTracker.trackEvent(requireContext(), eventAttributes)
                } catch (ex: Exception) {
                    ErrorLogger.log(ex)
                }
                openBatchDetails(batch)
            }
        })
        batchBinding.batchesList.adapter = adapter
        batchBinding.batchesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.layoutManager == null) return
                // The cast assumes the LinearLayoutManager set above.
                val lastPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val adapter = recyclerView.adapter
                // Fetch the next page once the last item is visible
                if (adapter != null && lastPosition + 1 == adapter.itemCount && !viewModel.isLoading()) {
                    val hasMorePages = viewModel.canLoadMore()
                    if (hasMorePages) {
                        // Passes false, unlike the refresh, sort and search paths, which pass
                        // true, so this request asks for the next page with the current query and
                        // sort key.
                        viewModel.fetchBatches(false, batchBinding.searchView.query.toString(), sortField)
                    }
                }
            }
        })
        binding.swipeRefresh.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { onRefresh() })
        setupSearch()
        setupSortMenu()
        // Only builds the dialog here; showBatchCodeDialog shows it later.
        showBatchCodeInput()
        setupClickListeners()
        // observeViewModel uses viewLifecycleOwner, which exists only once the view has been
        // created.
        observeViewModel()
        batchBinding.resourcesButton.visibility = View.VISIBLE
        batchBinding.contentContainer.visibility = View.VISIBLE
        // toPerformApiWork is set in onAttach from the arguments; the first load is skipped when
        // it is false or when data is already loaded.
        if (toPerformApiWork && !isDataLoaded()) {
            loadBatches()
        }
        subscribeToEvents()
    }

    /**
     * Builds the dialog once per setupViews call. Its listeners clear the input so the next
     * opening starts empty.
     */
    fun showBatchCodeInput() {
        batchCodeDialog = TextInputDialog.newInstance(
            getString(R.string.enter_batch_code),
            getString(R.string.cancel),
            getString(R.string.ok),
            getString(R.string.fragment_overview_id_tv_batch_code_text),
            false,
            null
        )
        batchCodeDialog?.setListener(object : TextInputListener {
            override fun onNegativeClick(text: String) {
                batchCodeDialog?.setInputText("")
                batchCodeDialog?.dismiss()
            }

            override fun onPositiveClick(text: String) {
                // Empty input is ignored and the dialog stays open. Otherwise the code is
                // lowercased with the default locale before requestBatch, and the answer comes
                // back through requestLiveData to onBatchActionResult.
                if (!TextUtils.isEmpty(text)) {
                    batchCodeDialog?.setInputText("")
                    hideKeyboard()
                    try {
                        val eventAttributes = HashMap<String, Any>()
                        eventAttributes["ACTION"] = "Batch request sent"
                        eventAttributes["batchCode"] = text
                        ActionTracker.trackAction(eventAttributes, requireContext())
                    } catch (ex: Exception) {
                        ErrorLogger.log(ex)
                    }
                    viewModel.requestBatch(text.lowercase(Locale.getDefault()))
                    batchCodeDialog?.dismiss()
                }
            }
        })
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    /**
     * The arguments are read here, not in onCreate, so toPerformApiWork is set before setupViews
     * checks it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BatchesFragmentListener) {
            listener = context
            val arguments = arguments
            if (arguments != null) {
                toPerformApiWork = arguments.getBoolean("TO_PERFORM_API_WORK", false)
            }
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBatchesBinding.inflate(inflater, container, false)
        val view = binding.root
        batchBinding = binding.layoutBatch
        setupDependencies(view)
        // Scoped to this fragment, so the ViewModel and its loaded data live as long as the
        // fragment and not just as long as its view.
        viewModel = ViewModelProvider(this, vmFactory)[BatchListViewModel::class.java]
        return view
    }

    /**
     * Cleans up the search pipeline and event-bus subscription only when the fragment is
     * destroyed, not when its view is. Completing searchSubject ends the debounce chain.
     */
    override fun onDestroy() {
        if (disposables?.isDisposed == false) {
            disposables?.dispose()
        }
        if (eventSubscription?.isDisposed == false) {
            eventSubscription?.dispose()
        }
        searchSubject?.onComplete()
        listener = null
        super.onDestroy()
    }

    fun onSearchClicked() {
        // Acts only while the SearchView is collapsed; expanding it hides the container, as
        // onSearchOpened does.
        if (batchBinding.searchView.isIconified) {
            batchBinding.searchContainer.visibility = View.GONE
            batchBinding.searchView.isIconified = false
        }
    }

    fun setupSortMenu() {
        sortMenu = PopupMenu(activity, batchBinding.sortButton)
        val menuInflater = sortMenu?.menuInflater
        menuInflater?.inflate(R.menu.menu_batches_sort_student, sortMenu?.menu)
        sortMenu?.setOnMenuItemClickListener { item: MenuItem -> onSortMenuItemClick(item) }
    }

    fun setupSearch() {
        // Looks up the SearchView's inner plate by id and gives it a white background.
        batchBinding.searchView.findViewById<View>(com.draw.vj.R.id.search_plate)
            .setBackgroundColor(resources.getColor(R.color.white))
        // Disposes the previous pipeline and creates a new subject each call, so an earlier
        // subject stops driving fetches.
        disposables?.dispose()
        disposables = io.reactivex.disposables.CompositeDisposable()
        searchSubject = io.reactivex.subjects.PublishSubject.create()
        disposables?.add(
            searchSubject!!.debounce(750, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ query: String ->
                    onQueryDebounced(query)
                }) { e: Throwable ->
                    logError(e)
                }
        )
        batchBinding.searchView.setOnCloseListener(SearchView.OnCloseListener { onSearchClosed() })
        batchBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to SearchView; fetching is driven only by
                // text changes through the debounce.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke is pushed; the debounce above drops the ones that come before a
                // pause.
                searchSubject?.onNext(newText)
                return true
            }
        })
        batchBinding.searchView.setOnSearchClickListener(View.OnClickListener { view: View ->
            onSearchOpened(view)
        })
        batchBinding.searchView.setOnQueryTextFocusChangeListener(View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
            onSearchFocusChanged(view, hasFocus)
        })
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    fun observeViewModel() {
        // Observers use the view lifecycle as owner, so they are removed when the view is destroyed.
        viewModel.batchesLiveData.observe(viewLifecycleOwner) { resource: Resource<Pair<BatchesListingModel.TotalBatchesNew, Boolean?>> ->
            onBatchListResult(resource)
        }
        viewModel.requestLiveData.observe(viewLifecycleOwner) { resource: Resource<BaseResponseModel> ->
            onBatchActionResult(resource)
        }
    }

    interface BatchesFragmentListener
}
