/*
 * Drives the app's login paths from its launcher under Robolectric, which records started
 * activities but does not launch them. Each step clicks a view, and next() waits on the main
 * looper for the queued intent, then builds the activity it names. The rule's server keeps JSON
 * state that tests edit before launch or read afterwards, such as the OTP it sent, its users and
 * sessions, and a request log. What the app saved is read back through the current application's
 * DataManager.
 */
package co.khal.huvon.auth

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import app.data.DataManager
import app.utils.AppConstants
import co.khal.huvon.R
import co.khal.huvon.Screens
import co.khal.huvon.StandIn
import co.khal.huvon.awaitMain
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.checkUser.CheckUserActivity
import co.valmera.app.ui.common.otp.OtpActivity
import co.valmera.app.ui.common.splash.KSplashActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.users

/** Login from the launcher, against the stand-in server: slides, org settings, OTP, verify, sign-up, guest, Truecaller. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh rule and fresh
     * server state.
     */
    @get:Rule
    val standIn = StandIn()

    /**
     * A getter rather than a stored value, because Robolectric makes a new application for each
     * test.
     */
    private val dataManager: DataManager get() = ValmeraApplication.getInstance().dataManager

    private fun launch(): Activity = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()

    /** Builds the screen [from] started last, as Android would, once it has been started. */
    private fun next(from: Activity): Activity {
        // Peeking leaves the intent queued until it appears; nextStartedActivity below then takes
        // it off, so a later call waits for the following start.
        awaitMain { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        // The intent is passed to the built activity so that it reads the same extras it would on
        // a device; asSubclass throws if the named class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<Button>(id).performClick()
    }

    /** From the launcher to the OTP screen for [mobile]; returns it with the OTP the server sent. */
    private fun otpScreenFor(mobile: String): Pair<Activity, String> {
        val splash = launch()
        click(splash, R.id.btn_login)
        val login = next(splash)
        login.findViewById<EditText>(R.id.et_mobile).setText(mobile)
        click(login, R.id.btn_get_otp)
        val otpScreen = next(login)
        // The OTP is read from the newest session on the server, which is the one this send
        // created; last() throws if there is none.
        val otp = standIn.server.state.getAsJsonArray("otpSessions").last().asJsonObject.get("otp").asString
        // Returns only once the OTP screen shows the number, so the caller types into a screen
        // that has finished that step.
        awaitMain { Screens.visibleTexts(otpScreen).any { it.contains(mobile) } }
        return otpScreen to otp
    }

    private fun verify(otpScreen: Activity, otp: String) {
        otpScreen.findViewById<EditText>(R.id.et_otp).setText(otp)
        click(otpScreen, R.id.btn_verify)
    }

    @Test
    fun onboardingSlidesShowWithoutASavedSession() {
        val splash = launch()
        // No session is saved in this test, so the splash stays on the welcome slides and offers
        // both entries.
        awaitMain { Screens.visibleTexts(splash).contains("Welcome to Valmera") }
        assertTrue(Screens.visibleTexts(splash).containsAll(listOf("Login", "Explore as guest")))
    }

    @Test
    fun forceUpdateCheckStopsAnOutdatedVersion() {
        // Set before launch so that the first org setting demands at least 2.0.0; the test expects
        // the app to rank below it and show the update prompt instead of Login.
        standIn.server.state.getAsJsonArray("orgLoginSettings")[0].asJsonObject.addProperty("minVersionName", "2.0.0")
        val splash = launch()
        awaitMain { Screens.visibleTexts(splash).contains("Please update the app to continue") }
        assertFalse(Screens.visibleTexts(splash).contains("Login"))
    }

    @Test
    fun orgSettingsForLoginAreLoadedAndKept() {
        val splash = launch()
        // Waits until the splash has saved org settings with country IN before going to login,
        // whose +91 prefix and the saved time format are then checked.
        awaitMain { dataManager.orgSettings?.data?.countryISO == "IN" }
        click(splash, R.id.btn_login)
        val login = next(splash)
        awaitMain { Screens.visibleTexts(login).contains("+91") }
        assertEquals("hh:mm a", dataManager.timeFormatPref)
    }

    @Test
    fun sendOtpOpensTheOtpScreenForTheNumber() {
        val (otpScreen, _) = otpScreenFor("9000000001")
        val sent = standIn.server.state.getAsJsonArray("otpSessions").last().asJsonObject
        assertEquals("9000000001", sent.get("mobile").asString)
        assertTrue(otpScreen is OtpActivity)
        assertTrue(Screens.visibleTexts(otpScreen).contains("Enter the OTP sent to 9000000001"))
    }

    @Test
    fun verifyOtpSavesTheSessionAndOpensHome() {
        val (otpScreen, otp) = otpScreenFor("9000000001")
        verify(otpScreen, otp)
        val home = next(otpScreen)
        assertTrue(home is HomeActivity)
        assertEquals(AppConstants.AppMode.MODE_LOGGED_IN.type, dataManager.getUserLoggedInMode())
        assertEquals(AppConstants.UserType.TUTOR.value, dataManager.getUserType())
        assertEquals("Asha Tutor", dataManager.getUserName())
        val session = standIn.server.state.getAsJsonArray("sessions").last().asJsonObject
        assertEquals(session.get("accessToken").asString, dataManager.getAccessToken())
    }

    @Test
    fun wrongOtpIsRefusedWithAMessage() {
        val (otpScreen, otp) = otpScreenFor("9000000001")
        // Chooses a code that cannot match: if the sent code is 1111, 2222 is typed, otherwise
        // 1111.
        verify(otpScreen, if (otp == "1111") "2222" else "1111")
        awaitMain { ShadowToast.getTextOfLatestToast() == "The OTP you entered is incorrect" }
        // nextStartedActivity returns null when nothing was started, so after the refusal the OTP
        // screen stays open and no token is stored.
        assertNull(shadowOf(otpScreen).nextStartedActivity)
        assertNull(dataManager.getAccessToken())
    }

    @Test
    fun unknownNumberSignsUpAsTheTypeAndNameGivenAndLandsOnItsHome() {
        // No seeded user has this number, so verifying leads to the check-user screen rather than
        // home.
        val (otpScreen, otp) = otpScreenFor("9000000099")
        verify(otpScreen, otp)
        val checkUser = next(otpScreen)
        assertTrue(checkUser is CheckUserActivity)
        assertTrue(Screens.visibleTexts(checkUser).contains("No account found for 9000000099"))
        click(checkUser, R.id.btn_sign_up)
        val signUp = next(checkUser)
        signUp.findViewById<RadioButton>(R.id.rb_tutor).performClick()
        signUp.findViewById<EditText>(R.id.et_name).setText("Kiran Rao")
        click(signUp, R.id.btn_register)
        assertTrue(next(signUp) is HomeActivity)
        // The new user is the last one users() returns; its id must match the id saved locally.
        val kiran = standIn.server.users().last()
        assertEquals("9000000099", kiran.get("mobile").asString)
        assertEquals("Kiran Rao", kiran.get("name").asString)
        assertEquals(AppConstants.UserType.TUTOR.value, kiran.get("type").asInt)
        assertEquals(kiran.get("id").asInt, dataManager.getUserId())
    }

    @Test
    fun truecallerProfileOfAKnownNumberLogsInWithoutAnOtp() {
        // Set before launch so that the login screen offers the Truecaller button; the checks
        // below tie this number to user 201, a student.
        TruecallerSDK.profile = TrueProfile("Ravi", "Student", "+919000000002", "IN")
        val splash = launch()
        click(splash, R.id.btn_login)
        val login = next(splash)
        assertTrue(Screens.visibleTexts(login).contains("Continue with Truecaller"))
        click(login, R.id.btn_truecaller)
        assertTrue(next(login) is StudentHomeActivity)
        assertEquals(201, dataManager.getUserId())
        assertTrue(standIn.server.state.getAsJsonArray("otpSessions").isEmpty)
    }

    /**
     * Runs after each test, because the profile is static and would otherwise carry into later
     * tests.
     */
    @After
    fun signOutOfTruecaller() {
        TruecallerSDK.profile = null
    }

    @Test
    fun userWhoHasNotSignedUpIsRegisteredWithTheOtp() {
        // This number belongs to user 301, who has not signed up yet; verifying registers that
        // user and sets signedUp to 1.
        val (otpScreen, otp) = otpScreenFor("9000000003")
        verify(otpScreen, otp)
        val home = next(otpScreen)
        assertTrue(home is StudentHomeActivity)
        assertEquals(301, dataManager.getUserId())
        val meera = standIn.server.state.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("id").asInt == 301 }
        assertEquals(1, meera.get("signedUp").asInt)
        assertTrue(standIn.server.log.any { it.path == "v2/users/register" })
    }

    @Test
    fun guestLoginOpensTheStudentsHome() {
        // Guest login needs no number or OTP; the splash's guest button alone leads to the student
        // home.
        val splash = launch()
        click(splash, R.id.btn_guest)
        val home = next(splash)
        assertTrue(home is StudentHomeActivity)
        assertEquals(AppConstants.UserType.GUEST.value, dataManager.getUserType())
        assertEquals(AppConstants.AppMode.MODE_LOGGED_IN.type, dataManager.getUserLoggedInMode())
    }
}
