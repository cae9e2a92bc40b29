package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import app.wellenia.presenter.WelleNiaView
import co.valmera.app.data.model.wellenia.Feedback.FeedbackModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

/** The FeedbackInputCard card's holder: created by WelleNiaAdapter for its card type; it shows nothing yet. */
class FeedbackInputCard(itemView: View, viewType: Int, mContext: Context, cardsView: WelleNiaView?, updateModel: (Int, FeedbackModel) -> Unit) : BaseCardViewHolder(itemView, viewType, mContext) {

    override fun bind(option: WelleNiaModel) {
    }
}
