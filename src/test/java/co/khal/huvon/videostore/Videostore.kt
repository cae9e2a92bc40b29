/*
 * Helpers shared by the videostore Robolectric tests. signInStudent writes a student's token, id
 * 201 and user type into the app's DataManager. open builds its launch intent through
 * DeeplinkNavigator. The text helpers walk the live view tree and count only TextViews that are
 * shown and whose whole text equals the target.
 */
package co.khal.huvon.videostore

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.DataManager
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import co.khal.huvon.Screens
import co.khal.huvon.awaitMain
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import org.robolectric.Robolectric

/** What the videostore tests share: a signed-in session, deeplink launches and row taps. */
object Videostore {

    /**
     * Because this is a getter, each use reads the current application's DataManager instead of
     * one cached when the object loaded.
     */
    val dataManager: DataManager get() = ValmeraApplication.getInstance().dataManager

    fun signInStudent() {
        dataManager.accessToken = "student-access-token"
        dataManager.userId = 201
        dataManager.userType = AppConstants.UserType.STUDENT.value
    }

    /** Opens a deeplink's screen as the app does (DeeplinkNavigator's intent), started and shown. */
    fun <T : Activity> open(type: Class<T>, screen: String, one: String? = null, two: String? = null): T {
        val deeplink = DeeplinkModel().apply { this.screen = screen; paramOne = one; paramTwo = two }
        // The !! turns a null intent for this deeplink into a failing test.
        val intent = DeeplinkNavigator.getIntent(ValmeraApplication.getInstance(), deeplink)!!
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun showsText(activity: Activity, text: String): Boolean = Screens.visibleTexts(activity).contains(text)

    fun awaitText(activity: Activity, text: String) = awaitMain { showsText(activity, text) }

    /** Taps the list row that shows [text]. */
    fun tapRow(activity: Activity, text: String) {
        val list = lists(activity.window.decorView).firstOrNull { findText(it, text) != null } ?: throw AssertionError("no row shows $text")
        var view: View = findText(list, text)!!
        // The climb stops at the list's direct child, the row, and clicks it. !== checks identity,
        // so the parent must be this very list.
        while (view.parent !== list) view = view.parent as View
        view.performClick()
    }

    /**
     * The search is depth-first in child order, so tapRow's firstOrNull picks the earliest list. A
     * RecyclerView's own children are not searched for nested lists.
     */
    private fun lists(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun findText(view: View, text: String): View? {
        // isShown also rejects a matching TextView whose ancestor is hidden. The first match found
        // depth-first is returned.
        if (view is TextView && view.text.toString() == text && view.isShown) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
