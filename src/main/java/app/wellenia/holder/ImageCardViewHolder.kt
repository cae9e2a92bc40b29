/*
 * Fills an image card with a heading, a description, an optional call-to-action button, an image
 * and two emblems from a CardResponseModel, and opens deeplinks when the button or image is
 * tapped. bind runs on every reuse of the holder, so each view is set or reset on every call. The
 * companion-object click handlers act only on the binding or holder passed to them.
 */
package app.wellenia.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.CTAModel
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.khal.huvon.R
import layouts.ImageCardBinding
import edu.learning.app.ui.common.helpers.UiHelper
import app.utils.DeeplinkNavigator
import app.utils.ViewUtils

class ImageCardViewHolder(
    private val binding: ImageCardBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(card: CardResponseModel) {
        with(binding) {
            heading.text = card.heading
            ViewUtils.setTextColor(heading, card.headingColor, "black")
            description.text = card.description
            ViewUtils.setTextColor(description, card.descriptionColor, "grey")
            val cta = card.cta
            // Visibility is set before the null check so a reused holder hides a button left from
            // an earlier card.
            this.cta.visibility = if (cta == null) View.GONE else View.VISIBLE
            cta?.let {
                this.cta.text = cta.text
                // A cta whose deeplink is null makes the tap do nothing.
                this.cta.setOnClickListener { onCtaClick(cta, this@ImageCardViewHolder) }
                ViewUtils.setTextColor(this.cta, cta.color, ViewUtils.getColor(root.context, R.color.colorPrimary))
                ViewUtils.setBackgroundColor(this.cta, cta.bgColor, "white")
            }
            // Clears the image left from a previous card when this one has no imageUrl.
            if (card.imageUrl == null) image.setImageDrawable(null)
            card.imageUrl?.let { ViewUtils.loadImage(image, it) }
            if (card.emblem2 == null) {
                emblem2.visibility = View.GONE
            } else {
                emblem2.visibility = View.VISIBLE
                emblem2.text = card.emblem2!!.text
                ViewUtils.setTextColor(emblem2, card.emblem2!!.color, "white")
            }
            // A null or empty icon hides emblem1; the drawable resource is still passed to
            // loadImage along with the possibly null icon.
            emblem1.visibility = UiHelper.visibility(UiHelper.isNotNullOrEmpty(card.emblem1?.icon))
            ViewUtils.loadImage(emblem1, card.emblem1?.icon, R.drawable.ic_play_video_free_content)

            // Cleared first so a reused holder does not keep an earlier card's tap target when
            // this card has no deeplink.
            image.setOnClickListener(null)
            card.deeplink?.let { deeplink ->
                image.setOnClickListener {
                    onImageClick(binding, deeplink)
                }
            }
        }
    }

    companion object {
        private fun onImageClick(binding: ImageCardBinding, deeplink: DeeplinkModel) {
            DeeplinkNavigator.openDeeplink(binding.root.context, deeplink)
        }

        private fun onCtaClick(ctaModel: CTAModel, holder: ImageCardViewHolder) {
            ctaModel.deeplink?.let { DeeplinkNavigator.openDeeplink(holder.binding.root.context, it) }
        }
    }
}
