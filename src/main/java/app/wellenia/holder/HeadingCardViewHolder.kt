/*
 * Binds a heading card whose data is a DynamicCardCommonDataModel: a heading, an optional CTA with
 * icon, the container's margins and background, and a nested list of category cards built by
 * CategoryCardAdapter. One tracking map is built on each bind from the cache key, heading,
 * position and CTA deeplink parts. The CTA click listener and the adapter both receive that same
 * map instance.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
import co.khal.huvon.R

import app.wellenia.presenter.CardAdapterCallback
import app.wellenia.presenter.BaseCardViewHolder
import app.wellenia.util.hasText
import app.wellenia.util.isVisible
import app.util.getColorCompat
import app.utils.loadImage
import app.utils.setBackgroundColorOrDefault
import app.utils.setTextColor
import dashboard.cards.v2.CategoryCardAdapter

class HeadingCardViewHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    private val screenType: String?,
    private val adapterCallback: CardAdapterCallback
) :
    BaseCardViewHolder(itemView, viewType, mContext) {

    /**
     * The nested list's layout manager is set once when the holder is created, so bind only swaps
     * the adapter.
     */
    init {
        recyclerView?.layoutManager = layoutManager(mContext)
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? DynamicCardCommonDataModel
        setHeading(model?.heading, model?.headingColor)

        val map: HashMap<String, Any> = HashMap()
        option.cacheKey?.let { map["cache_key"] = it }
        model?.heading?.let { map["heading_text"] = it }
        // The position is captured when bind runs, not when a click happens.
        map["vertical_position"] = absoluteAdapterPosition
        model?.cta?.deeplink?.apply {
            paramOne?.let {
                map["category_deeplink_param_one"] = it
            }
            paramTwo?.let {
                map["category_deeplink_param_two"] = it
            }
            screen?.let {
                map["category_deeplink_screen"] = it
            }
            paramThree?.let {
                map["category_deeplink_param_three"] = it
            }
        }

        ctaLayout?.visibility = isVisible(model?.cta != null)
        ctaTextView?.text = model?.cta?.text
        ctaTextView?.let {
            // When the CTA has no colour text, the view's current text colour is left unchanged.
            if (model?.cta?.color.hasText()) it.setTextColor(model?.cta?.color, getColorCompat(context, R.color.colorPrimary))
        }
        iconView?.visibility = isVisible(model?.cta?.icon != null)
        if (model?.cta?.icon.hasText()) iconView?.loadImage(model?.cta?.icon, R.drawable.ic_baseline_keyboard_arrow_down_24)
        ctaLayout?.setOnClickListener {
            // The clicked CTA text is added to the shared tracking map
            model?.cta?.text?.let {
                map["category_text"] = it
            }
            model?.cta?.deeplink?.let { deeplinkModel ->
                adapterCallback.onDeeplinkClicked(deeplinkModel, map)
            }
        }

        // Only on SCREEN_STORE does the container get an 8sdp top and bottom margin; on other
        // screens the existing params are written back unchanged.
        val margin = itemView.context.resources.getDimensionPixelSize(R.dimen._8sdp)
        val layoutParams =
            containerLayout?.layoutParams as LinearLayout.LayoutParams
        if (screenType == "SCREEN_STORE") {
            layoutParams.setMargins(0, if (screenType == "SCREEN_STORE") margin else 0, 0, margin)
        }
        containerLayout?.layoutParams = layoutParams
        containerLayout?.setBackgroundColorOrDefault(model?.bgColor, getColorCompat(context, R.color.white))

        val cards: ArrayList<CardResponseModel> = ArrayList()
        model?.cards?.let {
            cards.addAll(it)
        }
        // viewAll is appended as a final placeholder card that carries only that field; for
        // example, three cards plus a viewAll give the adapter four items.
        model?.viewAll?.let {
            val card = CardResponseModel()
            card.viewAll = it
            cards.add(card)
        }

        val adapter =
            CategoryCardAdapter(context, cards, adapterCallback, option.cacheKey, map)
        recyclerView?.adapter = adapter
    }
}
