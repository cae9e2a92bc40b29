/*
 * Shared helpers for the course tests: they set a session, build deeplink intents, start
 * activities through Robolectric and find views by walking the window's view tree.
 */
package co.khal.huvon.course

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import co.khal.huvon.Screens
import co.khal.huvon.awaitMain
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import org.robolectric.Robolectric

/** Signs the seeded tutor or student in, as the login screens leave the session. */
fun signIn(tutor: Boolean) {
    val dataManager = ValmeraApplication.getInstance().getDataManager()
    dataManager.accessToken = if (tutor) "tutor-access-token" else "student-access-token"
    dataManager.userType = (if (tutor) AppConstants.UserType.TUTOR else AppConstants.UserType.STUDENT).value
}

/** The intent a home card's deeplink opens, as DeeplinkNavigator builds it. */
fun deeplink(screen: String, paramOne: String?, paramTwo: String? = null): Intent =
    DeeplinkNavigator.getIntent(ValmeraApplication.getInstance(), DeeplinkModel().apply {
        this.screen = screen; this.paramOne = paramOne; this.paramTwo = paramTwo
    })!!

/** Starts the screen [intent] names, as Android would, and returns it. */
fun open(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

fun Activity.texts(): List<String> = Screens.visibleTexts(this)

/** Waits until the screen shows [text]. */
fun Activity.awaitText(text: String) = awaitMain { texts().any { it.contains(text) } }

/**
 * The label must match exactly, and first throws when no button in the window has it.
 */
fun Activity.clickButton(label: String) = views<Button>().first { it.text.toString() == label }.performClick()

/**
 * index counts EditTexts in the depth-first order that collect returns.
 */
fun Activity.type(text: String, index: Int = 0) = views<EditText>()[index].setText(text)

inline fun <reified T : View> Activity.views(): List<T> = collect(window.decorView).filterIsInstance<T>()

/**
 * Depth first with each parent before its children, so views come out in layout order.
 */
fun collect(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { collect(view.getChildAt(it)) } else emptyList()
