/*
 * Shows the store screen: a ViewPager of course tabs linked to a TabLayout, plus a survey prompt,
 * help-video buttons and a search field. onCreateView inflates the layout, injects the presenter
 * and attaches this view to it. setupViews then wires search and the help videos and, when the
 * arguments asked for API work and nothing is loaded yet, calls fetchContent to request tabs. The
 * view callbacks onTabsLoaded and showNoConnection switch between the content, empty and offline
 * layouts, and onTabsLoaded builds the pager's pages. Search text and tab selections go to the
 * CourseListFragment of the current page.
 */
package app.videostore.store

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager
import app.account.viewmodel.AccountViewModel
import app.account.viewmodel.BaseFragment
import edu.tutor.app.ui.screens.utils.pager.TabPagerAdapter
import app.course.catalog.CourseListFragment
import app.data.AnalyticsTracker
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.videostore.storetabs.TabModel
import co.valmera.app.ui.common.surveymonkey.SMSurveyActivity
import com.google.android.material.tabs.TabLayout
import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragment
import f.t.a.d.c_2
import f.t.a.e.b_2
import f.u.a.e_2
import javax.inject.Inject

class VideoStoreFragment : BaseFragment(), VideoStoreView {

    /**
     * Each builder puts one argument in a fresh Bundle: newInstanceForTab sets the category that
     * setupTabs preselects, and newInstanceForApiWork sets the flag that onAttach reads.
     */
    companion object Factory {
        fun newInstanceForTab(tabCategoryId:String):VideoStoreFragment {
            var args = Bundle()
            args.putString("PARAM_TAB_ID",tabCategoryId)
            var fragment = VideoStoreFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstanceForApiWork(toPerformAPIWork:Boolean):VideoStoreFragment {
            var args = Bundle()
            var fragment = VideoStoreFragment()
            args.putBoolean("TO_PERFORM_API_WORK",toPerformAPIWork)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Rebuilt on every setupTabs call and null until the first tab list arrives, so searchTabs and
     * page selection find no page before then.
     */
    private var adapter: TabPagerAdapter? = null
    /**
     * Compared case-sensitively with each tab's tabCategory in setupTabs; if several tabs match,
     * the last match becomes the current page.
     */
    private var tabId:String?=null
    /**
     * Hold the last STORE_BOTTOM and STORE_CENTER entries found by updateHelpVideos; they are not
     * cleared, so a later list without such an entry keeps the old one.
     */
    private var helpVideoBottom: HelpVideoData? = null
    private var helpVideoCenter: HelpVideoData? = null
    private var searchLayout: LinearLayout? = null
    /**
     * Kept so that setupTabs can remove the previous listener before adding a new one; otherwise
     * repeated tab loads would stack listeners and report each selection more than once.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    @field:[Inject]
    lateinit var presenter: VideoStorePresenter<VideoStoreView>
    /** Tells the store's funnel (students only) that the store was seen. */
    @field:[Inject]
    lateinit var funnel: AccountViewModel
    /**
     * JSON keys read in showSurvey: a status object, an html string, and a closed flag inside the
     * status object.
     */
    val surveyStatusKey = "survey_status"
    val htmlKey = "html"
    val collectorClosedKey = "collector_closed"


    /**
     * Pages already held by childFragmentManager under the adapter's tag for a tab name are
     * reused, so a reload does not add duplicate CourseListFragments; only missing pages are built
     * from their TabModel. Entries must be non-null, because both the builder call and the
     * category match below use !!.
     */
    fun setupTabs(list: ArrayList<TabModel?>) {
        adapter = TabPagerAdapter(childFragmentManager)
        tabId = arguments?.getString("PARAM_TAB_ID")

        for(tabModel in list) {
            var courseListFragment = TabPagerAdapter.findFragment(childFragmentManager, this.requireView().findViewById<ViewPager>(R.id.view_pager_video_store).id,adapter!!.tagFor(tabModel?.tabName)) as CourseListFragment?
            courseListFragment = courseListFragment ?: CourseListFragment.newInstance(tabModel!!)
            adapter!!.addFragment(courseListFragment, tabModel?.tabName)
        }

        requireView().findViewById<ViewPager>(R.id.view_pager_video_store).adapter = adapter
        // Keeps every page alive: with 4 tabs the limit is 4, so switching tabs does not destroy
        // lists that were already loaded.
        requireView().findViewById<ViewPager>(R.id.view_pager_video_store).offscreenPageLimit = adapter?.count!!
        requireView().findViewById<TabLayout>(R.id.tab_layout_video_store).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.view_pager_video_store))
        pageChangeListener?.let { requireView().findViewById<ViewPager>(R.id.view_pager_video_store).removeOnPageChangeListener(it) }
        requireView().findViewById<ViewPager>(R.id.view_pager_video_store).addOnPageChangeListener(TabPageChangeListener(list, this).also { pageChangeListener = it })
        // Runs on every tab load, so the search listeners are set again each time.
        setupSearchView()
        // open the tab whose category was requested in the arguments
        list.forEachIndexed { index, tabModel ->
            if(tabModel!!.tabCategory.equals(tabId, ignoreCase = false)) {
                // With tabs A, B and C and tabId equal to B's category, the pager opens at index
                // 1; if no tab matches, the current item is left unchanged.
                requireView().findViewById<ViewPager>(R.id.view_pager_video_store).currentItem = index
            }
        }
    }

    /**
     * Reports each selected tab to analytics and loads a page's content on demand when that page
     * is selected.
     */
    inner class TabPageChangeListener(private val tabs: ArrayList<TabModel?>, private val fragment: VideoStoreFragment) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            try {
                // Any failure here, such as a null activity, name or category, is swallowed so
                // that the content check below still runs.
                AnalyticsTracker.trackStoreTabSelected(fragment.activity!!, hashMapOf<String, Any>("tabName" to tabs[position]!!.tabName!!, "tabCategory" to tabs[position]!!.tabCategory!!))
            }catch(e:Exception){}

            // Only a CourseListFragment whose isDataLoaded is false fetches, so returning to an
            // already loaded tab does not reload it.
            val currentFrag = adapter?.getItem(position)
            if (currentFrag is CourseListFragment) {
                if (!currentFrag.isDataLoaded()) {
                    currentFrag.fetchContent()
                }
            }
        }
    }

    /**
     * templateUrl comes from b_2 given the hash and the user parameters, and it is passed to
     * execute on a c_2. The JSON object delivered to onPostExecute decides the outcome: an open
     * collector on an added fragment stores the feedback fragment on ValmeraApplication and starts
     * SMSurveyActivity with the hash and the screen COURSE. A closed collector, a detached
     * fragment or a null response clears the stored fragment instead.
     */
    fun showSurvey(hash: String?) {
        var userParams = buildUserParams()
        var templateUrl = b_2.b(hash, userParams)
        object : c_2() {
            override fun onPostExecute(response: org.json.JSONObject?) {
                try {
                    response?.run {
                        val surveyStatus = getJSONObject(surveyStatusKey)
                        val html = getString(htmlKey)
                        // isAdded is checked because startActivity and activity need the fragment
                        // to be attached.
                        if (!surveyStatus.getBoolean(collectorClosedKey) && isAdded) {
                            ValmeraApplication.surveyFeedbackFragment = SMFeedbackFragment.A6(templateUrl, html, true)
                            startActivity(Intent(activity, SMSurveyActivity::class.java).putExtra("PARAM_SURVEY_MONKEY_HASH", hash).putExtra("PARAM_SURVEY_MONKEY_SCREEN", "COURSE"))
                        } else {
                            ValmeraApplication.surveyFeedbackFragment = null

                        }
                    } ?: run {
                        ValmeraApplication.surveyFeedbackFragment = null
                    }

                } catch (e: org.json.JSONException) {
                    e.printStackTrace()
                }
            }
        }.execute(templateUrl)
    }

    /**
     * A hash made only of whitespace or control characters up to the space character is ignored;
     * the survey also needs API 21 or higher and the presenter's approval.
     */
    override fun onSurveyHash(hash: String) {
        if(!hash.trim { it <= ' ' }.isEmpty()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && presenter.shouldShowSurvey(hash)) {
                showSurvey(hash)
            }
        }
    }

    /**
     * Each field is put inside its own try, so a failure drops only that key. With no current
     * user, only the organization and premium keys can be set. With no organization details,
     * orgCode is left out because put with a null value stores nothing, while orgId becomes the
     * string "null".
     */
    fun buildUserParams():org.json.JSONObject {
        val userBaseModel : UserBaseModel? = try {
            presenter.getCurrentUser()
        }catch(e:Exception) {
            e.printStackTrace()
            null
        }

        val userDataJson = org.json.JSONObject()
        try {
            userDataJson.put("userId" , userBaseModel!!.id.toString())
        }catch( e  :Exception) {
            e.printStackTrace()
        }

        try {
            userDataJson.put("email" , userBaseModel!!.email.toString())
        }catch( e  :Exception) {
            e.printStackTrace()
        }

        try {
            userDataJson.put("orgCode" ,presenter.getOrganizationDetails()?.orgCode)
        }catch( e  :Exception) {
            e.printStackTrace()
        }

        try {
            userDataJson.put("orgId" ,presenter.getOrganizationDetails()?.orgId.toString())
        }catch( e  :Exception) {
            e.printStackTrace()
        }

        try {
            // Stored as the string "1" or "0", not as a boolean.
            userDataJson.put("isTutorPremium" , (if(presenter.isTutorPremium()) 1 else 0).toString())
        }catch( e  :Exception) {
            e.printStackTrace()
        }

        try {
            // Type 1 maps to STUDENT, type 2 to PARENT, and any other value maps to TUTOR.
            userDataJson.put("userType" , (when(userBaseModel!!.type) {
                1 -> "STUDENT"
                2 -> "PARENT"
                else -> "TUTOR"
            }))
        }catch( e  :Exception) {
            e.printStackTrace()
        }

        try {
            // For example, a 13-character mobile keeps its last 10 characters; a value shorter
            // than 3 characters throws, and phoneNo is left out.
            val phoneNo = userBaseModel!!.mobile
            // drop the three-character country prefix
            userDataJson.put("phoneNo" , phoneNo.substring(3))
        }catch( e  :Exception) {
            e.printStackTrace()
        }

        return userDataJson
    }

    /**
     * Until initViews has injected the presenter, nothing runs past the e_2 call. After that it
     * logs the funnel event, calls refreshTabs and then requestTabs, and marks the data as loaded
     * right away, before any tabs arrive, so setupViews will not fetch a second time.
     */
    override fun fetchContent() {
        e_2.e("SCREEN_STORE")

        if(::presenter.isInitialized) {
            funnel.trackFunnelEvent(null, "SCREEN_STORE", null, null, null)
            presenter.refreshTabs()
            presenter.requestTabs(activity)
            setDataLoaded(true)
        }
    }



    /**
     * A null or empty list shows the empty layout; one or more tabs show the tab bar and pager and
     * build the pages. Both branches hide the offline layout.
     */
    override fun onTabsLoaded(list: ArrayList<TabModel?>?) {
        if (list != null && list.size >= 1) {
            requireView().findViewById<LinearLayout>(R.id.ll_no_content).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_connection).visibility = View.GONE
            requireView().findViewById<TabLayout>(R.id.tab_layout_video_store).visibility = View.VISIBLE
            requireView().findViewById<ViewPager>(R.id.view_pager_video_store).visibility = View.VISIBLE
            setupTabs(list)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_no_content).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_no_connection).visibility = View.GONE
            requireView().findViewById<TabLayout>(R.id.tab_layout_video_store).visibility = View.GONE
            requireView().findViewById<ViewPager>(R.id.view_pager_video_store).visibility = View.GONE

        }
    }

    /**
     * Shows the offline layout with the given message and hides the empty layout, the tab bar and
     * the pager.
     */
    override fun showNoConnection(message: String) {
        requireView().findViewById<LinearLayout>(R.id.ll_no_connection).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_no_connection_msg).text = message
        requireView().findViewById<LinearLayout>(R.id.ll_no_content).visibility = View.GONE
        requireView().findViewById<TabLayout>(R.id.tab_layout_video_store).visibility = View.GONE
        requireView().findViewById<ViewPager>(R.id.view_pager_video_store).visibility = View.GONE

    }

    /**
     * Filters only the page now shown; any exception, such as the view not being created yet, is
     * logged instead of thrown.
     */
    fun searchTabs(query: String) {
        try {
            val currentFrag = adapter?.getItem(requireView().findViewById<ViewPager>(R.id.view_pager_video_store).currentItem!!)
            if (currentFrag is CourseListFragment) {
                currentFrag.search(query)
            }
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
        }
    }

    /**
     * Uses presenter directly, so it relies on initViews having injected it first.
     */
    override fun setupViews(view: View?) {
        searchLayout = view?.findViewById(co.khal.huvon.R.id.layout_search)
        searchLayout?.setOnClickListener {
            onSearchClicked()
        }

        updateHelpVideos()

        if(presenter.isHelpContentEnabled()) {
            requireView().findViewById<TextView>(R.id.tv_sub_title).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_sub_title).visibility = View.GONE
        }

        // toPerformApiWork is set from the arguments in onAttach; isDataLoaded prevents a second
        // fetch when the views are built again.
        if(toPerformApiWork && !isDataLoaded()) {
            fetchContent()
        }
    }

    fun initViews(view: View) {
        // Injection must come before attachView, because presenter is lateinit and would throw if
        // it were read earlier.
        getActivityComponent().inject(this)
        presenter.attachView(this)
        initBaseViews(view as ViewGroup)
    }

    /**
     * If getHelpVideos returns null, nothing changes here: the help layouts keep their current
     * visibility and get no click listeners. Otherwise each help layout shows its video's button
     * text only when that video exists and help content is enabled.
     */
    fun updateHelpVideos() {
        val additionalData = presenter.getHelpVideos()
        additionalData?.let {
            additionalData.forEach {
                if (it != null) {
                    if (it.type == AppConstants.HelpVideoType.STORE_BOTTOM.value) {
                        helpVideoBottom = it
                    }
                    if (it.type == AppConstants.HelpVideoType.STORE_CENTER.value) {
                        helpVideoCenter = it
                    }
                }
            }

            if (helpVideoBottom != null && presenter.isHelpContentEnabled()) {
                requireView().findViewById<View>(R.id.ll_help_videos).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.ll_help_videos).findViewById<TextView>(co.khal.huvon.R.id.tv_help_text).text = helpVideoBottom?.buttonText
            } else {
                requireView().findViewById<View>(R.id.ll_help_videos).visibility = View.GONE
            }


            if (helpVideoCenter != null && presenter.isHelpContentEnabled()) {
                requireView().findViewById<View>(R.id.ll_help_videos_center).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.ll_help_videos_center).findViewById<TextView>(co.khal.huvon.R.id.tv_help_text).text = helpVideoCenter?.buttonText
            } else {
                requireView().findViewById<View>(R.id.ll_help_videos_center).visibility = View.GONE
            }

            // Click listeners are set even on hidden layouts; the handlers themselves check that
            // their video is present.
            requireView().findViewById<View>(R.id.ll_help_videos_center).setOnClickListener { onCenterHelpVideoClicked(it) }
            requireView().findViewById<View>(R.id.ll_help_videos).setOnClickListener { onBottomHelpVideoClicked(it) }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Defaults to false when no arguments or no flag are given, so a fragment made by
        // newInstanceForTab does not fetch on its own.
        toPerformApiWork = arguments?.getBoolean("TO_PERFORM_API_WORK",false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(co.khal.huvon.R.layout.fragment_video_store, container, false)
        initViews(view)
        return view
    }

    override fun onDestroy() {
        // Detaches from the presenter before the fragment is destroyed.
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Only a collapsed search view is expanded and the tv_search label hidden; tapping again while
     * it is open does nothing.
     */
    fun onSearchClicked() {
        if (requireView().findViewById<SearchView>(R.id.search_view).isIconified) {
            requireView().findViewById<TextView>(R.id.tv_search).visibility = View.GONE
            requireView().findViewById<SearchView>(R.id.search_view).isIconified = false
        }
    }

    private fun onCenterHelpVideoClicked(view: View?) {
        if (helpVideoCenter != null) {
            activity?.let {
                DeeplinkNavigator.DeeplinkRouter.openHelpVideo(it, helpVideoCenter!!)
            }
        }
    }

    private fun onBottomHelpVideoClicked(view: View?) {
        if (helpVideoBottom != null) {
            activity?.let {
                DeeplinkNavigator.DeeplinkRouter.openHelpVideo(it, helpVideoBottom!!)
            }
        }
    }

    private fun onSearchOpened(view: View?) {
        requireView().findViewById<TextView>(R.id.tv_search).visibility = View.GONE
    }

    private fun onSearchClosed(): Boolean {
        requireView().findViewById<TextView>(R.id.tv_search).visibility = View.VISIBLE
        // Returning false lets SearchView carry out its default close after the label is shown
        // again.
        return false
    }

    /**
     * Paints the search plate inside search_view white and ties the tv_search label to the view
     * opening and closing.
     */
    fun setupSearchView() {
        var sview = requireView().findViewById<SearchView>(R.id.search_view).findViewById<View>(com.draw.vj.R.id.search_plate) as View
        sview.setBackgroundColor(resources.getColor(co.khal.huvon.R.color.white))

        requireView().findViewById<SearchView>(R.id.search_view).setOnSearchClickListener { onSearchOpened(it) }
        requireView().findViewById<SearchView>(R.id.search_view).setOnCloseListener { onSearchClosed() }
        requireView().findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submission to SearchView's default handling; filtering
            // already happens as the text changes.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // an empty query only resets the results while the search view is laid out
                if (TextUtils.isEmpty(newText)) {
                    if (requireView().findViewById<SearchView>(R.id.search_view).width > 0) searchTabs(newText)
                } else {
                    // Any non-empty text filters the current page on every keystroke.
                    searchTabs(newText)

                }
                return true
            }
        })
    }

}
