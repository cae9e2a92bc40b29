/*
 * Binds the v2 stats tiles card: the heading and its colour come from the StatsTilesData. Its
 * tiles go to a StatsTilesAdapter3 in a horizontal list that is set up once per holder.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesData
import dashboard.cards.v2.StatsTilesAdapter3

/** The stats tiles card, v2 (STATS_TILES_CARD_V2): its heading and a row of tiles, each opening its deeplink. */
class StatsTilesV2Card(itemView: View, viewType: Int, mContext: Context) : BaseCardViewHolder(itemView, viewType, mContext) {

    init {
        recyclerView?.layoutManager = horizontalLayoutManager(mContext)
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? StatsTilesData
        setHeading(model?.heading, model?.headingColor)
        // A missing model still attaches an adapter, with null tiles, rather than leaving the
        // previous one.
        recyclerView?.adapter = StatsTilesAdapter3(context, model?.statsTilesItem)
    }
}
