/*
 * Shows a paged list of video templates filtered by a horizontal row of category tags, with
 * pull-to-refresh, an empty state and a banner that opens the user's own videos. Once
 * onViewCreated calls fetchFilters, the filterResult observer picks the starting tag, marks it
 * selected and asks the view model for that category's first page. The templatesResult observer
 * then fills the adapter and decides between list and empty state. The view model is scoped to the
 * activity, so its selectedTag can outlive this fragment's view. setupViews must assign the
 * lateinit viewModel before onViewCreated runs, or fetchFilters throws.
 */
package app.grow.videos.templates

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.main.data.analytics.AnalyticsLogger
import app.data.analytics.events.EventTracker
import app.core.main.databinding.VideoTemplatesBinding
import app.account.viewmodel.BaseFragment
import app.account.viewmodel.ResourceStatus
import app.core.main.ui.common.utils.UiUtils
import app.core.main.ui.tutor.grow.templates.adapter.VideoTemplatesAdapter
import app.grow.videos.templates.adapters.TagAdapter
import app.core.main.ui.tutor.grow.videos.viewmodel.VideoTemplatesViewModel
import app.utils.ErrorLogger
import app.utils.ViewUtils
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.grow.videos.VideoCollateralFiltersResponse
import co.valmera.app.data.model.grow.videos.VideoTemplate
import co.valmera.app.data.model.grow.videos.VideoTemplates
import co.valmera.app.data.model.videostore.course.Label
import co.valmera.app.ui.tutor.grow.common.WrapContentLinearLayoutManager
import co.valmera.app.ui.tutor.grow.videos.GrowVideoPlayActivity
import co.valmera.app.ui.tutor.grow.videos.MyVideosActivity
import co.khal.huvon.R

class VideoTemplatesFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private var binding: VideoTemplatesBinding? = null
    /**
     * Assigned in setupViewModel from the activity's ViewModelProvider, so every fragment of the
     * same activity asking for this class gets the same instance.
     */
    lateinit var viewModel: VideoTemplatesViewModel

    /**
     * Created once per fragment instance, so it and its items survive a view being destroyed and
     * recreated.
     */
    private val templatesAdapter = VideoTemplatesAdapter()
    private val disallowInterceptListener = DisallowInterceptListener()

    /**
     * The !! fails with NullPointerException if a callback reaches the view after onDestroyView.
     */
    private fun getBinding() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VideoTemplatesBinding.inflate(layoutInflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy is not held by the fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.fetchFilters()
    }

    override fun setupViews(view: View) {
        setupViewModel()
        setupTemplatesList()
        observeViewModel()
        setupRefresh()
    }

    private fun setupRefresh() {
        getBinding().refreshLayout.setOnRefreshListener {
            onPullToRefresh()
        }
    }

    /**
     * The swipe gesture turns refreshing on before this listener runs, so a false isRefreshing
     * means no gesture is in progress and nothing is reloaded; otherwise the selected category is
     * requested again with true, the same flag used for a first page.
     */
    private fun onPullToRefresh() {
        if (isNotRefreshing()) {
            return
        }
        // Guards against a refresh arriving before setupViewModel has assigned the lateinit field.
        if (::viewModel.isInitialized) {
            viewModel.selectedTag?.category?.let { viewModel.selectCategory(it, true) }
        }
    }

    override fun showLoading() {
        getBinding().refreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        getBinding().refreshLayout.isRefreshing = false
    }

    /**
     * Overrides the base check so "refreshing" means the swipe spinner is showing.
     */
    override fun isNotRefreshing() = !getBinding().refreshLayout.isRefreshing

    private fun setupTemplatesList() {
        templatesAdapter.setTemplateClickListener(object : VideoTemplatesAdapter.VideoTemplateClickListener {
            override fun onTemplateClicked(videoTemplate: VideoTemplate) {
                // Passes the selected tag's category along, or null when no tag has been chosen
                // yet.
                startActivity(GrowVideoPlayActivity.intentFor(requireContext(), videoTemplate,
                        "SOURCE_SCREEN_TEMPLATE", viewModel.selectedTag?.category))
            }
        })

        getBinding().templatesList.apply {
            layoutManager = WrapContentLinearLayoutManager(requireContext())
            adapter = templatesAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Loads the next page once the last item becomes visible
                    if (recyclerView.layoutManager != null && (recyclerView.layoutManager as LinearLayoutManager)
                                    .findLastVisibleItemPosition() + 1 == recyclerView.adapter?.itemCount) {
                        // Both flags stop duplicate or useless requests; with 20 items and last
                        // visible position 19, 19 + 1 == 20 triggers, and false asks for the next
                        // page rather than a fresh one.
                        if (!viewModel.isLoading && viewModel.hasMore)
                            viewModel.selectedTag?.let { viewModel.selectCategory(it.category, false) }
                    }
                }
            })
        }
    }

    private fun setupViewModel() {
        // Injection must come first because vmFactory is used on the next line.
        activityComponent.inject(this)
        viewModel = ViewModelProvider(requireActivity(), vmFactory).get(VideoTemplatesViewModel::class.java)
    }

    private fun observeViewModel() {
        viewModel.filterResult.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                ResourceStatus.LOADING -> {
                    showLoading()
                }
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    showMyVideosBanner((it.data as VideoCollateralFiltersResponse?)?.videoFilters?.emblem,
                            (it.data as VideoCollateralFiltersResponse?)?.videoFilters?.userVideoCount)
                    // A selection already held by the shared view model wins, so recreating the
                    // view keeps the user's category; only when it is missing from the new tags
                    // does the fragment argument or first tag apply.
                    val (initialTag, initialPosition) = findSelectedTag(it.data as VideoCollateralFiltersResponse?)
                            ?: findInitialTag(it.data as VideoCollateralFiltersResponse?)
                    // Storing the tag before selectCategory means pagination and refresh see the
                    // same tag as this first load.
                    initialTag?.let { viewModel.selectedTag = it }
                    initialTag?.let {
                        it.isSelected = true
                        viewModel.selectCategory(it.category, true)
                    }
                    (it.data as VideoCollateralFiltersResponse?)?.videoFilters?.templateCategories?.let { tags -> setupFilterTags(tags) }
                    // With no tags the position is 0, so this is a harmless scroll to the start.
                    getBinding().filterTags.layoutManager?.scrollToPosition(initialPosition)
                    // Success hides the empty state and shows both the tag row and the template
                    // list.
                    setContentVisibility(false, "SOURCE_FILTER_API")
                }
                ResourceStatus.ERROR -> {
                    hideLoading()
                    showError(null)
                    // Passing true hides the tag row too, since there are no categories to choose
                    // from.
                    setContentVisibility(true, "SOURCE_FILTER_API")
                }
            }
        })
        viewModel.templatesResult.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                ResourceStatus.LOADING -> {
                    showLoading()
                }
                ResourceStatus.SUCCESS -> {
                    val size = (it.data as VideoTemplates?)?.videoTemplates?.size ?: 0
                    val toClear = (it.data as VideoTemplates?)?.toClear ?: false
                    // An empty page switches to the empty state only when it replaces the list
                    // or nothing is shown yet.
                    if (UiUtils.isGreaterThan(size, 0)) {
                        setContentVisibility(false, "SOURCE_POSTERS_API")
                        // The response's toClear flag is forwarded with the page; only non-empty
                        // pages reach the adapter.
                        templatesAdapter.updateTemplates((it.data as VideoTemplates?)?.videoTemplates as ArrayList<VideoTemplate>, toClear)
                    } else if (toClear || !UiUtils.isGreaterThan(templatesAdapter.itemCount, 0)) {
                        setContentVisibility(true, "SOURCE_POSTERS_API")
                    }
                    hideLoading()
                }
                ResourceStatus.ERROR -> {
                    // Items already loaded stay on screen after a failed page; the empty state
                    // appears only when the list is empty.
                    if (!UiUtils.isGreaterThan(templatesAdapter.itemCount, 0))
                        setContentVisibility(true, "SOURCE_POSTERS_API")
                    hideLoading()
                    showError(null)
                }
            }
        })
    }

    /**
     * Returns the tag whose category matches the launch argument with its index, else the first
     * tag at 0; for tags A, B, C and argument "B" the result is B to 1, and with no tags it is
     * null to 0.
     */
    fun findInitialTag(response: VideoCollateralFiltersResponse?): Pair<MarketingFilterTag?, Int> {
        val tags = response?.videoFilters?.templateCategories
        val initialCategory = arguments?.getString("PARAM_INITIAL_CATEGORY")

        if (initialCategory != null) {
            tags?.forEachIndexed { index, marketingFilterTag ->
                if (marketingFilterTag.category == initialCategory)
                    return marketingFilterTag to index
            }
        }
        return tags?.firstOrNull() to 0
    }

    /**
     * Returns null when nothing is selected, the response has no tags, or the selected category is
     * no longer listed, which sends the caller to findInitialTag.
     */
    private fun findSelectedTag(response: VideoCollateralFiltersResponse?): Pair<MarketingFilterTag?, Int>? {
        val selected = viewModel.selectedTag ?: return null
        val tags = response?.videoFilters?.templateCategories ?: return null
        val index = tags.indexOfFirst { it.category == selected.category }
        return if (index >= 0) tags[index] to index else null
    }

    private fun setupFilterTags(tags: List<MarketingFilterTag>) {
        getBinding().filterTags.apply {
            adapter = TagAdapter(tags as? ArrayList<MarketingFilterTag>, resources.getColor(R.color.colorPrimary),
                    object : TagAdapter.OnTagClickListener {
                        override fun onTagClick(tag: MarketingFilterTag, position: Int) {
                            // Requests the tapped category's first page, then records the tag and
                            // brings its chip to 20 px from the list's start.
                            viewModel.selectCategory(tag.category, true)
                            viewModel.selectedTag = tag
                            (getBinding().filterTags.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 20)
                            AnalyticsLogger.log("Video_Category selected", hashMapOf<String, Any>("Category" to tag.displayName), requireContext())
                        }
                    })
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // Dims the partly shown tag at the edge so the row reads as scrollable.
            addOnScrollListener(AlphaScrollListener(this))
            // Lets horizontal drags on the tag row reach it instead of the swipe-refresh parent.
            addOnItemTouchListener(disallowInterceptListener)
        }
    }

    /**
     * isError true shows the empty state and hides the template list; the tag row is touched only
     * for filter results, so a failed template load still leaves categories to pick.
     */
    private fun setContentVisibility(isError: Boolean, source: String) {
        getBinding().emptyState.root.visibility = UiUtils.toVisibility(isError)
        getBinding().templatesList.visibility = UiUtils.toVisibility(!isError)
        if (source == "SOURCE_FILTER_API")
            getBinding().filterTags.visibility = UiUtils.toVisibility(!isError)
    }

    fun trackEvent(eventName: String) {
        val props: HashMap<String, Any> = hashMapOf("screen_name" to "screen_growth_templates_listing")
        if (viewModel.isTutor()) {
            // tutor_id is added only for tutors, so other users' events carry just the screen
            // name.
            props["tutor_id"] = viewModel.getTutor().id
        }
        EventTracker.track(eventName, props, requireContext())
    }

    fun showMyVideosBanner(label: Label?, videoCount: Int?) {
        // The banner shows only when the user has more than zero videos.
        getBinding().myVideosBanner.root.visibility = UiUtils.toVisibility(UiUtils.isGreaterThan(videoCount, 0))

        getBinding().myVideosBanner.root.run {
            label?.let {
                findViewById<TextView>(co.valmera.app.R.id.tvMainHeading).text = it.header
                findViewById<TextView>(co.valmera.app.R.id.tvSubHeading).text = it.subHeader
                // Colors and icon come from server values; any exception here is logged, and the
                // headings already set stay in place.
                try {
                    ViewUtils.setTextColor(findViewById<TextView>(co.valmera.app.R.id.tvMainHeading), label.color, "white")
                    ViewUtils.setTextColor(findViewById<TextView>(co.valmera.app.R.id.tvSubHeading), label.color, "white")
                    ViewUtils.setBackgroundColor(findViewById<ConstraintLayout>(co.valmera.app.R.id.clMyVideos), label.bgColor, "#7E57C2")
                    ViewUtils.loadImage(findViewById<ImageView>(co.valmera.app.R.id.ivMyVideoLogo), label.iconUrl, R.drawable.ic_my_video_logo)
                } catch (ex: Exception) {
                    ErrorLogger.log(ex)
                }
            }
            // The click handler is attached even when there is no label to style the banner.
            setOnClickListener { onMyVideosClicked(it) }
        }
    }

    fun onMyVideosClicked(view: View) {
        trackEvent("grow_video_your_videos_click")
        startActivity(Intent(requireContext(), MyVideosActivity::class.java))
    }

    // Dims the tag that follows the last fully visible one
    class AlphaScrollListener(private val filterList: RecyclerView) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (recyclerView.layoutManager != null) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // For example, if position 3 is the last fully visible tag, tag 3 is restored to
                // full opacity and tag 4, when it exists, is set to 0.8.
                val position = layoutManager.findLastCompletelyVisibleItemPosition()
                layoutManager.findViewByPosition(position)?.alpha = 1f
                if (position + 1 < (filterList.adapter?.itemCount ?: 0))
                    layoutManager.findViewByPosition(position + 1)?.alpha = 0.8F
            }
        }
    }

    // Keeps the parent from intercepting touches on the horizontal tag list
    private class DisallowInterceptListener : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Asks the parent on every intercepted event not to take the gesture; returning false
            // leaves the RecyclerView to handle the touch itself.
            rv.parent.requestDisallowInterceptTouchEvent(true)
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    companion object Factory {
        /**
         * Stores the category under the key findInitialTag reads; a null value means the first tag
         * is used.
         */
        fun newInstance(initialCategory: String? = null): VideoTemplatesFragment {
            val fragment = VideoTemplatesFragment()
            fragment.arguments = Bundle().apply { putString("PARAM_INITIAL_CATEGORY", initialCategory) }
            return fragment
        }
    }
}
