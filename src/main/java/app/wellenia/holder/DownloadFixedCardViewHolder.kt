/*
 * Binds a fixed download card from a DynamicCardCommonDataModel: title, description, colours,
 * image, background and an optional arrow icon, each with a resource fallback. Tapping anywhere on
 * the item records a card-click event and then opens the CTA deeplink if one exists.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import app.common.isBlankText
import dashboard.extensions.toVisibility
import app.data.analytics.events.EventTracker
import app.wellenia.presenter.BaseCardViewHolder

import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
import co.khal.huvon.R

import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.utils.getColorCompat
import app.utils.loadImage
import app.utils.setBackgroundColorOrDefault
import app.utils.setTextColor

import java.util.HashMap

class DownloadFixedCardViewHolder(itemView: View, viewType: Int, mContext: Context) :
    BaseCardViewHolder(itemView, viewType, mContext) {

  override fun bind(option: WelleNiaModel) {
    // This is a safe cast: a payload of another type yields null, so every field below falls back
    // instead of throwing.
    val cardDataModel = option.data?.data as? DynamicCardCommonDataModel
    titleView?.text = cardDataModel?.title
    descriptionView?.text = cardDataModel?.description

    descriptionView?.visibility = cardDataModel?.description?.isBlankText().toVisibility()

    titleView?.setTextColor(cardDataModel?.color, context.getColorCompat(R.color.colorPrimaryText))
    descriptionView?.setTextColor(cardDataModel?.descriptionColor, context.getColorCompat(R.color.colorSecondaryText))
    imageView.loadImage(cardDataModel?.imageUrl, ContextCompat.getDrawable(context, R.drawable.ic_image))
    containerLayout?.setBackgroundColorOrDefault(cardDataModel?.bgColor, context.getColorCompat(R.color.white))
    arrowView?.visibility = cardDataModel?.cta?.icon?.isBlankText().toVisibility()
    // The arrow image is loaded only when an icon is set; otherwise only its visibility changes.
    cardDataModel?.cta?.icon?.let { arrowView.loadImage(it, ContextCompat.getDrawable(context, R.drawable.ic_chevron_right_black)) }
    // The listener is replaced on each bind, so it always refers to the current model.
    itemView.setOnClickListener { onDownloadCtaClick(cardDataModel, option) }
  }

  private fun onDownloadCtaClick(cardDataModel: DynamicCardCommonDataModel?, model: WelleNiaModel) {
    // Tracking is wrapped so that a failure there is only logged, and the deeplink below still
    // opens.
    try {
      EventTracker.trackCardClick(
          context,
          -1,
          absoluteAdapterPosition,
          "my_download_fixed_card",
          cardDataModel?.cta,
          cardDataModel?.cta?.deeplink,
          null,
          cardDataModel?.title,
          model.cacheKey,
          HashMap()
      )
    } catch (e: Exception) {
      ErrorLogger.log(e)
    }

    cardDataModel?.cta?.deeplink?.let {
      DeeplinkNavigator.openDeeplink(context, it, null)
    }
  }
}
