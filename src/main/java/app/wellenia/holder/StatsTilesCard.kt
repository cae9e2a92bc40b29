/*
 * Binds the stats tiles card from a StatsTilesData: the heading with its colour, the container
 * background, and the tiles. A StatsTilesAdapter shows the tiles in a horizontal list and also
 * gets sourceKey, the holder's position and the cacheKey.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import app.utils.getColorCompat
import app.utils.setBackgroundColorOrDefault
import app.wellenia.presenter.BaseCardViewHolder
import co.khal.huvon.R
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesData
import dashboard.cards.v2.StatsTilesAdapter

/** The stats tiles card (STATS_TILES_CARD): its heading and a row of tiles, each opening its deeplink. */
class StatsTilesCard(itemView: View, viewType: Int, mContext: Context, private val sourceKey: String?) : BaseCardViewHolder(itemView, viewType, mContext) {

    init {
        recyclerView?.layoutManager = horizontalLayoutManager(mContext)
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? StatsTilesData
        setHeading(model?.heading, model?.headingColor)
        // Set on every bind, with white passed as the fallback for when bgColor gives no colour,
        // so a recycled holder does not keep the previous card's background.
        containerLayout?.setBackgroundColorOrDefault(model?.bgColor, context.getColorCompat(R.color.white))
        recyclerView?.adapter = StatsTilesAdapter(context, model?.statsTilesItem, sourceKey, absoluteAdapterPosition, option.cacheKey)
    }
}
