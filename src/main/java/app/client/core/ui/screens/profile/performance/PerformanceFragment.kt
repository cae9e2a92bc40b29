/*
 * Shows a profile tab's sub-tabs as swipeable pages. setupViews adds one PerformanceFilterFragment
 * per sub-tab to a ViewPager, titles each page with the sub-tab's name, and ties a TabLayout to
 * the pager. newInstance puts the metadata and tab into the arguments under the KEYS names, and
 * setupViews works from the base class's tab and metaData.
 */
package app.client.core.ui.screens.profile.performance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.main.core.ui.common.profile.base.BaseFragment
import co.khal.huvon.R
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import com.google.android.material.tabs.TabLayout
import edu.tutor.app.ui.screens.utils.pager.TabPagerAdapter
import student.performance.filter.PerformanceFilterFragment

/** The profile's performance tab page: one PerformanceFilterFragment for each of the tab's sub-tabs. */
class PerformanceFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile_performance, container, false)

    override fun setupViews(view: View) {
        // Without a tab nothing is built, and setDataLoaded is never called.
        val tab = tab ?: return
        val pager = view.findViewById<ViewPager>(R.id.pager_performance)
        // childFragmentManager ties the pages to this fragment's lifecycle.
        val adapter = TabPagerAdapter(childFragmentManager)
        tab.subTabs?.forEach { subTab ->
            adapter.addFragment(PerformanceFilterFragment.newInstance(metaData, tab, subTab), subTab.name)
        }
        pager.adapter = adapter
        view.findViewById<TabLayout>(R.id.tabs_performance).apply {
            setupWithViewPager(pager)
            // The tab strip shows only with two or more pages. One sub-tab hides it, and so does
            // null subTabs, which leaves the adapter empty.
            visibility = if (adapter.count > 1) View.VISIBLE else View.GONE
        }
        setDataLoaded(true)
    }

    companion object {
        fun newInstance(metaData: MetaData?, tab: Tab): PerformanceFragment = PerformanceFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEYS.metaDataKey(), metaData)
                putParcelable(KEYS.tabKey(), tab)
            }
        }
    }
}
