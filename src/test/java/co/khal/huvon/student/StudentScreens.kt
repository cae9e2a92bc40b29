/*
 * Student-side helpers for the tests. `signInStudent` writes an access token, user id 201 and the
 * student user type straight onto the app's data manager, which the screens read once they are
 * built, so it must run before any activity is built. `profileIntent` builds the same intent a
 * USER_PROFILE deeplink does. `awaitText` polls an activity's visible texts through `awaitMain`.
 * `viewWithText` searches a view tree depth first.
 */
package co.khal.huvon.student

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import co.khal.huvon.Screens
import co.khal.huvon.awaitMain
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** Signs in the seeded student (user 201) and opens screens the way the app does. */
object StudentScreens {

    fun signInStudent() {
        // No request is made: the sign-in is only these stored fields.
        val dataManager = ValmeraApplication.getInstance().component.dataManager
        dataManager.accessToken = "student-access-token"
        dataManager.userId = 201
        dataManager.userType = AppConstants.UserType.STUDENT.value
    }

    /** The intent a USER_PROFILE deeplink opens. */
    fun profileIntent(userId: String, tab: String): Intent = DeeplinkNavigator.getIntent(
        RuntimeEnvironment.getApplication(),
        DeeplinkModel().apply { screen = DeeplinkNavigator.USER_PROFILE; paramOne = userId; paramTwo = tab }
    )!!

    fun awaitText(activity: Activity, text: String) = awaitMain { Screens.visibleTexts(activity).contains(text) }

    /** The first shown view in [root] whose text is [text]. */
    fun viewWithText(root: View, text: String): TextView? {
        // Matches only shown views whose whole text equals `text`, so a partial match or a hidden
        // view is skipped.
        if (root is TextView && root.isShown && root.text.toString() == text) return root
        // Children are searched in index order and the first hit returns at once, so an earlier
        // sibling's subtree wins.
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
