package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import app.wellenia.presenter.CardAdapterCallback
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

/** The AdvertisementCard card's holder: created by WelleNiaAdapter for its card type; it shows nothing yet. */
class AdvertisementCard(itemView: View, viewType: Int, mContext: Context, sourceKey: String?, adapterCallback: CardAdapterCallback) : BaseCardViewHolder(itemView, viewType, mContext) {

    override fun bind(option: WelleNiaModel) {
    }
}
