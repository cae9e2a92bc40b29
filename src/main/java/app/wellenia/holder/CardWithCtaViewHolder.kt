/*
 * Fills a heading, an optional call-to-action button, an image and two optional emblems from a
 * CardResponseModel, and makes the button and image open deeplinks. bind runs on every reuse of
 * the holder, so each view it touches is either set or reset. The click handlers sit in the
 * companion object and act only on the binding or holder passed to them.
 */
package app.wellenia.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.khal.huvon.R
import layouts.CardWithCtaBinding
import app.wellenia.presenter.CardAdapterCallback
import app.utils.DeeplinkNavigator
import app.utils.ViewUtils

class CardWithCtaViewHolder(
    val binding: CardWithCtaBinding,
    private val adapterCallback: CardAdapterCallback,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(card: CardResponseModel) {
        with(binding) {
            heading.text = card.heading
            ViewUtils.setTextColor(heading, card.headingColor, "black")
            val cta = card.cta
            // Visibility is set before the null check so a reused holder that showed a button
            // hides it when the new card has no cta.
            this.cta.visibility = if (cta == null) View.GONE else View.VISIBLE
            cta?.let {
                this.cta.text = cta.text
                // The listener captures this card's cta and replaces any earlier one; a cta
                // without a deeplink makes the tap do nothing.
                this.cta.setOnClickListener { onCtaClick(cta, this@CardWithCtaViewHolder) }
                ViewUtils.setTextColor(this.cta, cta.color, ViewUtils.getColor(root.context, R.color.colorPrimary))
                ViewUtils.setBackgroundColor(this.cta, cta.bgColor, "white")
            }
            // Clearing the drawable keeps a reused holder from showing the previous card's image
            // when this card has no imageUrl.
            if (card.imageUrl == null) image.setImageDrawable(null)
            card.imageUrl?.let { ViewUtils.loadImage(image, it) }
            if (card.emblem2 == null) {
                emblem2.visibility = View.GONE
            } else {
                emblem2.visibility = View.VISIBLE
                emblem2.text = card.emblem2!!.text
                ViewUtils.setTextColor(emblem2, card.emblem2!!.color, "white")
            }
            // The emblem shows only when emblem1 and its icon are both non-null; otherwise the run
            // block hides it.
            card.emblem1?.icon?.let {
                emblem1.visibility = View.VISIBLE
                ViewUtils.loadImage(emblem1, it)
            } ?: kotlin.run {
                emblem1.visibility = View.GONE
            }
            // Cleared first so an image left from an earlier card with a deeplink is not still
            // tappable when this card has none.
            image.setOnClickListener(null)
            card.deeplink?.let { deeplink ->
                image.setOnClickListener {
                    onImageClick(binding, deeplink)
                }
            }
        }
    }

    companion object {
        private fun onImageClick(binding: CardWithCtaBinding, deeplink: DeeplinkModel) {
            DeeplinkNavigator.openDeeplink(binding.root.context, deeplink)
        }

        private fun onCtaClick(ctaModel: CTAModel, holder: CardWithCtaViewHolder) {
            ctaModel.deeplink?.let { DeeplinkNavigator.openDeeplink(holder.binding.root.context, it) }
        }
    }
}
