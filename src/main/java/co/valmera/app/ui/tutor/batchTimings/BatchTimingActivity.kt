/*
 * Builds seven weekday tabs and shows one TimetableFragment at a time in a single container. Each
 * fragment is built from the tab index and the batch extras of the launching intent. The screen
 * opens on today's tab. Fragments ask this activity, through launchCreateClass, to start the
 * create-class screen for a result. An OK result reloads the fragment in the container.
 */
package co.valmera.app.ui.tutor.batchTimings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.batch.timetable.TimetableFragment
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import java.util.Calendar

/**
 * A batch's timetable: one tab per weekday (Sunday..Saturday), each showing that day's classes in
 * a TimetableFragment. Starts on today's tab. The create-class screen the fragments ask for is
 * started from here, and a class created there reloads the day shown.
 */
class BatchTimingActivity : BaseActivity(), TimetableFragment.Listener {

    /**
     * Set in onCreate; its tab index doubles as the day index passed to TimetableFragment.
     */
    private lateinit var tabs: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_batch_timing)
        // The screen title is the batch name, or none when the extra is absent.
        title = intent.getStringExtra(PARAM_BATCH_NAME)
        tabs = findViewById(R.id.tabs_week_days)
        // Tab order follows DAY_NAMES, so tab index 0 is Sunday and index 6 is Saturday.
        DAY_NAMES.forEach { tabs.addTab(tabs.newTab().setText(it)) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showDay(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting SUNDAY gives
        // 0..6: Wednesday is 4 - 1 = 3.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        // Tab 0 is already selected as the first tab added, so selecting it again would not fire
        // the listener; Sunday therefore calls showDay directly.
        if (today == 0) showDay(0) else tabs.getTabAt(today)?.select()
    }

    private fun showDay(tabId: Int) {
        // A fresh fragment per switch. Absent extras fall back to -1, "" or false, so a tab shown
        // without PARAM_CAN_EDIT is not editable.
        val fragment = TimetableFragment.newInstance(
            tabId,
            intent.getIntExtra(PARAM_BATCH_ID, -1),
            intent.getIntExtra(PARAM_COURSE_ID, -1),
            intent.getStringExtra(PARAM_BATCH_CODE) ?: "",
            intent.getStringExtra(PARAM_BATCH_NAME) ?: "",
            intent.getIntExtra(PARAM_BATCH_OWNER_ID, -1),
            intent.getBooleanExtra(PARAM_CAN_EDIT, false),
            intent.getStringExtra(PARAM_BATCH_OWNER_NAME) ?: "",
            intent.getIntExtra(PARAM_BATCH_OWNER_UID, -1)
        )
        supportFragmentManager.beginTransaction().replace(R.id.timetable_container, fragment).commit()
    }

    override fun launchCreateClass(intent: Intent) {
        // Started for a result so that onActivityResult here learns when a class was created.
        startActivityForResult(intent, REQUEST_CREATE_CLASS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results change nothing. An OK result reloads whichever day's
        // fragment is currently in the container.
        if (requestCode == REQUEST_CREATE_CLASS && resultCode == Activity.RESULT_OK) {
            (supportFragmentManager.findFragmentById(R.id.timetable_container) as? TimetableFragment)?.loadTimings()
        }
    }

    /**
     * Extra keys shared with callers such as BatchDetailsActivity, which fills them when opening
     * the timetable.
     */
    companion object {
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        const val PARAM_BATCH_NAME = "PARAM_BATCH_NAME"
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_BATCH_OWNER_ID = "PARAM_BATCH_OWNER_ID"
        const val PARAM_BATCH_OWNER_UID = "PARAM_BATCH_OWNER_UID"
        const val PARAM_BATCH_OWNER_NAME = "PARAM_BATCH_OWNER_NAME"
        const val PARAM_CAN_EDIT = "PARAM_CAN_EDIT"
        /**
         * Identifies the create-class result in onActivityResult.
         */
        private const val REQUEST_CREATE_CLASS = 9436
        /**
         * Order must stay Sunday first, to match the DAY_OF_WEEK offset computed in onCreate.
         */
        private val DAY_NAMES = intArrayOf(
            R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday
        )
    }
}
