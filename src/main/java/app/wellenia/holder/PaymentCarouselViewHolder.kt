/*
 * Binds a payment carousel card: a title, an optional CTA, a view-all link and a nested list of
 * payment items. The list setup and both click listeners are created once in init. At click time,
 * the listeners look up the current card in optionsList by this holder's adapter position, so they
 * follow whatever was last bound there. Each click logs a card-click event and then opens the
 * matching deeplink if one is present.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View

import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselCardModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.khal.huvon.R

import app.data.analytics.events.EventTracker
import app.wellenia.presenter.BaseCardViewHolder
import app.common.decoration.SpaceItemDecoration2
import app.utils.DeeplinkNavigator
import dashboard.cards.v2.PaymentItemsAdapter

class PaymentCarouselViewHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    optionsList: ArrayList<WelleNiaModel>
) :
    BaseCardViewHolder(itemView, viewType, mContext) {

    init {
        recyclerView?.layoutManager = layoutManager(mContext)
        // Items are spaced by the 8dp dimension, truncated to whole pixels, with 0 as the second
        // value.
        val mDividerItemDecoration =
            SpaceItemDecoration2(
                mContext.resources.getDimension(R.dimen.ayp_8dp).toInt(),
                0
            )
        recyclerView?.addItemDecoration(mDividerItemDecoration)

        ctaView?.setOnClickListener {
            // getOrNull yields null when the position is out of range, such as NO_POSITION (-1)
            // during a layout change; the click then tracks with null fields and opens nothing.
            val data = optionsList.getOrNull(absoluteAdapterPosition)?.data?.data as PaymentCarouselCardModel?
            EventTracker.trackCardClick(
                mContext,
                -1,
                absoluteAdapterPosition,
                "payment_carousel_card",
                data?.cta,
                data?.cta?.deeplink,
                null,
                data?.title,
                optionsList.getOrNull(absoluteAdapterPosition)?.cacheKey,
                HashMap()
            )
            data?.cta?.deeplink?.let { DeeplinkNavigator.openDeeplink(mContext, it) }
        }

        viewAllView?.setOnClickListener {
            val data = optionsList.getOrNull(absoluteAdapterPosition)?.data?.data as PaymentCarouselCardModel?
            EventTracker.trackCardClick(
                mContext,
                -1,
                absoluteAdapterPosition,
                "payment_carousel_card",
                null,
                data?.viewAll?.deeplink,
                null,
                data?.title,
                optionsList.getOrNull(absoluteAdapterPosition)?.cacheKey,
                HashMap()
            )
            data?.viewAll?.deeplink?.let { DeeplinkNavigator.openDeeplink(mContext, it) }
        }
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? PaymentCarouselCardModel
        bindTitle(model?.title)
        bindViewAll(model?.viewAll)
        if (model?.cta != null) {
            ctaView?.visibility = View.VISIBLE
            ctaView?.text = model.cta?.text
        } else ctaView?.visibility = View.GONE

        // A new adapter is created on each bind, using the position at bind time, and its title is
        // set after it is attached.
        val adapter =
            PaymentItemsAdapter(
                context,
                model?.items, option.cacheKey, absoluteAdapterPosition
            )
        recyclerView?.adapter = adapter
        adapter.setTitle(model?.title)
    }
}
