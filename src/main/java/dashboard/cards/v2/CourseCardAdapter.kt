/*
 * Binds a nullable list of course cards into RecyclerView rows. Each row is inflated from
 * CourseCardBinding and filled by the holder's bind with a heading, a thumbnail, four optional
 * emblem views, a horizontal tag list and a divider. The inner holder reads the adapter's context,
 * cards and callback directly. A row click first reports to the callback with sourceName, then
 * opens the card's deeplink if the clicked position still maps to a card that has one.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wellenia.presenter.CardAdapterCallback
import dashboard.extensions.toVisibility
import app.wellenia.util.hasText
import dashboard.extensions.orFalse
import dashboard.extensions.toVisibility
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.khal.huvon.R
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.util.StrikeThroughHelper
import app.utils.setTextColor
import utils.applyTintedBackground
import utils.getColorHex
import app.utils.loadImage
import layouts.CourseCardBinding

class CourseCardAdapter(
    private val context: Context,
    private val cards: ArrayList<CardResponseModel>?,
    private val callback: CardAdapterCallback,
) : RecyclerView.Adapter<CourseCardAdapter.CourseCardViewHolder>() {

    /**
     * Setting null or "" still stores that value, but every read returns the card type's name
     * instead; for example, after sourceName = "" the getter yields
     * RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.
     */
    var sourceName: String? = null
        get() = if (!field.isNullOrEmpty()) field else AppConstants.CardType2.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.name

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder is not reached for it.
        return cards?.size ?: 0
    }

    override fun onBindViewHolder(
        holder: CourseCardViewHolder,
        position: Int
    ) {
        // get throws for a position outside the list, while a null list yields a null card; bind
        // accepts null and passes false to each emblem's visibility.
        holder.bind(cards?.get(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CourseCardViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = CourseCardBinding.inflate(LayoutInflater.from(context), parent, false)
        return CourseCardViewHolder(view)
    }

    inner class CourseCardViewHolder(val binding: CourseCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is installed once per holder, not per bind, so the click handler reads
            // the holder's position when the click happens rather than when the row was bound.
            itemView.setOnClickListener {
                onItemClick(this@CourseCardAdapter, this, it)
            }
        }

        // Handle click events for a list item
        private fun onItemClick(
            adapter: CourseCardAdapter,
            holder: CourseCardViewHolder,
            view: View
        ) {

            // The callback runs before the card lookup, so it fires even when no card or deeplink
            // is found.
            callback.onCardClicked(
                sourceName,
                AppConstants.CardType2.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.name
            )

            // An invalid absoluteAdapterPosition finds no card here; a missing deeplink simply
            // skips navigation.
            adapter.cards?.getOrNull(holder.absoluteAdapterPosition)?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(adapter.context, it, null)
            }
        }

        fun bind(card: CardResponseModel?) {

            val context = context

            with(binding) {
                tvHeading.text = card?.heading
                ivThumbnail.loadImage(card?.imageUrl, R.drawable.course_placeholder)

                // Visibility is set on every bind, even when emblem1 is null, because a recycled
                // holder keeps whatever the previous card set.
                llEmblem1.visibility = (card?.emblem1 != null).toVisibility()
                card?.emblem1?.let { emblemModel ->
                    tvEmblem1.text = emblemModel.text
                    // When icon is null the safe call gives a null Boolean, which is what
                    // toVisibility receives.
                    ivEmblem1Icon.visibility = emblemModel.icon?.hasText().toVisibility()
                    ivEmblem1Icon.loadImage(emblemModel.icon, R.drawable.ic_list)
                    // The model's colour is used for the text, with white as the fallback.
                    tvEmblem1.setTextColor(emblemModel.color, context.getColorHex(R.color.white))
                    // The orange rounded shape is tinted with bgColor and set behind the emblem
                    // container, with a fixed orange as the fallback.
                    ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_orange_r2, context)
                        .applyTintedBackground(llEmblem1, emblemModel.bgColor, context.getColorHex(R.color.color_FC7C49))
                }

                tvEmblem3.visibility = (card?.emblem3 != null).toVisibility()
                card?.emblem3?.let { emblemModel ->
                    tvEmblem3.text = emblemModel.text
                    tvEmblem3.setTextColor(
                        emblemModel.color,
                        context.getColorHex(R.color.colorPrimaryText)
                    )
                }

                // emblem4 drives the price text.
                tvPrice.visibility = (card?.emblem4 != null).toVisibility()
                card?.emblem4?.let { emblemModel ->
                    tvPrice.text = emblemModel.text
                    // Strike-through is set on every bind, and a null isTextStrike counts as
                    // false, so a struck price from a recycled row is cleared.
                    StrikeThroughHelper.setStrikeThrough(emblemModel.isTextStrike.orFalse(), tvPrice)
                    tvPrice.setTextColor(
                        emblemModel.color,
                        context.getColorHex(R.color.colorSecondaryText)
                    )
                }

                tvEmblem5.visibility = (card?.emblem5 != null).toVisibility()
                card?.emblem5?.let { emblemModel ->
                    tvEmblem5.text = emblemModel.text
                    tvEmblem5.setTextColor(
                        emblemModel.color,
                        context.getColorHex(R.color.colorSecondaryText)
                    )

                    when {
                        // The green background is applied only when bgColor has text.
                        emblemModel.bgColor.hasText() -> {
                            ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_mild_green_r2, context)
                                .applyTintedBackground(tvEmblem5,
                                    emblemModel.bgColor,
                                    context.getColorHex(R.color.color_6FBA00)
                                )
                        }
                    }
                }

                //add tags here
                rvTags.adapter = null
                card?.tagsArray?.let { tags ->
                    if (tags.isNotEmpty()) {
                        // Layout manager and adapter are only set when tags exist; with no
                        // tags the list stays cleared.
                        rvTags.layoutManager =
                            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        // card.tagsArray is the same list as tags, and the tag adapter also gets
                        // the card type's value.
                        rvTags.setAdapter(
                            TagsAdapter(
                                card.tagsArray,
                                AppConstants.CardType2.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.value
                            )
                        )
                    }
                }

                // The divider gets false only on the last row; for example, with 3 cards position
                // 2 equals 3 - 1. With a null list the right side is null, so every row gets true.
                viewDivider.visibility =
                    (absoluteAdapterPosition != cards?.size.let { it?.minus(1) }).toVisibility()

            }
        }

    }
}
