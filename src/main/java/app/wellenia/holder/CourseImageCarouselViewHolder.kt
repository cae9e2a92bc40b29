/*
 * Binds one course carousel card from a CardResponseModel onto a CarouselItemBinding: a heading
 * and course image, up to five optional emblem slots, a CTA, a price line and a horizontal tag
 * list. Each optional slot is set to GONE when its model part is null and is filled only inside
 * the matching let, so a hidden view may still hold an earlier card's content. A click on the
 * whole row first logs a card-click event, then opens the CTA deeplink if there is one, then
 * reports the click to the adapter callback.
 */
package app.wellenia.holder

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.wellenia.CardResponseModel
import co.khal.huvon.R

import app.data.analytics.events.EventTracker
import app.wellenia.presenter.CardAdapterCallback
import app.wellenia.util.hasText
import app.wellenia.util.isVisible
import app.wellenia.util.isVisibleOrGone
import dashboard.extensions.orFalse
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.util.StrikeThroughHelper
import app.util.getColorCompat
import app.utils.loadImage
import app.util.setBackground
import app.utils.setTextColor
import dashboard.cards.v2.TagsAdapter
import layouts.CarouselItemBinding

class CourseImageCarouselViewHolder(
    val binding: CarouselItemBinding,
    private val adapterCallback: CardAdapterCallback,
    private val screenName: String?
) : RecyclerView.ViewHolder(binding.root) {

    // Falls back to the card type name when no source has been set
    var trackingSource: String? = null
        get() {
            return if (field.isNullOrEmpty()) AppConstants.CardType2.COURSE_IMAGE_CAROUSEL_V2.name else field
        }

    /**
     * Called on each bind; it resets the visibility of every optional slot and replaces the tag
     * adapter and row click listener, so these always follow the latest card.
     */
    fun bind(cardResponseModel: CardResponseModel) {
        binding.run {
            this.tvHeading.setText(cardResponseModel.heading)
            this.ivCourse.loadImage(cardResponseModel.imageUrl, R.drawable.course_placeholder)
            this.layoutEmblem.visibility = isVisibleOrGone(cardResponseModel.emblem != null)
            cardResponseModel.emblem?.let { emblem ->
                this.tvEmblem.setText(emblem.text)
                this.tvEmblem.setTextColor(data = emblem.color, defaultColor = getColorCompat(binding.root.context, R.color.white))
                // The icon view is shown only when the icon string has text, and the image loads
                // under the same test, so a blank icon leaves the view hidden rather than empty.
                this.ivEmblem.visibility = isVisible(emblem.icon.hasText())
                if (emblem.icon.hasText()) this.ivEmblem.loadImage(emblem.icon, R.drawable.shape_rectangle_gray_outline_white_filled_r4)
                this.tvEmblemValue.visibility = isVisible(emblem.value.hasText())
                this.tvEmblemValue.text = emblem.value
                // The rounded white-filled drawable is given emblem.bgColor, with white passed as
                // the default colour.
                ErrorLogger.getDrawable(R.drawable.shape_rectangle_gray_outline_white_filled_r4, binding.root.context).setBackground(this.layoutEmblem, emblem.bgColor, getColorCompat(binding.root.context, R.color.white))
            }

            this.tvCta.visibility = isVisibleOrGone(cardResponseModel.cta != null)
            cardResponseModel.cta?.let { cta ->
                this.tvCta.text = cta.text
                this.tvCta.setTextColor(cta.color, getColorCompat(binding.root.context, R.color.white))
                ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_primary_r8, binding.root.context).setBackground(this.tvCta, cta.bgColor, getColorCompat(binding.root.context, R.color.colorPrimary))
            }

            this.tvEmblem2.visibility = isVisibleOrGone(cardResponseModel.emblem2 != null)
            cardResponseModel.emblem2?.let { emblem2 ->
                this.tvEmblem2.text = emblem2.text
                this.tvEmblem2.setTextColor(emblem2.color, getColorCompat(binding.root.context, R.color.colorPrimaryText))
            }

            this.tvPrice.visibility = isVisibleOrGone(cardResponseModel.emblem3 != null)
            cardResponseModel.emblem3?.let { emblem3 ->
                StrikeThroughHelper.setStrikeThrough(emblem3.isTextStrike.orFalse(), binding.tvPrice)
                this.tvPrice.text = emblem3.text
                this.tvPrice.setTextColor(emblem3.color, getColorCompat(binding.root.context, R.color.colorSecondaryText))

            }

            this.tvEmblem4.visibility = isVisibleOrGone(cardResponseModel.emblem4 != null)
            cardResponseModel.emblem4?.let { emblem4 ->
                this.tvEmblem4.text = emblem4.text
                this.tvEmblem4.setTextColor(emblem4.color, getColorCompat(binding.root.context, R.color.colorSecondaryText))
                // The green rounded background is applied only when bgColor has text; otherwise
                // the view's current background stays as it is.
                if (emblem4.bgColor.hasText()) ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_mild_green_r2, binding.root.context).setBackground(this.tvEmblem4, emblem4.bgColor, getColorCompat(binding.root.context, R.color.color_6FBA00))

            }

            this.layoutEmblem1.visibility = isVisibleOrGone(cardResponseModel.emblem1 != null)
            cardResponseModel.emblem1?.let { emblem1 ->
                this.tvEmblem1.text = emblem1.text
                this.tvEmblem1.setTextColor(emblem1.color, getColorCompat(binding.root.context, R.color.color_FC7C49))
            }
            cardResponseModel.emblem1?.let { emblem1 ->
                emblem1.icon?.let { icon ->
                    this.ivEmblem1.loadImage(icon, null)
                }
            }

            // With no tags the list's adapter is detached, so a recycled row shows no stale tags.
            if (!cardResponseModel.tagsArray.isNullOrEmpty() && cardResponseModel.tagsArray!!.size > 0) {
                this.rvTags.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
                // The tag adapter is built from this card's tags and the card type's value rather
                // than its name.
                val tagsAdapter = TagsAdapter(cardResponseModel.tagsArray, AppConstants.CardType2.COURSE_IMAGE_CAROUSEL_V2.value)
                this.rvTags.adapter = tagsAdapter
            } else {
                this.rvTags.adapter = null
            }

            // The listener is replaced on each bind and captures this call's cardResponseModel, so
            // a click always uses the card bound most recently.
            binding.root.setOnClickListener {
                // Tracking runs inside try/catch, so an exception while building or sending the
                // event is only logged and does not block the navigation and callback below.
                try {
                    val params = HashMap<String, Any>()
                    cardResponseModel.heading?.let {
                        params["heading"] = it
                    }
                    cardResponseModel.subHeading?.let {
                        params["sub_heading"] = it
                    }
                    // absoluteAdapterPosition is read when the click happens, not at bind time;
                    // params holds heading and sub_heading only for the values that are non-null.
                    EventTracker.trackCardClick(
                        binding.root.context,
                        -1,
                        absoluteAdapterPosition,
                        "course_image_carousel_v2_card",
                        cardResponseModel.cta, cardResponseModel.emblem?.deeplink,
                        null, cardResponseModel.title, screenName,
                        params
                    )
                } catch (ex: Exception) {
                    ErrorLogger.log(ex)
                }

                // Navigation happens only when the CTA and its deeplink both exist, while the
                // adapter callback on the next step runs on every click.
                cardResponseModel.cta?.deeplink?.let { deeplinkModel ->
                    DeeplinkNavigator.openDeeplink(binding.root.context, deeplinkModel, null)
                }
                // trackingSource goes through its getter, so an unset source is reported as the
                // card type name.
                adapterCallback.onCardItemClicked(trackingSource, AppConstants.CardType2.CAROUSEL_PURCHASE_CARD_V2.name)
            }
        }
    }
}
