package co.valmera.app.ui.tutor.grow

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.grow.videos.templates.PostersFragment
import app.grow.videos.templates.VideoTemplatesFragment
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import edu.tutor.app.ui.screens.utils.pager.TabPagerAdapter

/**
 * The tutor's marketing material: posters and video templates as tabs. The deeplink's paramOne
 * "1" opens the videos; paramTwo names a category to start in.
 */
class MarketingCollateralActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marketing_collateral)
        val category = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO)
        val adapter = TabPagerAdapter(supportFragmentManager).apply {
            addFragment(PostersFragment.newInstance(category?.toIntOrNull() ?: -1), getString(R.string.grow_tab_posters))
            addFragment(VideoTemplatesFragment.newInstance(category), getString(R.string.grow_tab_videos))
        }
        val pager = findViewById<ViewPager>(R.id.marketing_pager)
        pager.adapter = adapter
        findViewById<TabLayout>(R.id.marketing_tabs).setupWithViewPager(pager)
        if (intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE) == "1") pager.currentItem = 1
    }
}
