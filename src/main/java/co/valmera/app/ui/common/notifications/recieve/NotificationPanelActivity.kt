/*
 * Builds the notifications panel's tabs from the user's type and keeps the scheduled tab's title
 * showing a count. A tutor gets three fragments, SCHEDULED, SENT and RECEIVED, in that order, plus
 * the create button. Anyone else gets RECEIVED alone, with the tab bar hidden. The fragments
 * report their scheduled count back through onScheduledCountChanged.
 */
package co.valmera.app.ui.common.notifications.recieve

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import app.data.DataManager
import app.notification.panel.NotificationPanelFragment
import app.utils.AppConstants
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.notifications.landing.LandingActivity
import com.google.android.material.tabs.TabLayout
import edu.tutor.app.ui.screens.utils.pager.TabPagerAdapter
import javax.inject.Inject

/**
 * The notifications panel: a tutor sees the scheduled, sent and received notifications as tabs and
 * can create one; anyone else sees the received ones.
 */
class NotificationPanelActivity : BaseActivity(), NotificationPanelFragment.ScheduledCountListener {

    @Inject
    lateinit var dataManager: DataManager

    private var tabs: TabLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_notification_panel)
        // Compares the stored user type with the tutor value; any other value, including an unset
        // one, counts as not a tutor.
        val isTutor = dataManager.userType == AppConstants.UserType.TUTOR.value
        val types = if (isTutor) listOf(SCHEDULED, SENT, RECEIVED) else listOf(RECEIVED)
        val adapter = TabPagerAdapter(supportFragmentManager)
        types.forEach { adapter.addFragment(NotificationPanelFragment().newInstance(it), getString(titleOf(it))) }
        val pager = findViewById<ViewPager>(R.id.notification_pager)
        // Keeps every page attached, 3 for a tutor and 1 otherwise, instead of the pager's default
        // of one page on each side.
        pager.offscreenPageLimit = types.size
        pager.adapter = adapter
        tabs = findViewById<TabLayout>(R.id.notification_tabs).apply {
            setupWithViewPager(pager)
            visibility = if (types.size > 1) View.VISIBLE else View.GONE
        }
        findViewById<Button>(R.id.btn_create_notification).apply {
            visibility = if (isTutor) View.VISIBLE else View.GONE
            setOnClickListener { startActivity(Intent(this@NotificationPanelActivity, LandingActivity::class.java)) }
        }
    }

    override fun onScheduledCountChanged(scheduledCount: Int?) {
        val tab = tabs?.getTabAt(0) ?: return
        // Only the three-tab tutor layout has SCHEDULED at index 0; with a single tab that index
        // holds RECEIVED, so its title is left alone. A null count also leaves the title
        // unchanged.
        if (tabs?.tabCount == 3 && scheduledCount != null) tab.text = getString(R.string.notification_tab_scheduled_count, scheduledCount)
    }

    /**
     * Any type other than SCHEDULED or SENT gets the received title.
     */
    private fun titleOf(type: String): Int = when (type) {
        SCHEDULED -> R.string.notification_tab_scheduled
        SENT -> R.string.notification_tab_sent
        else -> R.string.notification_tab_received
    }

    companion object {
        const val SCHEDULED = "SCHEDULED"
        const val SENT = "SENT"
        const val RECEIVED = "RECEIVED"
    }
}
