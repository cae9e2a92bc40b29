/*
 * A Robolectric walk through the app's screens. It sets up the splash activity, waits until it
 * starts another or needs nothing more, prints it, then builds the started activity from its
 * intent and repeats. actAsUser supplies the input on the splash, login and OTP screens once per
 * activity, and the StandIn rule holds the server state it reads.
 */
package co.khal.huvon

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity
import co.valmera.app.ui.common.otp.OtpActivity
import co.valmera.app.ui.common.splash.KSplashActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command: starts the stand-in server, launches the app as Android would
 * (ValmeraApplication, then the launcher KSplashActivity), follows each screen to the next one it
 * starts, and prints every screen's name and visible texts. Where a screen waits for the user, it
 * acts as one: logs in as the seeded tutor with the OTP the stand-in sent. Not part of the test
 * run (see the pom's surefire excludes).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @get:Rule
    val standIn = StandIn()

    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        val seen = mutableSetOf<String>()
        while (true) {
            val next = try {
                // The next started activity is checked first, so actAsUser runs only while nothing
                // has started. On later calls for the same activity it returns true, so the wait
                // lasts until that activity starts the next one. It ends at once on a screen it
                // does not handle.
                awaitMain(timeoutMs = 5_000) { shadowOf(activity).peekNextStartedActivity() != null || !actAsUser(activity) }
                // Runs queued main-looper tasks so the screen has settled before its texts are
                // printed.
                shadowOf(Looper.getMainLooper()).idle()
                print(activity)
                shadowOf(activity).nextStartedActivity
            } catch (waited: AssertionError) {
                print(activity)
                null
            } ?: break
            val name = next.component?.className ?: break
            // Stops at the first repeated class, so screens leading back to an earlier one cannot
            // loop forever.
            if (!seen.add(name)) break
            // The started intent is passed to buildActivity so the new activity receives its
            // extras.
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), next).setup().get()
        }
    }

    private fun print(activity: Activity) {
        println("== ${activity.javaClass.name}")
        Screens.visibleTexts(activity).forEach { println("   $it") }
    }

    private val acted = mutableSetOf<Activity>()

    /** Does what a user would on a screen that waits for one; false when there is nothing to do. */
    private fun actAsUser(activity: Activity): Boolean {
        // Each activity is acted on once; repeat calls report true so the caller keeps waiting.
        if (!acted.add(activity)) return true
        when (activity) {
            is KSplashActivity -> {
                awaitMain { Screens.visibleTexts(activity).contains("Login") }
                activity.findViewById<Button>(R.id.btn_login).performClick()
            }
            is LoginBottomSheetActivity -> {
                activity.findViewById<EditText>(R.id.et_mobile).setText(TUTOR_MOBILE)
                activity.findViewById<Button>(R.id.btn_get_otp).performClick()
            }
            is OtpActivity -> {
                awaitMain { activity.findViewById<EditText>(R.id.et_otp) != null }
                // the OTP as the user reads it from the message the stand-in "sent"
                val otp = standIn.server.state.getAsJsonArray("otpSessions").last().asJsonObject.get("otp").asString
                activity.findViewById<EditText>(R.id.et_otp).setText(otp)
                activity.findViewById<Button>(R.id.btn_verify).performClick()
            }
            else -> return false
        }
        return true
    }

    companion object {
        /** The seeded tutor's number (stubs/server/seed.json). */
        const val TUTOR_MOBILE = "9000000001"
    }
}
