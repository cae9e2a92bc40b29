/*
 * Shows a horizontal strip of filter tags above a two-column grid of posters for the selected tag,
 * both fed by a view model scoped to the activity. setupViews wires the view model, its two
 * observers, the grid and swipe refresh, and onViewCreated then asks for the tags, which needs
 * viewModel already set by initViewModel. A successful tag load picks the starting tag from the
 * fragment argument and requests its first posters. Further pages load when the grid reaches its
 * end, and a tag tap or a swipe reloads with the true flag. The swipe-refresh spinner serves as
 * the loading indicator for both requests.
 */
package app.grow.videos.templates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.viewmodel.ApiError
import app.account.viewmodel.BaseFragment
import app.account.viewmodel.Resource
import app.account.viewmodel.ResourceStatus
import app.common.utils.isEqual
import dashboard.extensions.toVisibility
import app.grow.posteredit.PostersAdapter
import app.grow.videos.templates.adapters.TagAdapter
import app.grow.videos.templates.viewmodels.PostersViewModelV2
import co.valmera.app.R
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.grow.posters.PostersModel
import layouts.FragmentPostersBinding

class PostersFragment : BaseFragment() {

    private var _binding: FragmentPostersBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    lateinit var viewModel: PostersViewModelV2

    /**
     * Held by the fragment rather than the view, so its items outlive a destroyed and recreated
     * view.
     */
    var adapter: PostersAdapter = PostersAdapter()

    private val touchListener = TouchInterceptListener()

    companion object Factory {
        // -1 means no initial category; keeping the id in arguments lets it survive fragment
        // recreation.
        fun newInstance(initialCategoryId: Int = -1): PostersFragment {
            val fragment = PostersFragment()
            val args = Bundle()
            args.putInt("PARAM_INITIAL_CATEGORY_ID", initialCategoryId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun setupViews(view: View) {
        initViewModel()
        observeViewModel()
        setupPostersGrid()
        setupRefresh()
    }

    private fun initViewModel() {
        activityComponent.inject(this)
        // Scoped to requireActivity(), so other fragments of the same activity asking for this
        // class get the same instance and state.
        viewModel = ViewModelProvider(requireActivity(), vmFactory).get(PostersViewModelV2::class.java)
    }

    private fun observeViewModel() {
        viewModel.filterState.observe(viewLifecycleOwner) { state ->
            when (state.status) {
                ResourceStatus.LOADING -> showLoading()
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    // The cast is unchecked; null data gives no initial tag, so no posters are
                    // requested.
                    val data: PosterFilterTagsResponseModel? = state.data as PosterFilterTagsResponseModel?

                    val (initialTag, index) = findInitialTag(data)
                    // The tag is stored and flagged selected before setupTagList builds the strip,
                    // and its posters are requested with the same true flag that tag taps and
                    // refresh use.
                    initialTag?.let { tag ->
                        viewModel.selectedTag = tag
                        tag.isSelected = true
                        viewModel.loadPosters(tag.id, true)
                    }

                    data?.marketingFilterTags?.let { tags ->
                        setupTagList(tags)
                    }

                    // index is 0 unless the argument matched a tag, so the strip starts at its
                    // first tag by default.
                    binding.tagsList.layoutManager?.scrollToPosition(index)
                    setLoadingState(loading = false, "SOURCE_FILTER_API")
                }
                ResourceStatus.ERROR -> {
                    hideLoading()
                    val error = (state.error as? ApiError)
                    showError(error?.retrofitException?.errorMessage)
                    // A failed tag load hides the grid and the tag strip behind the loading
                    // layout.
                    setLoadingState(loading = true, "SOURCE_FILTER_API")
                }
                else -> {}
            }
        }

        viewModel.postersState.observe(viewLifecycleOwner) { state ->
            when (state.status) {
                ResourceStatus.LOADING -> showLoading()
                ResourceStatus.SUCCESS -> {
                    setLoadingState(loading = false, "SOURCE_POSTERS_API")
                    hideLoading()
                    val data: PostersModel? = state.data as PostersModel?
                    if (data != null) {
                        // Both the items and the toClear flag come from the model and are handed
                        // on to the adapter unchanged.
                        adapter.updateData(data.data, data.toClear)
                    }
                }
                ResourceStatus.ERROR -> {
                    hideLoading()
                    // Loading is shown on poster failure only when the grid is empty. Posters
                    // already loaded stay visible, with just the error message.
                    if (adapter.itemCount.isEqual(0)) {
                        setLoadingState(loading = true, "SOURCE_POSTERS_API")
                    }
                    val error = (state.error as? ApiError)
                    showError(error?.retrofitException?.errorMessage)
                }
                else -> {}
            }
        }
    }

    /**
     * Only the filter source also toggles the tag strip; for example, loading=true from the
     * posters source shows the loading layout and hides the grid while the tags stay visible.
     */
    private fun setLoadingState(loading: Boolean, source: String) {
        binding.loadingLayout.root.visibility = loading.toVisibility()
        binding.postersGrid.visibility = (!loading).toVisibility()
        if (source == "SOURCE_FILTER_API") {
            binding.tagsList.visibility = (!loading).toVisibility()
        }
    }

    private fun setupTagList(tags: List<MarketingFilterTag>) {
        binding.tagsList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The safe cast passes null when tags is not an ArrayList.
        binding.tagsList.adapter = TagAdapter(tags as? ArrayList<MarketingFilterTag>, binding.tagsList.resources.getColor(co.khal.huvon.R.color.colorPrimary), object:
            TagAdapter.OnTagClickListener {
            override fun onTagClick(tag: MarketingFilterTag, position: Int) {
                viewModel.loadPosters(tag.id, true)
                viewModel.selectedTag = tag
                (binding.tagsList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 20)
            }

        })
        binding.tagsList.addOnScrollListener(ScrollAlphaListener(binding.tagsList))
        binding.tagsList.addOnItemTouchListener(touchListener)
    }

    /**
     * Returns the tag matching the initial category and its position. For tag ids [5, 9, 12], an
     * argument of 9 gives (tag 9, 1), 7 gives (tag 5, 0), -1 gives (tag 5, 0), and null data gives
     * (null, 0).
     */
    private fun findInitialTag(data: PosterFilterTagsResponseModel?): Pair<MarketingFilterTag?, Int> {
        val tags = data?.marketingFilterTags
        tags?.let {
            // Missing arguments give -1; a Bundle without the key returns 0 from getInt, which is
            // then searched for as an id.
            val initialCategoryId = arguments?.getInt("PARAM_INITIAL_CATEGORY_ID") ?: -1
            // With no initial category (-1, also the factory default), the first tag is chosen. An
            // empty tag list gives no tag.
            if (initialCategoryId == -1) return Pair(tags.firstOrNull(), 0)
            // Starts at -1 and is incremented before each comparison, so it equals the position of
            // the current tag.
            var index = -1
            tags.forEach {
                ++index
                if (it.id == initialCategoryId)
                    return Pair(it, index)
            }
        }
        return  Pair(data?.marketingFilterTags?.firstOrNull(), 0)
    }

    private fun setupPostersGrid() {
        // Built with one span and then set to two, giving a two-column grid.
        val layoutManager = GridLayoutManager(requireContext(), 1)
        layoutManager.spanCount = 2
        binding.postersGrid.layoutManager = layoutManager
        binding.postersGrid.adapter = adapter
        binding.postersGrid.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.layoutManager != null) {
                    val lm = recyclerView.layoutManager
                    // The cast holds because this method installs a GridLayoutManager.
                    val lastVisibleItemPosition = (lm as GridLayoutManager).findLastVisibleItemPosition()
                    val totalCount = recyclerView.adapter?.itemCount
                    // Reached the end of the grid: load the next page of the selected tag
                    if (lastVisibleItemPosition + 1 == totalCount) {
                        // Prevents repeated page requests while one is in flight and after the
                        // last page.
                        if (!viewModel.isLoading() && viewModel.hasNextPage()) {
                            viewModel.selectedTag?.let {
                                viewModel.loadPosters(it.id, false)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun setupRefresh() {
        binding.root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // When a swipe starts the refresh, the spinner is already on at this point, so
            // !isNotRefreshing() holds; the isInitialized check avoids touching the lateinit field
            // before initViewModel.
            if (!isNotRefreshing() && ::viewModel.isInitialized) {
                viewModel.selectedTag?.let {
                    viewModel.loadPosters(it.id, true)
                }
            }
        }
    }

    override fun showLoading() {
        // The swipe-refresh spinner stands in for the loading indicator for both requests.
        binding.root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
    }

    override fun hideLoading() {
        binding.root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own layoutInflater rather than the inflater parameter.
        _binding = FragmentPostersBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the tag request whose SUCCESS branch selects the initial tag and loads its
        // posters.
        viewModel.fetchFilterTags()
    }

    override fun isNotRefreshing(): Boolean {
        return !binding.root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing
    }

    // Keeps the last fully visible tag opaque and dims the partly visible one after it
    class ScrollAlphaListener(private val listView: RecyclerView) : RecyclerView.OnScrollListener() {
        /**
         * For 10 tags with position 3 the last fully visible, tag 3 gets alpha 1 and tag 4 gets
         * 0.8; other views keep whatever alpha they last had. If no tag is fully visible, last is
         * -1, no view is made opaque and tag 0 is dimmed.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (recyclerView.layoutManager != null) {
                val lm = recyclerView.layoutManager
                val last: Int = (lm as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                lm.findViewByPosition(last)?.alpha = 1f
                if (last + 1 < (listView.adapter?.itemCount ?: 0)) {
                    lm.findViewByPosition(last + 1)?.alpha = 0.8f
                }
            }
        }
    }

    /**
     * Added to the tag strip; on each touch it asks the ancestor views not to intercept, so they
     * do not take over gestures that start on the strip.
     */
    class TouchInterceptListener : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            rv.parent.requestDisallowInterceptTouchEvent(true)
            // false leaves the event to the RecyclerView's normal handling.
            return false
        }

        /**
         * Never called with events, since onInterceptTouchEvent always returns false.
         */
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }
}
