/*
 * Tests buying SMS and live-class minutes through the SMS_RECHARGE deeplink, and picking a
 * language through the SETTINGS deeplink. PaymentGateway.answer decides whether a payment
 * succeeds: a null id counts as unpaid. A test sets the answer before clicking Recharge, and
 * @After resets both the answer and the default locale so tests do not affect each other.
 */
package co.khal.huvon.notifications

import android.widget.EditText
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.khal.huvon.StandIn
import co.khal.huvon.videostore.Videostore.awaitText
import co.khal.huvon.videostore.Videostore.findText
import co.khal.huvon.videostore.Videostore.tapRow
import co.khal.huvon.awaitMain
import co.valmera.app.payment.PaymentGateway
import co.valmera.app.ui.common.settings.SettingsActivity
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.array
import java.util.Locale

/** Buying SMS and live-class minutes (SMS_RECHARGE deeplink), and the language list (SETTINGS deeplink). */
@RunWith(RobolectricTestRunner::class)
class RechargeAndLanguageTest {

    @get:Rule
    val standIn = StandIn()

    /**
     * The default locale is captured when the test class is created, before any test changes it,
     * so reset() can restore it.
     */
    private val english = Locale.getDefault()

    @After
    fun reset() {
        // Resets to an answer that always returns null, so an unpaid payment is the default for
        // the next test.
        PaymentGateway.answer = { _, _ -> null }
        Locale.setDefault(english)
    }

    /**
     * Signs in as a tutor, opens the recharge screen (the first param chooses what is bought) and
     * enters the number of units.
     */
    private fun recharge(one: String?, units: String): SmsRechargeActivity {
        Notifications.signIn(student = false)
        val activity = Notifications.open(SmsRechargeActivity::class.java, DeeplinkNavigator.SMS_RECHARGE, one)
        activity.findViewById<EditText>(R.id.et_recharge_units).setText(units)
        return activity
    }

    @Test
    fun smsRechargeIsRecordedOnlyOnceThePaymentIsPaid() {
        val activity = recharge(null, "100")
        awaitText(activity, "120 SMS left · 25 per SMS")
        findText(activity.window.decorView, "Recharge")!!.performClick()
        // The payment returned null, so the app shows a not-completed message and no recharge is
        // stored.
        awaitText(activity, activity.getString(R.string.payment_not_completed))
        assertEquals(0, standIn.server.array("recharges").size())

        // Pays only for the exact amount: 100 SMS at 25 each is 2500, so any other amount would
        // stay unpaid.
        PaymentGateway.answer = { _, amount -> if (amount == 2500L) "pay_1" else null }
        findText(activity.window.decorView, "Recharge")!!.performClick()
        // The balance goes from 120 to 220 after the 100 SMS are bought.
        awaitText(activity, "220 SMS left · 25 per SMS")
        assertTrue(activity.getString(R.string.recharge_success) in co.khal.huvon.Screens.visibleTexts(activity))
    }

    @Test
    fun liveMinutesRechargeSendsTheMinutesAsCredits() {
        PaymentGateway.answer = { _, _ -> "pay_2" }
        // The first param "LIVE" switches the screen to minutes: 300 left, at 100 per minute.
        val activity = recharge("LIVE", "50")
        awaitText(activity, "300 minutes left · 100 per minute")
        findText(activity.window.decorView, "Recharge")!!.performClick()
        awaitText(activity, "350 minutes left · 100 per minute")
        // The stored recharge records the 50 minutes as its credits, and the balance moves from
        // 300 to 350.
        assertEquals(50, standIn.server.array("recharges")[0].asJsonObject.get("credits").asInt)
    }

    @Test
    fun pickingALanguageShowsTheAppInIt() {
        val activity = Notifications.open(SettingsActivity::class.java, DeeplinkNavigator.SETTINGS)
        awaitText(activity, "English")
        tapRow(activity, "हिन्दी")
        // Waits until the app has switched the default locale, then checks that the application's
        // resources use it too.
        awaitMain { Locale.getDefault().language == "hi" }
        assertEquals("hi", activity.applicationContext.resources.configuration.locales[0].language)
    }
}
