/*
 * Shows the store as a set of pager tabs whose list comes from the presenter. On setup the
 * fragment reads the tab query from its arguments and asks the presenter to fetch the tabs. The
 * presenter answers through showTabs on success or showNoConnection on error, and the retry button
 * sends the saved bundle back to the presenter. showTabs rebuilds the pager on every call, with
 * one WelleNiaFragment per tab, and loads page content lazily: the first page at once, and any
 * other page when it is first selected. The presenter is injected and attached in onCreateView
 * before any of this runs, and is detached in onDestroyView.
 */
package app.store

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.ui.common.offline.download.OfflineDownloadActivity
import co.khal.huvon.R
import edu.tutor.app.data.analytics.AnalyticsManager
import app.data.analytics.events.EventTracker
import app.account.viewmodel.BaseFragment
import app.account.viewmodel.MvpPresenter
import app.wellenia.presenter.WelleNiaFragment
import app.utils.ViewUtils
import edu.tutor.app.ui.screens.utils.pager.TabPagerAdapter
import kotlinx.android.synthetic.main.fragment_dynamic_store.*
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject

class StoreFragment : BaseFragment(), StoreView {

    /**
     * Injected in initViews, so using it before onCreateView runs throws, because the lateinit is
     * still unset.
     */
    @Inject
    lateinit var presenter: MvpPresenter<StoreView>

    /**
     * Kept so showTabs can remove the listener it added last time. Without this, each showTabs
     * call would stack one more listener, and page-select work would run once per earlier call.
     */
    private var pageChangeListener: androidx.viewpager.widget.ViewPager.OnPageChangeListener? = null

    companion object {
        const val TAB_QUERY = "TAB_QUERY"
        const val FETCH_TAB_QUERY = "FETCH_TAB_QUERY"
        const val PARAM_TAB_ID = "PARAM_TAB_ID"
        const val TO_REFRESH = "TO_REFRESH"
        const val FETCH_STORE_CARDS_API = "FETCH_STORE_CARDS_API"
        /**
         * Lives in the companion, so it is one value shared by every StoreFragment instance.
         * showTabs overwrites it from its own arguments before choosing the start page.
         */
        var tabId: String? = null

        /**
         * Builds a fragment that opens on the tab whose tabCategoryId equals paramTabId. With
         * toRefresh true, setupViews fetches again even when data was already loaded.
         */
        fun newInstance(tabQuery: String?, paramTabId: String?, toRefresh: Boolean): StoreFragment {
            val storeFragment = StoreFragment()
            val bundle = Bundle()
            bundle.putString(TAB_QUERY, tabQuery)
            bundle.putString(PARAM_TAB_ID, paramTabId)
            bundle.putBoolean(TO_REFRESH, toRefresh)
            storeFragment.arguments = bundle
            return storeFragment
        }

        /**
         * Same as newInstance but without PARAM_TAB_ID, so showTabs reads null into tabId.
         */
        fun newInstanceForQuery(tabQuery: String?, toRefresh: Boolean): StoreFragment {
            val storeFragment = StoreFragment()
            val bundle = Bundle()
            bundle.putString(TAB_QUERY, tabQuery)
            bundle.putBoolean(TO_REFRESH, toRefresh)
            storeFragment.arguments = bundle
            return storeFragment
        }
    }

    /**
     * Hides the error panel before retrying, so it does not stay on screen while the new request
     * runs. A later showNoConnection call shows it again.
     */
    private fun onRetryClick(bundle: Bundle, apiTag: String, view: View?) {
        ll_retry_layout.visibility = View.GONE
        presenter.retryApiCall(bundle, apiTag)
    }

    private fun onOfflineClick(view: View?) {
        startActivity(Intent(requireContext(), OfflineDownloadActivity::class.java))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_dynamic_store, container, false)
        initViews(root)
        return root
    }

    /**
     * Views are bound first, then the presenter is injected and attached, so presenter callbacks
     * find both the view and the bound widgets.
     */
    private fun initViews(view: View) {
        setUnbinder(ButterKnife.bind(this, view))

        activityComponent?.inject(this)
        presenter.attachView(this)
        initBaseViews(view as ViewGroup)
    }

    /**
     * Sends an analytics event with empty params, then fetches tabs only when TAB_QUERY is
     * present. Without a query nothing is requested and the loaded flag stays false, so later
     * setupViews calls try again.
     */
    override fun fetchContent() {
        val params = HashMap<String, Any>()
        AnalyticsManager.track(requireActivity(), params)
        arguments?.getString(TAB_QUERY)
            ?.let {
                presenter.fetchStoreTabs(it)
                // Marked loaded when the request starts, not when it succeeds, so the visibility
                // check in setupViews does not fetch again after a failure; the retry button is
                // the way back.
                setDataLoaded(true)
            }
    }

    /**
     * The two checks are independent and both can run in one call: a visible page without data
     * fetches, and a TO_REFRESH fragment fetches as well.
     */
    override fun setupViews(view: View) {
        if (isVisibleToUser && !isDataLoaded()) fetchContent()

        if (arguments?.getBoolean(TO_REFRESH, false) == true) fetchContent()
    }

    /**
     * Detaching first means results that arrive later are dropped by the presenter's
     * isViewAttached checks, instead of touching widgets that are being removed.
     */
    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * Logs the back-press event on every detach, whatever caused it.
     */
    override fun onDetach() {
        super.onDetach()
        val params = HashMap<String, Any>()
        params["screen_name"] = "store"
        EventTracker.track("store_screen_backpress", params, requireContext())
    }

    /**
     * The bundle and apiTag come from the failed call and are captured by the retry click, so the
     * same request is repeated. With a network connection the icon and texts present a server
     * error; without one they present a network problem. The offline button's visibility is
     * decided by the presenter.
     */
    override fun showNoConnection(bundle: Bundle, apiTag: String) {
        b_offline.visibility = ViewUtils.toVisibility(!presenter.isOfflineDownloadHidden())
        ll_retry_layout.visibility = View.VISIBLE
        iv_no_connection.setImageResource(if (isNetworkConnected()) R.drawable.ic_no_connection else R.drawable.ic_no_connection_2)
        tv_no_connection_heading
                .text = getString(if (isNetworkConnected()) R.string.oops else R.string.aaah)
        tv_no_connection_subheading
                .text = getString(if (isNetworkConnected()) R.string.something_went_wrong_try_again else R.string.check_your_network)
        b_retry.setOnClickListener { onRetryClick(bundle, apiTag, it) }
        b_offline.setOnClickListener { onOfflineClick(it) }
    }

    /**
     * A null list leaves the current tabs as they are.
     */
    override fun showTabs(it: ArrayList<DynamicStoreTabsModel>?) {
        if (it == null) return

        // Clears child fragments left from an earlier showTabs call. commitNow() runs each
        // removal at once.
        for (fragment in childFragmentManager.fragments) {
            childFragmentManager
                    .beginTransaction()
                    .remove(fragment)
                    .commitNow()
        }

        val adapter = TabPagerAdapter(childFragmentManager)
        tabId = arguments?.getString(PARAM_TAB_ID)

        // The tab strip shows only for two or more tabs; a single tab or an empty list hides it.
        tabs.visibility = if (it.size > 1) View.VISIBLE else View.GONE

        it.forEach { tab ->
            // Reuses a tab fragment that is still attached to the pager, if any
            val tag = adapter.tagFor(tab.name?.lowercase(Locale.getDefault()))
            // When no fragment with this tag is found, a new one is built. showSearch is passed as
            // 1 or 0, and the screen name is fixed to SCREEN_STORE.
            adapter.addFragment(
                    TabPagerAdapter.findFragment(
                            childFragmentManager,
                            viewPager.id,
                            tag) as? WelleNiaFragment
                        ?: WelleNiaFragment.FACTORY.newInstance(tab.query, null, if (tab.showSearch) 1 else 0, tab.tabCategoryId, false, "SCREEN_STORE"),
                    tab.name
            )
        }
        viewPager.adapter = adapter
        // Keeps every page alive at once (4 tabs keep 4 pages), so a tab's loaded content survives
        // switching away from it.
        viewPager.offscreenPageLimit = it.size
        tabs.setupWithViewPager(viewPager)

        pageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
        viewPager.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Loads a page's content the first time it is selected; a page that is already loaded
            // is left alone.
            override fun onPageSelected(position: Int) {
                val item = adapter.getItem(position)
                if (item is BaseFragment && !item.isDataLoaded())
                    item.fetchContent()

                // The title must match this exact string, so a tab titled with other case or
                // spacing logs no event.
                if (adapter.getPageTitle(position) == "Content Market") {
                    val params2 = HashMap<String, Any>()
                    params2["screen_name"] = "store"
                    EventTracker.track("content_market_click", params2, requireContext())
                }
            }
        }.also { listener -> pageChangeListener = listener })

        // The first page is loaded here because ViewPager does not report its starting page
        // through onPageSelected.
        if (adapter.count > 0) {
            val item = adapter.getItem(0)
            if (item is BaseFragment && !item.isDataLoaded()) item.fetchContent()
        }

        // Jumps to the tab whose tabCategoryId equals tabId. If several tabs match, the last one
        // wins, and with no match the pager stays on page 0. A jump away from page 0 goes through
        // the listener above, which loads that page.
        it.forEachIndexed { index, dynamicStoreTabsModel ->
            if (dynamicStoreTabsModel.tabCategoryId.equals(tabId))
                viewPager.currentItem = index
        }
    }
}
