/*
 * Places a StudentBatchesFragment built from the deeplink's two params into the layout's container
 * on the first create. The activity's join button forwards to that fragment's batch code dialog.
 * The fragment manager restores the fragment on later creates.
 */
package co.valmera.app.ui.student.batches

import android.os.Bundle
import android.view.View
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import student.batches.StudentBatchesFragment

/**
 * The student's batches (deeplink MY_BATCHES; paramOne a batch code, paramTwo the tab to open),
 * with the way to join a batch by its code.
 */
class StudentBatchesActivity : BaseActivity(), StudentBatchesFragment.BatchesFragmentListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_batches)
        // Skipped on recreation, since the fragment manager restores the fragment already in the
        // container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.student_batches_container,
                    StudentBatchesFragment.newInstanceWithWork(
                        intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE),
                        intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO), true
                    )
                )
                .commit()
        }
        // The lookup runs at click time, so it finds the restored fragment too. When no
        // StudentBatchesFragment is in the container, the click does nothing.
        findViewById<View>(R.id.btn_join_batch).setOnClickListener {
            (supportFragmentManager.findFragmentById(R.id.student_batches_container) as? StudentBatchesFragment)?.showBatchCodeDialog()
        }
    }
}
