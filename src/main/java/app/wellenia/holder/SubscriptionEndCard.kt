package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

/** The SubscriptionEndCard card's holder: created by WelleNiaAdapter for its card type; it shows nothing yet. */
class SubscriptionEndCard(itemView: View, viewType: Int, mContext: Context) : BaseCardViewHolder(itemView, viewType, mContext) {

    override fun bind(option: WelleNiaModel) {
    }
}
