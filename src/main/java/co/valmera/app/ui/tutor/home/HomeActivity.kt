package co.valmera.app.ui.tutor.home

import android.os.Bundle
import app.store.StoreFragment
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity

/**
 * The tutor's home: the store's tabs of dashboard cards. A store deeplink may name the tabs'
 * query (paramOne) and the tab to open (paramTwo).
 */
class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        if (savedInstanceState == null) {
            val tabQuery = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE) ?: STORE_TABS_QUERY
            supportFragmentManager.beginTransaction()
                .replace(R.id.home_container, StoreFragment.newInstance(tabQuery, intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO), false))
                .commit()
        }
    }

    companion object {
        /** The graph query of the store's tabs. */
        const val STORE_TABS_QUERY = "query { storeTabs { name query showSearch tabCategoryId } }"
    }
}
