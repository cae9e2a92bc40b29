/*
 * Binds a list card. The payload, cast to DynamicCardCommonDataModel, supplies its CTA, its
 * heading and a CardListAdapter over its cards and contentType. These are shown in a list given a
 * linear layout manager once in init.
 */
package e.a.a.u.c.r.wellenia

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import app.wellenia.presenter.CardAdapterCallback
import dashboard.cards.v2.CardListAdapter
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel

class CardListViewHolder(
    itemView: View,
    viewType: Int,
    context: Context,
    @JvmField val adapterCallback: CardAdapterCallback
) : BaseCardViewHolder(itemView, viewType, context) {

    init {
        recyclerView?.layoutManager = linearLayoutManager(context)
    }

    override fun bind(option: WelleNiaModel) {
        val data : DynamicCardCommonDataModel?=option.data?.data as? DynamicCardCommonDataModel

        bindCta(data?.cta)
        bindHeading(data?.heading,data?.headingColor)

        // Null data or null cards set the adapter to null, clearing the items from an earlier
        // bind.
        recyclerView?.adapter=
            data?.let {
                data.cards?.let { it1 ->
                    CardListAdapter(it1, data.contentType, adapterCallback)
                }
            }

    }

}
