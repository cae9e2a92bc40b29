/*
 * Places a StoreFragment in the home container on the first create. Its tab query comes from
 * paramOne, or from HomeActivity's store query when paramOne is absent. Its selected tab comes
 * from paramTwo, which may be null.
 */
package co.valmera.app.ui.student.home

import android.os.Bundle
import app.store.StoreFragment
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.home.HomeActivity

/**
 * The student's home: the store's tabs of dashboard cards. A store deeplink may name the tabs'
 * query (paramOne) and the tab to open (paramTwo).
 */
class StudentHomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        if (savedInstanceState == null) {
            // Only an absent extra falls back to STORE_TABS_QUERY; an empty string is passed
            // through as given.
            val tabQuery = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE) ?: HomeActivity.STORE_TABS_QUERY
            supportFragmentManager.beginTransaction()
                .replace(R.id.home_container, StoreFragment.newInstance(tabQuery, intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO), false))
                .commit()
        }
    }
}
