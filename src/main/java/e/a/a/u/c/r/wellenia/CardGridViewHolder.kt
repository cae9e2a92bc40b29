/*
 * Binds a grid card. The payload, cast to DynamicCardCommonDataModel, supplies the CTA, the
 * heading and a CardGridAdapter built from its cards and contentType. These are shown in a list
 * given a grid layout manager once in init.
 */
package e.a.a.u.c.r.wellenia

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import dashboard.cards.v2.CardGridAdapter
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel

class CardGridViewHolder(
    itemView: View,
    viewType: Int,
    context: Context,
) : BaseCardViewHolder(itemView, viewType, context) {

    init {
        recyclerView?.layoutManager = gridLayoutManager(context)
    }

    override fun bind(option: WelleNiaModel) {
        val cardDataModel: DynamicCardCommonDataModel? =
            option.data?.data as? DynamicCardCommonDataModel

        bindCta(cardDataModel?.viewAll)
        bindHeading(cardDataModel?.heading,cardDataModel?.headingColor)

        // A null model or null cards list sets the adapter to null, clearing the items from an
        // earlier bind.
        recyclerView?.adapter = cardDataModel?.cards?.let {
            CardGridAdapter(
                it,
                cardDataModel.contentType
            )
        }
    }
}
