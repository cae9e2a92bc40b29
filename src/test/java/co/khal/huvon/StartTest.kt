/*
 * Launches the splash screen under Robolectric and checks that it runs inside the current
 * application instance, shares that application's component and shows the app name. It also checks
 * that the package's launcher intent resolves to that splash class.
 */
package co.khal.huvon

import android.os.Looper
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.splash.KSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherStartsThroughTheApplicationAndShowsItsScreen() {
        val activity = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        // Runs the tasks queued on the main looper during setup, so anything they post is on
        // screen before the texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        val app = ValmeraApplication.getInstance()
        assertSame(app, activity.application)
        assertSame(app.component, activity.mActivityComponent)
        assertTrue(Screens.visibleTexts(activity).contains(activity.getString(R.string.app_name)))
        assertEquals("co.valmera.app.ui.common.splash.KSplashActivity",
            activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!.component!!.className)
    }
}
