/*
 * Shows a titled grid of stat tiles on a tinted background. The grid layout manager is set once in
 * init, and each bind makes a new StatsTilesAdapter2 for the bound items.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesData
import co.khal.huvon.R
import app.wellenia.presenter.BaseCardViewHolder
import dashboard.cards.v2.StatsTilesAdapter2
import app.utils.ViewUtils

class StatsTilesViewHolder(itemView: View, type: Int, mContext: Context) : BaseCardViewHolder(itemView, type, mContext) {

    init {
        getRecyclerView()?.layoutManager = createGridLayoutManager(mContext)
    }

    override fun bind(option: WelleNiaModel) {
        // The safe cast yields null for any other payload type, so the views get null heading,
        // colour and items rather than throwing.
        val model = option.data?.data as? StatsTilesData
        setHeading(model?.heading, model?.headingColor)
        getRootLayout()?.let {
            ViewUtils.setBackgroundColor(it, model?.bgColor, ViewUtils.getColor(context, R.color.white))
        }
        val adapter = StatsTilesAdapter2(
            mContext = context,
            items = model?.statsTilesItem,
            sourceName = option.cacheKey,
            cardPosition = absoluteAdapterPosition,
        )
        // The heading is set on the adapter after it is built and before the adapter is attached.
        adapter.sourceTag = model?.heading
        getRecyclerView()?.adapter = adapter
    }
}
