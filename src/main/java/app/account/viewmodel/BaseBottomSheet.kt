/*
 * Bottom-sheet base that keeps its host BaseActivity, exposes that activity's component, and
 * manages one progress dialog. onAttach must have stored a BaseActivity before mActivity or
 * mActivityComponent is read. showProgress goes through dismissProgress first, so only the newest
 * dialog is tracked.
 */
package app.account.viewmodel

import android.app.ProgressDialog
import android.content.Context
import app.injection.component.AppComponent
import app.utils.ErrorLogger
import co.valmera.app.ui.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject

open class BaseBottomSheet() : BottomSheetDialogFragment() {

    lateinit var mActivity: BaseActivity
    var progressDialog: ProgressDialog? = null
    @Inject
    lateinit var vmFactory: ViewModelFactory

    /**
     * Reading this before onAttach has stored a BaseActivity throws, since mActivity is lateinit.
     */
    open val mActivityComponent: AppComponent
        get() = mActivity.mActivityComponent

    /**
     * Any fragment already added under the same tag is removed first, so the tag ends up on at
     * most one sheet; both transactions are committed, not run at once.
     */
    fun showDialogOnce(tag: String, context: BaseActivity) {
        val prev = context.supportFragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            context.supportFragmentManager.beginTransaction().remove(prev).commit()
        }
        show(context.supportFragmentManager, tag)
    }

    fun showProgress() {
        dismissProgress()
        progressDialog = ErrorLogger.createProgressDialog(activity)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only a BaseActivity host is kept; any other context leaves mActivity unset.
        when (context) {
            is BaseActivity -> this.mActivity = context
        }
    }

    fun dismissProgress() {
        // Only a dialog that is showing is cancelled, and the reference is kept rather than
        // cleared.
        if (progressDialog != null && progressDialog!!.isShowing)
            progressDialog!!.cancel()
    }
}
