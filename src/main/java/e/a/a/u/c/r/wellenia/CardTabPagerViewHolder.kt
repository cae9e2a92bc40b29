/*
 * Binds a tabbed card. The heading, the cta link (passed as view-all) and the background colour
 * are applied, then a CardTabPagerAdapter over the cards replaces the view pager's adapter. The
 * tab layout is linked to the pager once in init, so bind only updates the tab count and the
 * adapter.
 */
package e.a.a.u.c.r.wellenia

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import app.wellenia.presenter.CardAdapterCallback
import dashboard.cards.v2.CardTabPagerAdapter
import app.utils.ViewUtils
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
import co.khal.huvon.R

class CardTabPagerViewHolder(
    itemView: View,
    viewType: Int,
    context: Context,
    @JvmField val adapterCallback: CardAdapterCallback
) : BaseCardViewHolder(itemView, viewType, context) {

    init {
        tabLayout?.setupWithViewPager(viewPager, true)
    }

    override fun bind(option: WelleNiaModel) {
        val cardDataModel: DynamicCardCommonDataModel? =
            option.data?.data as? DynamicCardCommonDataModel

        bindHeading(cardDataModel?.heading, cardDataModel?.headingColor)
        bindViewAll(cardDataModel?.cta)

        containerLayout?.let {
            // White is supplied as the fallback colour for the card's bgColor.
            ViewUtils.setBackgroundColor(
                it, cardDataModel?.bgColor, ViewUtils.getColor(
                    context, R.color.white
                )
            )
        }

        // Built on every bind, even when cards is null; absoluteAdapterPosition is this holder's
        // position in the outer list at bind time.
        val cardTabPagerAdapter = CardTabPagerAdapter(
            context,
            cardDataModel?.cards,
            adapterCallback,
            option.cacheKey,
            absoluteAdapterPosition
        )
        cardTabPagerAdapter.setTitle(cardDataModel?.heading)
        // Null cards count as 0 tabs; for example, four cards give 4.
        setTabCount(cardDataModel?.cards?.size ?: 0)
        viewPager?.adapter = cardTabPagerAdapter
    }

}
