/*
 * Maps a user type to its home activity. It starts that activity as the root of a fresh task, so
 * the splash, login and sign-up screens behind it are dropped.
 */
package co.valmera.app.ui.common.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.utils.AppConstants
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.home.HomeActivity

/**
 * Where a signed-in user lands: the home screen of the user's type.
 */
object HomeNavigator {

    /** Tutors' home, parents' home, or the students' home (students and guests), as a new task. */
    @JvmStatic
    fun homeIntent(context: Context, userType: Int): Intent {
        // Any value other than TUTOR or PARENT, for example GUEST or an unknown type, opens
        // StudentHomeActivity.
        val home = when (userType) {
            AppConstants.UserType.TUTOR.value -> HomeActivity::class.java
            AppConstants.UserType.PARENT.value -> ParentHomeActivity::class.java
            else -> StudentHomeActivity::class.java
        }
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from home leaves the
        // app instead of returning to login.
        return Intent(context, home).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    /** Opens the home of [userType] in place of [activity]. */
    @JvmStatic
    fun openHome(activity: Activity, userType: Int) {
        activity.startActivity(homeIntent(activity, userType))
        // Finishing the caller as well keeps it from lingering once the new task is up.
        activity.finish()
    }
}
