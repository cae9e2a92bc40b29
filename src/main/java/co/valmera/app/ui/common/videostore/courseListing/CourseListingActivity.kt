/*
 * Shows CourseListFragment for one store tab, found in the server's tab list by the category
 * passed as paramOne. If the list fails or has no such tab, a tab is built from the intent with no
 * sort options, filters or categories.
 */
package co.valmera.app.ui.common.videostore.courseListing

import android.os.Bundle
import android.widget.FrameLayout
import app.course.catalog.CourseListFragment
import app.data.DataManager
import app.utils.DeeplinkNavigator
import co.valmera.app.data.model.videostore.storetabs.TabModel
import co.valmera.app.data.model.videostore.storetabs.TabsListModel
import co.valmera.app.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * A store tab's course list (deeplink COURSE_LISTING: paramOne is the tab's category, paramTwo its
 * title). The tab, with its sort options, filters and categories, comes from the store's tab list.
 */
class CourseListingActivity : BaseActivity() {

    @Inject
    lateinit var dataManager: DataManager

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        title = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO)
        // Checks for a restored fragment instead of savedInstanceState, so a screen recreated
        // before the reply arrived still fetches.
        if (supportFragmentManager.findFragmentById(CONTAINER_ID) == null) {
            disposables.add(dataManager.fetchCourseTabsList(dataManager.accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showTab(it) }, { showTab(TabsListModel()) }))
        }
    }

    private fun showTab(tabs: TabsListModel) {
        // The reply can arrive after the screen has started to close; nothing is added then.
        if (isFinishing) return
        val category = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)
        // Matched on tabCategory alone, and the first match wins; for example, a category missing
        // from the list yields a built tab named by paramTwo.
        val tab = tabs.tabs?.firstOrNull { it.tabCategory == category } ?: TabModel().apply {
            tabCategory = category
            tabName = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO)
            sortData = ArrayList()
            filters = ArrayList()
            categories = ArrayList()
        }
        // The reply can come after the state was saved, so the commit allows state loss instead of
        // throwing.
        supportFragmentManager.beginTransaction()
            .replace(CONTAINER_ID, CourseListFragment.newInstance(tab))
            .commitNowAllowingStateLoss()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        private const val CONTAINER_ID = 0x7f0c0701
    }
}
