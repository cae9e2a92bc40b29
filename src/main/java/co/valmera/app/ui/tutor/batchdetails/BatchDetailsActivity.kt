/*
 * Shows a tutor's batch, read from a parcelable extra, with three tabs swapping ResourcesFragment,
 * HomeworkFragment and LiveStreamFragment in one container. A new fragment is made on each switch.
 * A fragment lifecycle callback starts the homework and live lists once their views exist. The
 * study material fragment asks for its reload through onFragmentReady. Text links open
 * BatchTimingActivity with the batch's fields and AddStudentFromContactsActivity for students or
 * faculty. Owner access and homework adding hang on the injected DataManager's user type.
 * Timetable editing hangs on whether the batch owner is the current user.
 */
package co.valmera.app.ui.tutor.batchdetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.data.DataManager
import app.homework.list.HomeworkFragment
import app.livestream.LiveStreamFragment
import app.ui.batch.resources.ResourcesFragment
import app.utils.AppConstants
import co.khal.huvon.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity
import com.google.android.material.tabs.TabLayout
import edu.tutor.app.utils.LIVE_TYPE_BATCH
import javax.inject.Inject

/**
 * A tutor's batch (PARAM_BATCH): its study material (ResourcesFragment), homework
 * (HomeworkFragment) and live classes (LiveStreamFragment) tabs, and the way to its timetable and
 * to adding students or faculty from contacts.
 */
class BatchDetailsActivity : BaseActivity(), ResourcesFragment.ResourcesHost, HomeworkFragment.HomeworkListener,
    LiveStreamFragment.LiveStreamListener {

    /**
     * Injected at the top of onCreate, before its user type or user id is read.
     */
    @Inject
    lateinit var dataManager: DataManager

    /**
     * Falls back to an empty BatchBaseModel when the extra is missing, so its fields keep that
     * model's defaults.
     */
    private lateinit var batch: BatchBaseModel
    /**
     * May be null; it is handed as is to the homework and study material fragments.
     */
    private var settings: BatchCoownerSettings? = null
    /**
     * Read by isScreenVisible, so the homework list knows whether its tab is selected.
     */
    private lateinit var tabs: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_batch_details)
        batch = intent.getParcelableExtra(PARAM_BATCH) ?: BatchBaseModel()
        settings = intent.getParcelableExtra(PARAM_COOWNER_SETTINGS)
        findViewById<TextView>(R.id.tv_batch_name).text = batch.name
        findViewById<TextView>(R.id.tv_batch_timetable).setOnClickListener { openTimetable() }
        // Opens the same add-students screen as onAddHomeworkRequested, without a mode extra.
        findViewById<TextView>(R.id.tv_batch_add_students).setOnClickListener { onAddHomeworkRequested() }
        // Same screen as above, but in faculty mode for this batch's code.
        findViewById<TextView>(R.id.tv_batch_add_faculty).setOnClickListener {
            startActivity(
                Intent(this, AddStudentFromContactsActivity::class.java)
                    .putExtra(AddStudentFromContactsActivity.PARAM_BATCH_CODE, batch.batchCode)
                    .putExtra(AddStudentFromContactsActivity.PARAM_MODE, AddStudentFromContactsActivity.MODE_FACULTY_BATCH)
            )
        }
        // Non-recursive, so only this activity's own fragments are seen. Each new homework or live
        // view, meaning each switch to those tabs, triggers a fresh load.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // The homework and live lists load their first page once their views are ready.
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is HomeworkFragment) f.onRefreshData()
                if (f is LiveStreamFragment) f.refreshList()
            }
        }, false)
                // The first tab added is selected automatically, before the listener is attached,
                // so that selection is not reported.
                tabs = findViewById(R.id.tabs_batch)
        tabs.addTab(tabs.newTab().setText(R.string.study_material))
        tabs.addTab(tabs.newTab().setText(R.string.homework))
        tabs.addTab(tabs.newTab().setText(R.string.live_recordings))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // PARAM_TAB 1 selects the homework tab, which fires the listener. Any other value,
        // TAB_LIVE included, shows study material directly, because tab 0 is already selected and
        // reselecting would not fire.
        if (intent.getIntExtra(PARAM_TAB, TAB_RESOURCES) == TAB_HOMEWORK) tabs.getTabAt(TAB_HOMEWORK)?.select() else showTab(TAB_RESOURCES)
    }

    private fun showTab(position: Int) {
        // Positions other than TAB_HOMEWORK and TAB_LIVE get study material. A null owner id goes
        // to the homework list as -1.
        val fragment: Fragment = if (position == TAB_HOMEWORK) {
            HomeworkFragment.newInstance(batch.batchCode, batch.name, batch.batchId, batch.ownerId ?: -1, settings)
        } else if (position == TAB_LIVE) {
            // The live list's owner flag is the tutor check from isOwnerAccess.
            LiveStreamFragment.newInstance(batch.batchId, LIVE_TYPE_BATCH, batch.name, isOwnerAccess())
        } else {
            ResourcesFragment.newInstance(batch, settings, false, 0)
        }
        // replace keeps one tab fragment in the container; the commit is asynchronous.
        supportFragmentManager.beginTransaction().replace(R.id.batch_tab_container, fragment).commit()
    }

    private fun openTimetable() {
        // Editing is allowed only when the batch owner id equals the current user's id. No owner
        // uid is put, so the timetable reads its -1 default. The course id and owner name come
        // from this screen's own extras.
        startActivity(
            Intent(this, BatchTimingActivity::class.java)
                .putExtra(BatchTimingActivity.PARAM_BATCH_ID, batch.batchId)
                .putExtra(BatchTimingActivity.PARAM_BATCH_CODE, batch.batchCode)
                .putExtra(BatchTimingActivity.PARAM_BATCH_NAME, batch.name)
                .putExtra(BatchTimingActivity.PARAM_COURSE_ID, intent.getIntExtra(PARAM_COURSE_ID, -1))
                .putExtra(BatchTimingActivity.PARAM_BATCH_OWNER_ID, batch.ownerId ?: -1)
                .putExtra(BatchTimingActivity.PARAM_BATCH_OWNER_NAME, intent.getStringExtra(PARAM_OWNER_NAME))
                .putExtra(BatchTimingActivity.PARAM_CAN_EDIT, batch.ownerId == dataManager.userId)
        )
    }

    // region ResourcesFragment.ResourcesHost

    override fun isOwnerAccess(): Boolean = dataManager.userType == AppConstants.UserType.TUTOR.value

    /**
     * A no-op: the editable state does not change anything on this screen.
     */
    override fun onEditableChanged(editable: Boolean) {}

    /** The study material tab loads its first page once its views are ready. */
    override fun onFragmentReady() {
        (supportFragmentManager.findFragmentById(R.id.batch_tab_container) as? ResourcesFragment)?.reloadResources()
    }

    // endregion

    // region HomeworkFragment.HomeworkListener

    /** A batch without students gets them before homework: the add-students screen opens. */
    override fun onAddHomeworkRequested() {
        // Opens AddStudentFromContactsActivity with just the batch code, so that screen runs in
        // its default mode.
        startActivity(
            Intent(this, AddStudentFromContactsActivity::class.java)
                .putExtra(AddStudentFromContactsActivity.PARAM_BATCH_CODE, batch.batchCode)
        )
    }

    /**
     * Only tutors, going by isOwnerAccess, may add homework here.
     */
    override fun canAddHomework(): Boolean = isOwnerAccess()

    /**
     * True only while the homework tab is the selected one.
     */
    override fun isScreenVisible(): Boolean = tabs.selectedTabPosition == TAB_HOMEWORK

    /** The batch screen has no add button of its own besides the homework list's. */
    override fun setFabVisible(visible: Boolean) {}

    // endregion

    /** The live tab's "add students" (a batch without students cannot go live to anyone). */
    override fun onAddStudentsRequested() = onAddHomeworkRequested()

    /**
     * Extra keys for callers. The TAB values must match the order in which the tabs are added in
     * onCreate: 0 study material, 1 homework, 2 live.
     */
    companion object {
        const val PARAM_BATCH = "PARAM_BATCH"
        const val PARAM_COOWNER_SETTINGS = "PARAM_COOWNER_SETTINGS"
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_OWNER_NAME = "PARAM_OWNER_NAME"
        const val PARAM_TAB = "PARAM_TAB"
        const val TAB_RESOURCES = 0
        const val TAB_HOMEWORK = 1
        const val TAB_LIVE = 2
    }
}
