/*
 * Shows stats tiles, each with an optional heading, an optional footer icon and a background that
 * is either an image or a solid color, and opens the tile's deeplink on tap. onBindViewHolder
 * reads the item at each position and sets the views. The click listener is set once per holder
 * and reads the item again at tap time, logs the tap and then navigates. A null items list yields
 * zero rows.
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
import app.data.analytics.AnalyticsTracker3
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.utils.getColorCompat
import app.utils.loadImage
import app.utils.setBackgroundColorOrDefault
import app.utils.setTextColor
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesItem
import co.khal.huvon.R
import dashboard.common.goneIfTrue
import app.wellenia.util.hasText
import dashboard.extensions.invert

class StatsTilesAdapter3(
    private val context: Context,
    private val items: ArrayList<StatsTilesItem>?
) : RecyclerView.Adapter<StatsTilesAdapter3.StatsTilesViewHolder>() {

    /**
     * The inflater is built once from the constructor context and reused for every row.
     */
    private val inflater = LayoutInflater.from(context)
    var filter: String? = null

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: StatsTilesViewHolder, position: Int) {
        val item = items?.get(position)
        // The heading is shown or hidden according to whether it has text. Its text and color are
        // set only when it has text, with white passed as the fallback color.
        holder.heading.visibility = (item?.heading.hasText()).invert().goneIfTrue()
        if (item?.heading.hasText()) {
            holder.heading.text = item?.heading
            holder.heading.setTextColor(
                item?.headingColor,
                context.getColorCompat(R.color.white)
            )
        }
        holder.footerIcon.visibility = (item?.footerIcon.hasText()).invert().goneIfTrue()
        if (item?.footerIcon.hasText()) {
            holder.footerIcon.loadImage(item?.footerIcon, null)
        }

        // Background choice: imageUrl comes first. Otherwise bgColor is used, with #FF7B7B passed
        // as the default color. If neither has text, the image view is gone. For example, a tile
        // with no imageUrl and bgColor #00FF00 gets that color fill.
        if (item?.imageUrl.hasText()) {
            holder.backgroundImage.visibility = View.VISIBLE
            holder.backgroundImage.loadImage(item?.imageUrl, null)
        } else if (item?.bgColor.hasText()) {
            holder.backgroundImage.visibility = View.VISIBLE
            holder.backgroundImage.setBackgroundColorOrDefault(
                item?.bgColor,
                "#FF7B7B"
            )
        } else {
            holder.backgroundImage.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatsTilesViewHolder {
        val view = inflater.inflate(R.layout.item_stats_tiles_new_v2, parent, false)
        return StatsTilesViewHolder(view)
    }


    inner class StatsTilesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val heading: TextView = itemView.findViewById(R.id.tv_title_course)
        val footerIcon: ImageView = itemView.findViewById(R.id.iv_move_forward)
        val tilesCard: CardView = itemView.findViewById(R.id.card_tiles_layout)
        val container : ConstraintLayout = itemView.findViewById(R.id.ll_container)
        val backgroundImage : ImageView = itemView.findViewById(R.id.iv_bg_image)
        /**
         * The item is looked up by bindingAdapterPosition when tapped, so a recycled holder acts
         * on the row it currently shows.
         */
        init {
            itemView.setOnClickListener {
                AnalyticsTracker3.trackEvent(
                    itemView.context,
                    bindingAdapterPosition,
                    AppConstants.CardType2.STATS_TILES_CARD_V2.name,
                    null,
                    items?.get(bindingAdapterPosition)?.deeplink,
                    ""
                )
                // Navigation happens only when the item has a deeplink, while the analytics call
                // above runs either way with a possibly null deeplink.
                items?.get(bindingAdapterPosition)?.deeplink?.let { it1 ->
                    DeeplinkNavigator.DeeplinkRouter.openDeeplink(
                        context,
                        it1,
                        null
                    )
                }
            }

        }
    }
}
