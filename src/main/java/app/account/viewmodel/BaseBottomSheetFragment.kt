/*
 * Bottom-sheet base with one tracked progress dialog: showProgress cancels any showing dialog
 * before it creates a new one, and showLoading and hideLoading are aliases for that
 * show-and-dismiss pair.
 */
package app.account.viewmodel

import android.app.ProgressDialog
import app.utils.ErrorLogger
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    var progressDialog: ProgressDialog? = null


    fun showProgress() {
        dismissProgress()
        progressDialog = ErrorLogger.createProgressDialog(activity)
    }

    fun dismissProgress() {
        if (progressDialog != null && progressDialog!!.isShowing)
            progressDialog!!.cancel()
    }

    fun showLoading() = showProgress()

    fun hideLoading() = dismissProgress()
}
