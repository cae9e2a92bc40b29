/*
 * Collects the texts shown in an activity's window by walking its view tree depth first; AppStart
 * uses it to print screens and to wait for the Login button.
 */
package co.khal.huvon

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Reads what a screen shows: the texts of its visible TextViews (buttons included), in layout order. */
object Screens {

    fun visibleTexts(activity: Activity): List<String> = visibleTexts(activity.window.decorView)

    fun visibleTexts(view: View): List<String> {
        // isShown is false when the view or any ancestor is not visible, so a hidden group drops
        // its whole subtree; blank texts are skipped below.
        if (!view.isShown) return emptyList()
        val texts = mutableListOf<String>()
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts += visibleTexts(view.getChildAt(i))
        return texts
    }
}
