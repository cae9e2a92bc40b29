/*
 * Puts a note's message on a text view, and hides the view so it takes no space when that message
 * is null or empty.
 */
package edu.tutor.app.ui.helpers.credits

import android.content.Context
import android.view.View
import android.widget.TextView
import co.valmera.app.data.model.liveClasses.CreditsExhaustedMessage

/** Shows a live-credits note on a text view, or hides the view when the note has no text. */
object CreditsTextHelper {

    fun bindCreditsInfo(textView: TextView, message: CreditsExhaustedMessage, context: Context) {
        textView.text = message.message
        textView.visibility = if (message.message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
