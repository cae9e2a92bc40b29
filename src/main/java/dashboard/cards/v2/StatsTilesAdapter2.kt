/*
 * Shows stats tiles, each with an optional heading, two subheadings, a footer icon, and a
 * background image or color, and opens the tile's deeplink when it is tapped. Binding hides each
 * text or icon view whose source field has no text, so recycled holders do not show old values for
 * those views. A tap first logs a click event carrying the heading texts, then navigates. A null
 * items list shows no tiles.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesItem
import co.khal.huvon.R

import app.data.analytics.events.EventTracker

import app.wellenia.util.hasText
import dashboard.extensions.invert
import dashboard.extensions.toVisibility

import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.utils.ViewUtils

import java.util.HashMap

class StatsTilesAdapter2(
    private val mContext: Context,
    private val items: ArrayList<StatsTilesItem>?,
    private val sourceName: String?,
    private val cardPosition: Int,
) : RecyclerView.Adapter<StatsTilesAdapter2.StatsTileViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * This is read when a tile is clicked, not when it is bound, so setting it after creation
     * still changes the tracked events.
     */
    var sourceTag: String? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    inner class StatsTileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardTilesLayout: CardView = itemView.findViewById(R.id.card_tiles_layout)
        private val containerLayout: ConstraintLayout = itemView.findViewById(R.id.ll_container)
        val bgImage: ImageView = itemView.findViewById(R.id.iv_bg_image)
        val titleView: TextView = itemView.findViewById(R.id.tv_title_course)
        val subHeadingView: TextView = itemView.findViewById(R.id.tv_sub_heading)
        val subHeading1View: TextView = itemView.findViewById(R.id.tv_sub_heading_1)
        val moveForwardIcon: ImageView = itemView.findViewById(R.id.iv_move_forward)


        init {
            itemView.setOnClickListener { onItemClick() }
        }

        private fun onItemClick() {
            // Tracking failures must not block the navigation below
            try {
                // The position is read at click time, not captured at bind time.
                val item = items?.get(bindingAdapterPosition)
                val map: HashMap<String, Any> = HashMap()
                // Only a non-null heading and subheading go into the event properties.
                item?.heading?.let { map.put("heading", it) }
                item?.subHeading?.let { map.put("sub_heading", it) }
                EventTracker.trackCardClick(
                    itemView.context,
                    bindingAdapterPosition,
                    cardPosition,
                    "stats_tiles_horizontal_card",
                    null,
                    item?.deeplink,
                    null,
                    sourceTag,
                    sourceName,
                    map
                )
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
            // The item is looked up again here, outside the try, so navigation runs even if
            // tracking threw; a tile with no deeplink only logs the tap.
            items?.get(bindingAdapterPosition)?.deeplink?.let {
                DeeplinkNavigator.DeeplinkRouter.openDeeplink(mContext, it, null)
            }
        }
    }

    override fun onBindViewHolder(holder: StatsTileViewHolder, position: Int) {
        val item = items?.get(position)

        // Visibility and content are set together for each optional text view: hasText decides
        // visibility, and text and color are set only when there is text, with white as the
        // fallback color.
        holder.titleView.visibility = item?.heading.hasText().toVisibility()
        if (item?.heading.hasText()) {
            holder.titleView.text = item?.heading
            ViewUtils.setTextColor(
                holder.titleView,
                item?.headingColor,
                ViewUtils.getColorString(mContext, R.color.white)
            )
        }

        holder.subHeadingView.visibility = item?.subHeading.hasText().toVisibility()
        if (item?.subHeading.hasText()) {
            holder.subHeadingView.text = item?.subHeading
            ViewUtils.setTextColor(
                holder.subHeadingView,
                item?.subHeadingColor,
                ViewUtils.getColorString(mContext, R.color.white)
            )
        }

        holder.subHeading1View.visibility = item?.subHeading1.hasText().toVisibility()
        if (item?.subHeading1.hasText()) {
            holder.subHeading1View.text = item?.subHeading1
            ViewUtils.setTextColor(
                holder.subHeading1View,
                item?.subHeading1Color,
                ViewUtils.getColorString(mContext, R.color.white)
            )
        }


        // The footer icon is loaded only when its URL has text, and no placeholder is passed.
        holder.moveForwardIcon.visibility = item?.footerIcon.hasText().toVisibility()
        if (item?.footerIcon.hasText()) {
            ViewUtils.loadImage(holder.moveForwardIcon, item?.footerIcon, null)
        }

        // An image takes precedence over a plain background color
        if (item?.imageUrl.hasText()) {
            holder.bgImage.visibility = View.VISIBLE
            // An item with both imageUrl and bgColor gets only the image. With neither, the view
            // is hidden.
            ViewUtils.loadImage(holder.bgImage, item?.imageUrl, null)
        } else if (item?.bgColor.hasText()) {
            holder.bgImage.visibility = View.VISIBLE
            // The bgColor is painted on the image view itself, with the fixed hex as the fallback
            // color.
            ViewUtils.setBackgroundColor(
                holder.bgImage,
                item?.bgColor,
                "#FF7B7B"
            )
        }
        else {
            holder.bgImage.visibility = View.GONE
        }



    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatsTileViewHolder {
        val itemView =
            inflater.inflate(R.layout.item_dynamic_card_free_content, parent, false)
        return StatsTileViewHolder(itemView)
    }

}
