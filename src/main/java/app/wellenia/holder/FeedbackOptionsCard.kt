package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import co.valmera.app.data.model.wellenia.Feedback.FeedbackModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

/** The FeedbackOptionsCard card's holder: created by WelleNiaAdapter for its card type; it shows nothing yet. */
class FeedbackOptionsCard(itemView: View, viewType: Int, mContext: Context, updateModel: (Int, FeedbackModel) -> Unit, optionsList: ArrayList<WelleNiaModel>) : BaseCardViewHolder(itemView, viewType, mContext) {

    override fun bind(option: WelleNiaModel) {
    }
}
