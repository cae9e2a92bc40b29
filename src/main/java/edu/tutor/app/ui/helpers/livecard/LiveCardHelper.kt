/*
 * Builds a dialog from a live card, with its title over a description, and shows it at once with a
 * single OK button that only closes it.
 */
package edu.tutor.app.ui.helpers.livecard

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.khal.huvon.R
import co.valmera.app.data.model.liveClasses.LiveCardModel

/** Shows what a live card says when its user cannot go live now. */
object LiveCardHelper {

    fun showLiveCardInfo(liveCard: LiveCardModel, context: Context, inflater: LayoutInflater) {
        val view = inflater.inflate(R.layout.dialog_live_card_info, null)
        view.findViewById<TextView>(R.id.tv_live_card_title).text = liveCard.title
        // Uses the credits note's message only when description is null; if both are null, the
        // description text is left empty.
        view.findViewById<TextView>(R.id.tv_live_card_description).text =
            liveCard.description ?: liveCard.creditsExhaustedMessage?.message
        AlertDialog.Builder(context).setView(view).setPositiveButton(android.R.string.ok, null).show()
    }
}
