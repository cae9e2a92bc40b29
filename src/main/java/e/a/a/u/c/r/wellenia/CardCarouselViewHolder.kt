/*
 * Binds a carousel card. The item's payload is cast to DynamicCardCommonDataModel, and its
 * heading, view-all link and background colour are applied to the inherited views. Its cards feed
 * a CourseImageCarouselAdapter. The layout manager is set once in init, so each bind only swaps
 * the adapter while the holder is reused.
 */
package e.a.a.u.c.r.wellenia

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import app.wellenia.presenter.CardAdapterCallback
import dashboard.cards.v2.CourseImageCarouselAdapter
import app.utils.ViewUtils
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
import co.khal.huvon.R

class CardCarouselViewHolder(
    itemView: View,
    viewType: Int,
    context: Context,
    @JvmField val adapterCallback: CardAdapterCallback
) : BaseCardViewHolder(itemView, viewType, context) {

    init {
        recyclerView?.layoutManager = linearLayoutManager(context)
    }

    override fun bind(option: WelleNiaModel) {
        // The as? cast yields null when the payload is missing or of another type, so the later
        // steps receive nulls rather than throwing.
        val cardDataModel: DynamicCardCommonDataModel? =
            option.data?.data as? DynamicCardCommonDataModel

        bindHeading(cardDataModel?.heading, cardDataModel?.headingColor)
        bindViewAll(cardDataModel?.viewAll)

        containerLayout?.let {
            // White is supplied as the fallback colour for the card's bgColor.
            ViewUtils.setBackgroundColor(
                it, cardDataModel?.bgColor, ViewUtils.getColor(
                    context, R.color.white
                )
            )
        }

        // A new adapter is built only when both the model and its cards list are non-null;
        // otherwise the recycler's current adapter is left as it is.
        cardDataModel?.let{
            it.cards?.let {
                recyclerView?.run {
                    adapter = CourseImageCarouselAdapter(
                        it, adapterCallback, option.cacheKey
                    ).apply {
                        // cardDataModel is a local val already null-checked by the outer let, so
                        // its heading is read without a safe call.
                        cardType = cardDataModel.heading
                    }
                }
            }
        }

    }
}
