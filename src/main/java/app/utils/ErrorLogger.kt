/*
 * Collects unrelated helpers: Timber error logging, a non-cancelable progress dialog, drawable
 * lookup with an application-context fallback, duration parsing and the mapping of permission
 * names to constants.
 */
package app.utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import co.valmera.app.ValmeraApplication
import q.a.c_2
import timber.log.Timber

object ErrorLogger {

    /**
     * Logs at error level with the throwable and its stack trace through whatever Timber trees are
     * planted.
     */
    fun log(throwable: Throwable) {
        Timber.e(throwable)
    }

    /**
     * A shown, non-cancelable spinner over the activity; null when there is no live activity.
     */
    fun createProgressDialog(activity: Activity?): ProgressDialog? {
        // A finishing activity cannot safely host a new window, so it gets null just like a
        // missing one.
        if (activity == null || activity.isFinishing) return null
        val dialog = ProgressDialog(activity)
        dialog.setCancelable(false)
        // The dialog is already shown when returned; the caller must dismiss it, since the user
        // cannot cancel it.
        dialog.show()
        return dialog
    }

    /** The drawable resource, resolved with the given context or else the application's. */
    fun getDrawable(@DrawableRes drawableRes: Int, context: Context?): Drawable =
        AppCompatResources.getDrawable(context ?: ValmeraApplication.context, drawableRes)!!

    /**
     * A duration text of colon-separated parts ("ss", "mm:ss" or "HH:mm:ss") in milliseconds.
     * Null or blank text is 0; a part that is not a number throws NumberFormatException.
     */
    fun toMillis(duration: String?): Long {
        // Empty or blank text gives 0 without splitting.
        if (duration.isNullOrBlank()) return 0L
        // Each part multiplies the running total by 60: "01:02:03" gives ((1 × 60) + 2) × 60 + 3 =
        // 3723 s, and "90" gives 90 s. An empty part such as a trailing colon throws
        // NumberFormatException.
        val seconds = duration.trim().split(":").fold(0L) { total, part -> total * 60 + part.trim().toLong() }
        // 3723 s becomes 3723000 ms.
        return seconds * 1000
    }

    /** The permission library's constants of these Android permissions (unknown ones left out). */
    fun getPermissionEnums(vararg permissions: String): Array<c_2> =
        getPermissionEnumsList(*permissions).toTypedArray()

    /**
     * Inputs whose lookup yields null are skipped, so the list keeps input order but can be
     * shorter than the input.
     */
    fun getPermissionEnumsList(vararg permissions: String): List<c_2> =
        permissions.mapNotNull { c_2.of(it) }
}
