package app.account.viewmodel

import android.app.ProgressDialog
import app.utils.ErrorLogger
import f.n.a.g.f.b_2

open class BaseBottomSheetFragment : b_2() {

    var progressDialog: ProgressDialog? = null


    fun showProgress() {
        // Closes any showing dialog before the new one replaces the reference.
        dismissProgress()
        progressDialog = ErrorLogger.createProgressDialog(activity)
    }

    fun dismissProgress() {
        if (progressDialog != null && progressDialog!!.isShowing)
            progressDialog!!.cancel()
    }
}
