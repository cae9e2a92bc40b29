/*
 * Holds the session and screen-launch helpers shared by the notifications tests. signIn writes the
 * token, user id and user type of a seeded tutor (101) or student (201) into Videostore's data
 * manager. open builds the deeplink's intent through DeeplinkNavigator, as the app does, and takes
 * the activity through Robolectric's setup.
 */
package co.khal.huvon.notifications

import android.app.Activity
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import co.khal.huvon.videostore.Videostore
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import org.robolectric.Robolectric

/** The notifications tests' signed-in session (the seeded tutor 101 or student 201) and deeplink launches. */
object Notifications {

    /**
     * Call this before opening a screen, because the screens read the session when they are
     * created.
     */
    fun signIn(student: Boolean) {
        Videostore.dataManager.accessToken = if (student) "student-access-token" else "tutor-access-token"
        Videostore.dataManager.userId = if (student) 201 else 101
        Videostore.dataManager.userType = (if (student) AppConstants.UserType.STUDENT else AppConstants.UserType.TUTOR).value
    }

    /** Opens a deeplink's screen as the app does, with all three params. */
    fun <T : Activity> open(type: Class<T>, screen: String, one: String? = null, two: String? = null, three: String? = null): T {
        val deeplink = DeeplinkModel().apply { this.screen = screen; paramOne = one; paramTwo = two; paramThree = three }
        // setup() runs create, start and resume, so the returned activity is already on screen and
        // has made its first requests.
        return Robolectric.buildActivity(type, DeeplinkNavigator.getIntent(ValmeraApplication.getInstance(), deeplink)).setup().get()
    }
}
