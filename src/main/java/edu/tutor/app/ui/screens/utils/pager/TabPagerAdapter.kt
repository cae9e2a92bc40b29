/*
 * Keeps fragments and titles in two lists that addFragment fills in step, so index i of one always
 * matches index i of the other. Page ids come from titles, not from positions, which is what lets
 * findFragment locate a page by its title.
 */
package edu.tutor.app.ui.screens.utils.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.Locale

/**
 * Pages of titled tab fragments. A page's fragment is kept under a tag made from its title, so a
 * screen that builds its tabs again can find a page's fragment with findFragment and reuse it.
 * Titles that differ only in case name the same page.
 */
@Suppress("DEPRECATION")
class TabPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String?>()

    fun addFragment(fragment: Fragment, title: String?) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position]

    /**
     * The id a page's fragment is tagged under: "Math" and "MATH" both lowercase to "math" and
     * hash alike, so they share one id and one fragment tag.
     */
    override fun getItemId(position: Int): Long = idFor(titles[position])

    /** The tag part findFragment takes for the page with this title. */
    fun tagFor(title: String?): String = idFor(title).toString()

    companion object {

        /**
         * The fragment the pager with id viewPagerId keeps under tag (from tagFor), if the fragment
         * manager still holds it.
         */
        fun findFragment(fragmentManager: FragmentManager, viewPagerId: Int, tag: String?): Fragment? =
            fragmentManager.findFragmentByTag("android:switcher:$viewPagerId:$tag")

        // A null title is treated as empty. Lowercasing uses the current default locale, so a
        // title's id can differ if that locale changes.
        private fun idFor(title: String?): Long =
            (title ?: "").lowercase(Locale.getDefault()).hashCode().toLong()
    }
}
