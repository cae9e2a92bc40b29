package app.utils

import android.app.Activity
import android.app.ProgressDialog
import timber.log.Timber

object ErrorLogger {

    fun log(throwable: Throwable) {
        Timber.e(throwable)
    }

    /**
     * A shown, non-cancelable spinner over the activity; null when there is no live activity.
     */
    fun createProgressDialog(activity: Activity?): ProgressDialog? {
        if (activity == null || activity.isFinishing) return null
        val dialog = ProgressDialog(activity)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }
}
