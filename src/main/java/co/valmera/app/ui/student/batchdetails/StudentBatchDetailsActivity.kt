/*
 * Builds a BatchBaseModel from the intent extras and shows the batch in the shared batch layout
 * with its action row hidden. Two tabs swap a ResourcesFragment and a HomeworkFragment in one
 * container. Each tab switch creates a fresh fragment. A fragment lifecycle callback triggers the
 * homework's first load once its view exists. The fragments call back through the ResourcesHost
 * and HomeworkListener methods. These answer for a student: no owner access, and no adding of
 * homework.
 */
package co.valmera.app.ui.student.batchdetails

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.homework.list.HomeworkFragment
import app.ui.batch.resources.ResourcesFragment
import co.khal.huvon.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayout

/**
 * A student's batch, opened from My batches (PARAM_BATCH_CODE, PARAM_BATCH_ID, PARAM_BATCH_NAME):
 * its study material (ResourcesFragment) and homework (HomeworkFragment) tabs as a student sees
 * them, in the tutor's batch layout without the tutor's controls.
 */
class StudentBatchDetailsActivity : BaseActivity(), ResourcesFragment.ResourcesHost, HomeworkFragment.HomeworkListener {

    /**
     * Built once in onCreate and reused for every fragment created by showTab.
     */
    private lateinit var batch: BatchBaseModel
    /**
     * Read by isScreenVisible, so the homework list can tell whether its tab is the one shown.
     */
    private lateinit var tabs: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_details)
        batch = BatchBaseModel().apply {
            // A missing code stays null, a missing id becomes -1, and a missing name becomes "".
            batchCode = intent.getStringExtra(PARAM_BATCH_CODE)
            batchId = intent.getIntExtra(PARAM_BATCH_ID, -1)
            name = intent.getStringExtra(PARAM_BATCH_NAME).orEmpty()
        }
        findViewById<TextView>(R.id.tv_batch_name).text = batch.name
        // Hides the batch actions row that the shared layout shows.
        findViewById<View>(R.id.ll_batch_actions).visibility = View.GONE
        // Registered with recursive false, so it sees only this activity's fragments, not their
        // children. It fires for every new HomeworkFragment view, which means on each switch to
        // the homework tab.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // the homework list loads its first page once its views are ready
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is HomeworkFragment) f.onRefreshData()
            }
        }, false)
        tabs = findViewById(R.id.tabs_batch)
        // The first tab added to an empty TabLayout is selected automatically, before the listener
        // exists, so that selection is never reported.
        tabs.addTab(tabs.newTab().setText(R.string.study_material))
        tabs.addTab(tabs.newTab().setText(R.string.homework))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Needed because the automatic selection of tab 0 is not reported. This runs on every
        // create, replacing any restored fragment with a new study material one.
        showTab(TAB_RESOURCES)
    }

    private fun showTab(position: Int) {
        // Any position other than TAB_HOMEWORK gets the study material fragment.
        val fragment: Fragment = if (position == TAB_HOMEWORK) {
            // The homework list gets -1 as the owner id and no co-owner settings.
            HomeworkFragment.newInstance(batch.batchCode, batch.name, batch.batchId, -1, null)
        } else {
            ResourcesFragment.newInstance(batch, null, false, 0)
        }
        // replace keeps one tab fragment in the container; the commit is asynchronous.
        supportFragmentManager.beginTransaction().replace(R.id.batch_tab_container, fragment).commit()
    }

    // region ResourcesFragment.ResourcesHost

    /** A student does not own the batch. */
    override fun isOwnerAccess(): Boolean = false

    /**
     * A no-op here: the change of editable state does not alter this screen.
     */
    override fun onEditableChanged(editable: Boolean) {}

    /**
     * Only reloads when the study material fragment is the one in the container; otherwise the
     * call is ignored.
     */
    override fun onFragmentReady() {
        (supportFragmentManager.findFragmentById(R.id.batch_tab_container) as? ResourcesFragment)?.reloadResources()
    }

    // endregion

    // region HomeworkFragment.HomeworkListener

    /** A student adds no homework (the list offers it to tutors only). */
    override fun onAddHomeworkRequested() {}

    /** Lets a student open a homework of the list. */
    override fun canAddHomework(): Boolean = true

    /**
     * True only while the homework tab is selected.
     */
    override fun isScreenVisible(): Boolean = tabs.selectedTabPosition == TAB_HOMEWORK

    /**
     * A no-op, so the homework list cannot show a floating button on this screen.
     */
    override fun setFabVisible(visible: Boolean) {}

    // endregion

    companion object {
        /**
         * Extra keys the caller must use. TAB_RESOURCES and TAB_HOMEWORK must match the order the
         * tabs are added in onCreate.
         */
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        const val PARAM_BATCH_NAME = "PARAM_BATCH_NAME"
        const val TAB_RESOURCES = 0
        const val TAB_HOMEWORK = 1
    }
}
