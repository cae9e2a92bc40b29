package co.khal.huvon

import android.app.Activity
import android.os.Looper
import co.valmera.app.ui.common.splash.KSplashActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command: launches the app as Android would (ValmeraApplication, then the
 * launcher KSplashActivity), follows each screen to the next one it starts, and prints every
 * screen's name and visible texts. Not part of the test run (see the pom's surefire excludes).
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
            shadowOf(Looper.getMainLooper()).idle()
            println("== ${activity.javaClass.name}")
            Screens.visibleTexts(activity).forEach { println("   $it") }
            val next = shadowOf(activity).nextStartedActivity ?: break
            val name = next.component?.className ?: break
            if (!seen.add(name)) break
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), next).setup().get()
        }
    }
}
