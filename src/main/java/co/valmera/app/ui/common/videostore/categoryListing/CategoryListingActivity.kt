/*
 * Shows CourseListFragment for one category in a frame that fills the screen. The store tab is
 * built here from the intent's category id and name, with no sort options, filters or
 * sub-categories.
 */
package co.valmera.app.ui.common.videostore.categoryListing

import android.os.Bundle
import android.widget.FrameLayout
import app.course.catalog.CourseListFragment
import app.utils.DeeplinkNavigator
import co.valmera.app.data.model.videostore.storetabs.TabModel
import co.valmera.app.ui.base.BaseActivity

/**
 * The courses of one category (deeplink CATEGORY_LISTING: paramOne is the category's id, paramTwo
 * its name), listed as a store tab whose category is that one.
 */
class CategoryListingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frame gets the same id that the fragment transaction fills.
        setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        title = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO)
        // After recreation the fragment manager restores the fragment, so it is added only on a
        // first start.
        if (savedInstanceState == null) {
            val tab = TabModel().apply {
                tabCategory = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)
                tabName = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO)
                sortData = ArrayList()
                filters = ArrayList()
                categories = ArrayList()
            }
            // commitNow adds the fragment at once rather than on a later pass.
            supportFragmentManager.beginTransaction()
                .replace(CONTAINER_ID, CourseListFragment.newInstance(tab))
                .commitNow()
        }
    }

    companion object {
        private const val CONTAINER_ID = 0x7f0c0702
    }
}
