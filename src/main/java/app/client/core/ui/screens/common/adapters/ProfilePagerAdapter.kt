/*
 * Holds pages and titles in two parallel lists filled by addFragment, so a page's position is its
 * index in both. Pages are returned as stored instances, and titles may be null.
 */
package app.client.core.ui.screens.common.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.client.core.ui.screens.profile.tabs.ProfileTabFragment

/**
 * The user profile's tab pages, in the order they are added, each under its (lowercased) tab name,
 * which is also its title.
 */
@Suppress("DEPRECATION")
class ProfilePagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private val fragments = ArrayList<ProfileTabFragment>()
    private val titles = ArrayList<String?>()

    fun addFragment(fragment: ProfileTabFragment, title: String?) {
        fragments.add(fragment)
        titles.add(title)
    }

    /** The index of the tab named [title]; -1 when there is none. */
    fun getTabIndex(title: String?): Int = titles.indexOf(title)

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet under that position's tag.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position]

    /**
     * The tag has the form FragmentPagerAdapter gives its pages, so after a restore this finds the
     * live fragment rather than one added here.
     */
    companion object {
        /** The page a pager with [viewPagerId] already holds at [index] (e.g. after a restore); null if none. */
        fun findFragment(fragmentManager: FragmentManager, viewPagerId: Int, index: Int): Fragment? =
            fragmentManager.findFragmentByTag("android:switcher:$viewPagerId:$index")
    }
}
