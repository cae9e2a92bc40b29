package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import app.wellenia.util.asCommonCard
import app.wellenia.util.bindCommonCard
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

/** The second info card design (INFO_2). Its data comes as plain JSON: title, heading, description, image and CTA. */
class InfoTwoCard(itemView: View, viewType: Int, mContext: Context, optionsList: ArrayList<WelleNiaModel>) : BaseCardViewHolder(itemView, viewType, mContext) {

    override fun bind(option: WelleNiaModel) {
        bindCommonCard(option.data?.data.asCommonCard())
    }
}
