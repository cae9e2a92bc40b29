/*
 * Binds a card whose cards are paged in a view pager linked to an image tab strip. The heading,
 * description and an optional background image are applied, then a PurchaseCourseCardAdapter over
 * the cards replaces the pager's adapter. The strip is tied to the pager once in init.
 */
package e.a.a.u.c.r.wellenia

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import app.wellenia.presenter.CardAdapterCallback
import dashboard.cards.v2.PurchaseCourseCardAdapter
import app.wellenia.util.hasText
import dashboard.extensions.toVisibility
import app.utils.ViewUtils
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
import co.khal.huvon.R

class CardImageTabsViewHolder(
    itemView: View,
    viewType: Int,
    context: Context,
    @JvmField val adapterCallback: CardAdapterCallback
) : BaseCardViewHolder(itemView, viewType, context) {

    init {
        imageTabLayout?.setupWithViewPager(viewPager, true)
    }

    override fun bind(option: WelleNiaModel) {
        val cardDataModel: DynamicCardCommonDataModel? =
            option.data?.data as? DynamicCardCommonDataModel

        bindHeading(cardDataModel?.heading, cardDataModel?.headingColor)
        bindDescription(cardDataModel?.description, cardDataModel?.descriptionColor)

        // Visibility follows whether bgImage has text. The load below runs for any non-null
        // bgImage, with course_placeholder as the placeholder.
        bgImageView?.visibility = (cardDataModel?.bgImage?.hasText()).toVisibility()
        cardDataModel?.bgImage?.let { ViewUtils.loadImage(bgImageView, it, R.drawable.course_placeholder) }

        // absoluteAdapterPosition is this holder's position in the outer list at bind time.
        val cardTabPagerAdapter = PurchaseCourseCardAdapter(
            context,
            cardDataModel?.cards,
            adapterCallback,
            option.cacheKey,
            absoluteAdapterPosition
        )
        cardTabPagerAdapter.setScreenName(cardDataModel?.heading)
        // Null cards give a tab count of 0; for example, three cards give 3.
        setImageTabCount(cardDataModel?.cards?.size ?: 0)
        viewPager?.adapter = cardTabPagerAdapter
    }

}
