/*
 * Binds the major actions card: the title comes from the ActionCarouselModel, and the whole model
 * goes to an ActionCarouselAdapter in a horizontal list, together with sourceKey, cacheKey and the
 * holder's position.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import dashboard.cards.v2.ActionCarouselAdapter

/** The major actions card (ACTION_CAROUSEL): its title and a row of actions, each opening its deeplink. */
class MajorActionsCard(itemView: View, viewType: Int, mContext: Context, private val sourceKey: String?) : BaseCardViewHolder(itemView, viewType, mContext) {

    init {
        recyclerView?.layoutManager = horizontalLayoutManager(mContext)
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? ActionCarouselModel
        setTitle(model?.title)
        // Without a model the adapter is set to null, so a recycled holder does not keep showing
        // the previous card's actions.
        recyclerView?.adapter = model?.let { ActionCarouselAdapter(context, it, sourceKey, option.cacheKey, absoluteAdapterPosition) }
    }
}
