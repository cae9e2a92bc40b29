/*
 * Hosts a VideoStoreFragment in a bare FrameLayout built in code. When the launching intent names
 * a tab category, the fragment is created for that tab and its content is fetched from here.
 * Otherwise the fragment is created for API work and loads itself.
 */
package co.valmera.app.ui.common.videostore.store

import android.os.Bundle
import android.widget.FrameLayout
import app.utils.DeeplinkNavigator
import app.videostore.store.VideoStoreFragment
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity

/**
 * The course store: its tabs of course lists in VideoStoreFragment (deeplink VIDEO_STORE; paramOne,
 * when given, is the category of the tab to open on).
 */
class VideoStoreActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container is built in code rather than inflated, and it takes the id that the
        // transaction below targets.
        setContentView(FrameLayout(this).apply { id = R.id.content_container })
        // On recreation the fragment manager restores the fragment itself, so adding one again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            val tabCategory = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)
            // A missing paramOne means the fragment is created for API work (flag true); any
            // string, even an empty one, goes to the tab constructor.
            val fragment = if (tabCategory == null) VideoStoreFragment.newInstanceForApiWork(true)
            else VideoStoreFragment.newInstanceForTab(tabCategory)
            // commitNow attaches the fragment synchronously, so it is already in the manager when
            // its view-owner LiveData is observed just below.
            supportFragmentManager.beginTransaction().add(R.id.content_container, fragment).commitNow()
            // a store opened on a tab is loaded from outside, once the fragment's views (and presenter) exist
            if (tabCategory != null) fragment.viewLifecycleOwnerLiveData.observe(this) { if (it != null) fragment.fetchContent() }
        }
    }
}
