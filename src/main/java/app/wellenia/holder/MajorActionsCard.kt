package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

/** The MajorActionsCard card's holder: created by WelleNiaAdapter for its card type; it shows nothing yet. */
class MajorActionsCard(itemView: View, viewType: Int, mContext: Context, sourceKey: String?) : BaseCardViewHolder(itemView, viewType, mContext) {

    override fun bind(option: WelleNiaModel) {
    }
}
