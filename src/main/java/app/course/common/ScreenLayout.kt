/*
 * Each helper builds its view with the activity as context, appends it to root through add and
 * returns it. Views therefore stack top to bottom in call order, and callers keep references to
 * fill or read later.
 */
package app.course.common

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/** The plain vertical layout the course and coupon screens build in code: texts, inputs and buttons. */
class ScreenLayout(private val activity: Activity) {

    val root: LinearLayout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }

    fun text(value: CharSequence? = null): TextView = add(TextView(activity).apply { text = value })

    fun input(hint: String): EditText = add(EditText(activity).apply { this.hint = hint })

    fun button(label: String, onClick: () -> Unit): Button =
        add(Button(activity).apply { text = label; setOnClickListener { onClick() } })

    fun <T : View> add(view: T): T {
        root.addView(view)
        return view
    }

    /** Puts the layout on the screen, scrolling. */
    fun show() {
        // Wraps root in a new ScrollView on every call; a view can have one parent, so a second
        // call would make Android reject adding root again, and show works once per layout.
        activity.setContentView(ScrollView(activity).apply { addView(root) })
    }
}
