package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackModel

/** The FeedbackContentRatingCard card's holder: created by WelleNiaAdapter for its card type; it shows nothing yet. */
class FeedbackContentRatingCard(itemView: View, viewType: Int, mContext: Context, optionsList: ArrayList<WelleNiaModel>, updateModel: (Int, CourseFeedbackModel) -> Unit) : BaseCardViewHolder(itemView, viewType, mContext) {

    override fun bind(option: WelleNiaModel) {
    }
}
