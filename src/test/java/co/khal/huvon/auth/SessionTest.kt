package co.khal.huvon.auth

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import app.data.DataManager
import app.utils.AppConstants
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A saved session at start: home, the org's details, token refresh and retry, logout. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {

    @get:Rule
    val standIn = StandIn()

    private val dataManager: DataManager get() = ValmeraApplication.getInstance().dataManager

    /** The seeded tutor (user 101) signed in on this device with these tokens. */
    private fun signInTutor(accessToken: String, refreshToken: String) {
        dataManager.setAccessToken(accessToken)
        dataManager.setRefreshToken(refreshToken)
        dataManager.setUserId(101)
        dataManager.setUserName("Asha Tutor")
        dataManager.setUserType(AppConstants.UserType.TUTOR.value)
        dataManager.setUserLoggedInMode(AppConstants.AppMode.MODE_LOGGED_IN)
    }

    private fun next(from: Activity): Activity {
        awaitMain { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    @Test
    fun savedSessionOpensHomeAndRefreshesTheOrgDetails() {
        signInTutor("tutor-access-token", "tutor-refresh-token")
        val splash = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        assertTrue(next(splash) is HomeActivity)
        awaitMain { dataManager.getOrganizationDetailsJson()?.contains("Valmera Academy") == true }
        assertTrue(dataManager.hasFeature("isStoreEnabled"))
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        signInTutor("expired-token", "tutor-refresh-token")
        Robolectric.buildActivity(KSplashActivity::class.java).setup()
        awaitMain { dataManager.getOrganizationDetailsJson() != null }
        assertNotEquals("expired-token", dataManager.getAccessToken())
        assertEquals(2, standIn.server.log.count { it.path == "v2/org/details" })
    }

    @Test
    fun failedRefreshLogsOutAndReturnsToLogin() {
        signInTutor("expired-token", "revoked-refresh-token")
        dataManager.setFcmToken("device-push-token")
        val splash = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        val home = next(splash)
        val restarted = next(home)
        assertTrue(restarted is KSplashActivity)
        assertEquals("You have been logged out", ShadowToast.getTextOfLatestToast())
        assertEquals(AppConstants.AppMode.MODE_LOGGED_OUT.type, dataManager.getUserLoggedInMode())
        assertNull(dataManager.getAccessToken())
        assertEquals("device-push-token", dataManager.getFcmToken())
        assertTrue(co.khal.huvon.Screens.visibleTexts(restarted).contains("Login"))
    }

    @Test
    fun guestWhoLogsInWithOtpLeavesTheGuestSession() {
        val splash = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        splash.findViewById<Button>(R.id.btn_guest).performClick()
        next(splash)
        val guestToken = dataManager.getAccessToken()
        val login = Robolectric.buildActivity(LoginBottomSheetActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_mobile).setText("9000000001")
        login.findViewById<Button>(R.id.btn_get_otp).performClick()
        val otpScreen = next(login)
        val otp = standIn.server.state.getAsJsonArray("otpSessions").last().asJsonObject.get("otp").asString
        otpScreen.findViewById<EditText>(R.id.et_otp).setText(otp)
        otpScreen.findViewById<Button>(R.id.btn_verify).performClick()
        assertTrue(next(otpScreen) is HomeActivity)
        assertTrue(standIn.server.log.any { it.method == "DELETE" && it.path == "users/devices" })
        assertTrue(standIn.server.state.getAsJsonArray("sessions").none { it.asJsonObject.get("accessToken").asString == guestToken })
        assertEquals(AppConstants.UserType.TUTOR.value, dataManager.getUserType())
        assertEquals(guestToken, dataManager.getLastAuthToken())
    }
}
