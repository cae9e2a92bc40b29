package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

/** The KycChangeCard card's holder: created by WelleNiaAdapter for its card type; it shows nothing yet. */
class KycChangeCard(itemView: View, viewType: Int, mContext: Context, optionsList: ArrayList<WelleNiaModel>) : BaseCardViewHolder(itemView, viewType, mContext) {

    override fun bind(option: WelleNiaModel) {
    }
}
