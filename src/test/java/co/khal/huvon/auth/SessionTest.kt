/*
 * Robolectric tests that start the app, either from a stored session or from an outside link. Each
 * test first stores tokens and a user through signIn, or starts as a guest, then builds
 * KSplashActivity or DeepLinkActivity. openLink and next take the intent a screen started, and
 * next also builds that screen, so chained calls follow the app screen by screen. Assertions then
 * read the stored session, toasts, the started intents, and the request log and state of the
 * server that the StandIn rule supplies.
 */
package co.khal.huvon.auth

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import app.account.viewmodel.AccountViewModel
import app.data.DataManager
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.chatV2.events.GlobalSocketEvent
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity
import co.valmera.app.ui.common.deeplink.DeepLinkActivity
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity
import co.valmera.app.ui.common.notifications.recieve.NotificationPanelActivity
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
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
import stubs.server.users

/** A saved session at start (home, the org's details, token refresh and retry, logout, push, blocked apps) and links from outside. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {

    @get:Rule
    val standIn = StandIn()

    /**
     * A getter rather than a stored value, so each use reaches the application of the test now
     * running; Robolectric makes a new application for each test.
     */
    private val dataManager: DataManager get() = ValmeraApplication.getInstance().dataManager

    /** The seeded tutor (user 101), or the student (201), signed in on this device with these tokens. */
    private fun signIn(accessToken: String, refreshToken: String, student: Boolean = false) {
        dataManager.setAccessToken(accessToken)
        dataManager.setRefreshToken(refreshToken)
        dataManager.setUserId(if (student) 201 else 101)
        dataManager.setUserName(if (student) "Ravi Student" else "Asha Tutor")
        dataManager.setUserType((if (student) AppConstants.UserType.STUDENT else AppConstants.UserType.TUTOR).value)
        // Takes the enum itself, while failedRefreshLogsOutAndReturnsToLogin compares
        // getUserLoggedInMode with the enum's type.
        dataManager.setUserLoggedInMode(AppConstants.AppMode.MODE_LOGGED_IN)
    }

    /** A link from outside the app, opened by its entry screen; returns what the entry started. */
    private fun openLink(deeplink: String): Intent {
        val entry = Robolectric.buildActivity(DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("valmera://open?deeplink=$deeplink"))).setup().get()
        // peekNextStartedActivity leaves the intent queued and nextStartedActivity takes it off,
        // so later peeks see only later starts; the started screen itself is never built here.
        awaitMain { shadowOf(entry).peekNextStartedActivity() != null }
        return shadowOf(entry).nextStartedActivity
    }

    /**
     * Builds the screen that from started, by the class named in the intent's component and with
     * that intent so its extras arrive; an intent without a component throws at the !!.
     */
    private fun next(from: Activity): Activity {
        awaitMain { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    @Test
    fun savedSessionOpensHomeAndRefreshesTheOrgDetails() {
        signIn("tutor-access-token", "tutor-refresh-token")
        val splash = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        assertTrue(next(splash) is HomeActivity)
        // Home opening is asserted first; the stored org details are then waited for, since
        // reaching home does not show they have arrived.
        awaitMain { dataManager.getOrganizationDetailsJson()?.contains("Valmera Academy") == true }
        assertTrue(dataManager.hasFeature("isStoreEnabled"))
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() {
        signIn("expired-token", "tutor-refresh-token")
        Robolectric.buildActivity(KSplashActivity::class.java).setup()
        awaitMain { dataManager.getOrganizationDetailsJson() != null }
        // A stored token other than expired-token shows a refresh ran.
        assertNotEquals("expired-token", dataManager.getAccessToken())
        // Exactly two requests for the org details: the first sent with expired-token and its
        // retry after the refresh; one would mean no retry, three a repeated one.
        assertEquals(2, standIn.server.log.count { it.path == "v2/org/details" })
    }

    @Test
    fun failedRefreshLogsOutAndReturnsToLogin() {
        signIn("expired-token", "revoked-refresh-token")
        // a device whose push token was registered before
        dataManager.setFcmToken("device-push-token")
        dataManager.setFcmTokenRefreshed(true)
        dataManager.setFcmTokenSentToServer(true)
        val splash = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        // home opens, then the failed refresh starts the app again at the launcher
        awaitMain { shadowOf(splash).peekNextStartedActivity()?.component?.className == KSplashActivity::class.java.name }
        val restarted = next(splash)
        assertTrue(restarted is KSplashActivity)
        assertEquals("You have been logged out", ShadowToast.getTextOfLatestToast())
        assertEquals(AppConstants.AppMode.MODE_LOGGED_OUT.type, dataManager.getUserLoggedInMode())
        // Logout clears the access token but keeps the push token stored before it, as the next
        // line checks.
        assertNull(dataManager.getAccessToken())
        assertEquals("device-push-token", dataManager.getFcmToken())
        // Finding Login among the restarted launcher's visible texts shows it came up logged out.
        assertTrue(co.khal.huvon.Screens.visibleTexts(restarted).contains("Login"))
    }

    @Test
    fun guestWhoLogsInWithOtpLeavesTheGuestSession() {
        val splash = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()
        splash.findViewById<Button>(R.id.btn_guest).performClick()
        next(splash)
        // Read only after the screen the guest button led to is built, by which point the guest
        // session's token is stored.
        val guestToken = dataManager.getAccessToken()
        // The login screen is built directly rather than reached by a click from the guest's
        // screen.
        val login = Robolectric.buildActivity(LoginBottomSheetActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_mobile).setText("9000000001")
        login.findViewById<Button>(R.id.btn_get_otp).performClick()
        val otpScreen = next(login)
        val otp = standIn.server.state.getAsJsonArray("otpSessions").last().asJsonObject.get("otp").asString
        otpScreen.findViewById<EditText>(R.id.et_otp).setText(otp)
        otpScreen.findViewById<Button>(R.id.btn_verify).performClick()
        assertTrue(next(otpScreen) is HomeActivity)
        // Leaving the guest session means both a DELETE to users/devices and no server session
        // still holding the guest's token.
        assertTrue(standIn.server.log.any { it.method == "DELETE" && it.path == "users/devices" })
        assertTrue(standIn.server.state.getAsJsonArray("sessions").none { it.asJsonObject.get("accessToken").asString == guestToken })
        // The server's account for 9000000001 signs in as a tutor.
        assertEquals(AppConstants.UserType.TUTOR.value, dataManager.getUserType())
        // The guest's token stays stored as the last auth token after the tutor signs in.
        assertEquals(guestToken, dataManager.getLastAuthToken())
    }

    @Test
    fun savedSessionRegistersTheDevicesPushTokenWithTheServer() {
        signIn("tutor-access-token", "tutor-refresh-token")
        // Firebase outlives each test's app in this JVM: it starts afresh on this one, with the push
        // token it keeps for this install in its token store
        FirebaseApp.clearInstancesForTest()
        FirebaseInstanceId.clearInstancesForTest()
        FirebaseApp.initializeApp(ValmeraApplication.getInstance())
        // commit() writes before it returns, so the token is in place before the splash starts;
        // the timestamp is the current time.
        ValmeraApplication.getInstance().getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|100000000000|*",
            "{\"token\":\"device-push-token\",\"appVersion\":\"1\",\"timestamp\":${System.currentTimeMillis()}}").commit()
        Robolectric.buildActivity(KSplashActivity::class.java).setup()
        // The test waits on the flag that records the push token as sent.
        awaitMain { dataManager.isFcmTokenSentToServer() }
        // first() throws if the server has no user 101, which fails the test here.
        val tutor = standIn.server.users().first { it.get("id").asInt == 101 }
        // The token lands as the tutor's first device entry.
        assertEquals("device-push-token", tutor.getAsJsonArray("devices")[0].asJsonObject.get("deviceToken").asString)
        assertEquals("device-push-token", dataManager.getFcmToken())
    }

    @Test
    fun linkFromOutsideGetsAFreshTokenAndOpensItsScreen() {
        signIn("tutor-access-token", "tutor-refresh-token")
        val screen = openLink(DeeplinkNavigator.NOTIFICATIONS)
        assertEquals(NotificationPanelActivity::class.java.name, screen.component!!.className)
        // The link swapped the stored token for a new one, and the next line shows the server
        // holds a session for that token.
        assertNotEquals("tutor-access-token", dataManager.getAccessToken())
        assertTrue(standIn.server.state.getAsJsonArray("sessions").any { it.asJsonObject.get("accessToken").asString == dataManager.getAccessToken() })
    }

    @Test
    fun testLinkFromOutsideOpensTheTestsPageWithTheFreshToken() {
        signIn("student-access-token", "student-refresh-token", student = true)
        val page = openLink("${DeeplinkNavigator.TEST},52")
        assertEquals(CommonWebViewActivity::class.java.name, page.component!!.className)
        // For a TEST link with id 52, the page is the server's baseUrl followed by
        // tests/52/attempts/1, carried in EXTRA_PARAM_ONE; the token extra is the freshly
        // refreshed one.
        assertEquals(standIn.server.baseUrl + "tests/52/attempts/1", page.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE))
        assertEquals(dataManager.getAccessToken(), page.getStringExtra(DeeplinkNavigator.EXTRA_AUTH_TOKEN))
        assertNotEquals("student-access-token", dataManager.getAccessToken())
    }

    @Test
    fun webPageLinkFromOutsideToAnotherSiteOpensWithoutTheToken() {
        signIn("student-access-token", "student-refresh-token", student = true)
        val page = openLink("${DeeplinkNavigator.WEB_VIEW},http://elsewhere.test/page")
        assertEquals(CommonWebViewActivity::class.java.name, page.component!!.className)
        assertEquals("http://elsewhere.test/page", page.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE))
        // An address on another host goes through unchanged and with no auth token extra at all.
        assertNull(page.getStringExtra(DeeplinkNavigator.EXTRA_AUTH_TOKEN))
    }

    @Test
    fun savedSessionClosesBesideABlockedAppAndPassesSocketEventsOn() {
        signIn("tutor-access-token", "tutor-refresh-token")
        // Installs a package labelled Screen Recorder in Robolectric's package manager before the
        // splash starts, so the app finds it among the installed apps.
        shadowOf(ValmeraApplication.getInstance().packageManager).installPackage(PackageInfo().apply {
            packageName = "test.valmera.screenrecorder"
            applicationInfo = ApplicationInfo().apply { packageName = "test.valmera.screenrecorder"; nonLocalizedLabel = "Screen Recorder" }
        })
        val actions = mutableListOf<Any>()
        // Subscribed before the splash starts so no action posted during start-up is missed; every
        // action is collected, not only socket ones.
        ValmeraApplication.getInstance().actionBus.toObservable().subscribe { actions += it }
        Robolectric.buildActivity(KSplashActivity::class.java).setup()
        awaitMain { ShadowToast.getTextOfLatestToast() == "Please uninstall Screen Recorder to use the app" }
        val event = GlobalSocketEvent()
        ValmeraApplication.getInstance().socketEvents.send(event)
        // === requires the action to carry the very event object that was sent, not an equal one.
        awaitMain { actions.any { (it as? AccountViewModel.Companion.Action.SocketEventAction)?.event === event } }
    }
}
