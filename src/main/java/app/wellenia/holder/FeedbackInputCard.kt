/*
 * Binds the written feedback card from a FeedbackModel. The field shows the saved text, with the
 * description as its hint, and the CTA sends it. Sending stores the trimmed text, sets disabled
 * and reports the model to updateModel. A later bind of that disabled model locks the field and
 * hides the CTA.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import android.widget.EditText
import app.wellenia.presenter.BaseCardViewHolder
import app.wellenia.presenter.WelleNiaView
import co.khal.huvon.R
import co.valmera.app.data.model.wellenia.Feedback.FeedbackModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

/**
 * The written feedback card (FEEDBACK_INPUT): the user writes and sends a text, reported back with
 * updateModel; once sent the card shows it and takes no more.
 */
class FeedbackInputCard(itemView: View, viewType: Int, mContext: Context, cardsView: WelleNiaView?, private val updateModel: (Int, FeedbackModel) -> Unit) : BaseCardViewHolder(itemView, viewType, mContext) {

    private val input: EditText = itemView.findViewById(R.id.card_input)

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? FeedbackModel
        setHeading(model?.heading, null)
        input.hint = model?.description
        input.setText(model?.text)
        val sent = model?.disabled == true
        input.isEnabled = !sent
        ctaView?.visibility = if (sent) View.GONE else View.VISIBLE
        ctaView?.setOnClickListener {
            val text = input.text.toString().trim()
            // Blank or whitespace-only input does nothing, so this tap never marks the model as
            // sent with empty text.
            if (model != null && text.isNotEmpty()) {
                model.text = text
                model.disabled = true
                updateModel(absoluteAdapterPosition, model)
            }
        }
    }
}
