/*
 * Renders a grid or list of stats tiles in a RecyclerView. Each bind shows or hides the heading,
 * the two subheadings, the footer icon and the circle icon depending on whether their strings are
 * non-empty. It then picks a background from the image URL, or else the background colour, or else
 * hides it. A single click listener per holder logs a generic card click inside a try block, logs
 * an extra "grow_tiles_card" event for marketing-collateral deeplinks on the grow screen, and
 * finally opens the tile's deeplink.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesItem
import co.khal.huvon.R
import app.data.analytics.events.EventTracker
import app.ui.common.CardViewUtils
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.utils.FeatureUtils
import app.utils.ViewUtils

class StatsTilesAdapter(
    private val context: Context,
    private val items: ArrayList<StatsTilesItem>?,
    private val source: String?,
    private val position: Int,
    private val parentScreen: String?
) : RecyclerView.Adapter<StatsTilesAdapter.StatsTilesViewHolder>() {

    /**
     * One inflater is built from the adapter's context and reused for every holder that
     * onCreateViewHolder creates.
     */
    private val inflater = LayoutInflater.from(context)
    var screenTag: String? = null

    override fun getItemCount() = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatsTilesViewHolder {
        val view = inflater.inflate(R.layout.item_stats_tiles_new, parent, false)
        return StatsTilesViewHolder(view)
    }

    override fun onBindViewHolder(holder: StatsTilesViewHolder, index: Int) {
        // A null list gives an item count of zero, so this get only runs for indexes inside the
        // list.
        val item = items?.get(index)

        // Heading
        holder.titleView.visibility = CardViewUtils.toVisibility(CardViewUtils.toBoolean(CardViewUtils.isNotNullOrEmpty(item?.heading)))
        // Visibility is reset on every bind, so a recycled holder hides the heading when this item
        // has none. Text and colour are updated only when the view is shown, so a hidden view may
        // still hold the previous item's text without displaying it.
        if (CardViewUtils.isNotNullOrEmpty(item?.heading)) {
            holder.titleView.text = item?.heading
            // White is passed as the fallback colour when headingColor is not used.
            ViewUtils.setTextColor(holder.titleView, item?.headingColor, ViewUtils.getColor(context, R.color.white))
        }

        // Sub Heading
        holder.subHeadingView.visibility = CardViewUtils.toVisibility(CardViewUtils.toBoolean(CardViewUtils.isNotNullOrEmpty(item?.subHeading)))
        if (CardViewUtils.isNotNullOrEmpty(item?.subHeading)) {
            holder.subHeadingView.text = item?.subHeading
            ViewUtils.setTextColor(holder.subHeadingView, item?.subHeadingColor, ViewUtils.getColor(context, R.color.white))
        }

        // Sub Heading 1
        holder.subHeading1View.visibility = CardViewUtils.toVisibility(CardViewUtils.toBoolean(CardViewUtils.isNotNullOrEmpty(item?.subHeading1)))
        if (CardViewUtils.isNotNullOrEmpty(item?.subHeading1)) {
            holder.subHeading1View.text = item?.subHeading1
            ViewUtils.setTextColor(holder.subHeading1View, item?.subHeading1Color, ViewUtils.getColor(context, R.color.white))
        }

        // Footer Icon
        holder.forwardIconView.visibility = CardViewUtils.toVisibility(CardViewUtils.toBoolean(CardViewUtils.isNotNullOrEmpty(item?.footerIcon)))
        if (CardViewUtils.isNotNullOrEmpty(item?.footerIcon)) {
            ViewUtils.loadImage(holder.forwardIconView, item?.footerIcon, null)
        }

        // Circle Icon
        holder.circleIconView.visibility = CardViewUtils.toVisibility(CardViewUtils.toBoolean(CardViewUtils.isNotNullOrEmpty(item?.iconUrl)))
        if (CardViewUtils.isNotNullOrEmpty(item?.iconUrl)) {
            ViewUtils.loadImage(holder.circleIconView, item?.iconUrl, null)
        }

        // Background
        if (CardViewUtils.isNotNullOrEmpty(item?.imageUrl)) {
            // The image URL takes priority: a tile that has both an image and a bgColor shows the
            // image and ignores the colour.
            holder.bgImageView.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.bgImageView, item?.imageUrl, null)
        } else if (CardViewUtils.isNotNullOrEmpty(item?.bgColor)) {
            holder.bgImageView.visibility = View.VISIBLE
            // The drawable is cleared so that an image loaded into this recycled view for an
            // earlier tile does not cover the background colour.
            holder.bgImageView.setImageDrawable(null)
            ViewUtils.setBackgroundColor(holder.bgImageView, item?.bgColor, "#FF7B7B")
        } else {
            // With neither an image nor a colour, the background view is hidden entirely.
            holder.bgImageView.visibility = View.GONE
        }
    }

    inner class StatsTilesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.card_tiles_layout)
        val containerLayout: ConstraintLayout = itemView.findViewById(R.id.ll_container)
        val mainContentLayout: LinearLayout = itemView.findViewById(R.id.ll_main_content)
        val bgImageView: ImageView = itemView.findViewById(R.id.iv_bg_image)
        val circleIconView: ImageView = itemView.findViewById(R.id.iv_circle_icon)
        val titleView: TextView = itemView.findViewById(R.id.tv_title_course)
        val subHeadingView: TextView = itemView.findViewById(R.id.tv_sub_heading)
        val subHeading1View: TextView = itemView.findViewById(R.id.tv_sub_heading_1)
        val forwardIconView: ImageView = itemView.findViewById(R.id.iv_move_forward)
        val bottomIconView: ImageView = itemView.findViewById(R.id.iv_bottom_icon)

        init {
            // The item is looked up when the tap happens, not at bind time. getOrNull yields null
            // for NO_POSITION (-1), so a tap during removal tracks nulls and opens nothing.
            itemView.setOnClickListener { view ->
                val deeplink: DeeplinkModel? = items?.getOrNull(bindingAdapterPosition)?.deeplink
                val item = items?.getOrNull(bindingAdapterPosition)


                // The generic tracking call is wrapped so that an exception is logged instead of
                // aborting the listener, which lets the steps below still run.
                try {
                    val whereMap = HashMap<String, Any>()
                    item?.heading?.let { whereMap["heading"] = it }
                    item?.subHeading?.let { whereMap["sub_heading"] = it }

                    EventTracker.trackCardClick(
                        view.context,
                        absoluteAdapterPosition,
                        this@StatsTilesAdapter.position,
                        "stats_tiles_card",
                        null,
                        item?.deeplink,
                        source,
                        null,
                        parentScreen,
                        whereMap
                    )
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                }
                // The extra event fires only for source "SCREEN_GROW" with a
                // "SCREEN_MARKETING_COLLATERAL" screen. After the safe-call comparison succeeds,
                // deeplink is smart-cast to non-null for the lines below.
                if (source == "SCREEN_GROW" && deeplink?.screen == "SCREEN_MARKETING_COLLATERAL") {
                    // paramOne "1" selects the videos label; any other value, including null,
                    // selects the posters label.
                    val stringBuilder = if (deeplink.paramOne == "1") {
                        "Edit & Share Videos click"
                    } else {
                        "Edit & Share Posters click"
                    }
                    val whereMap = HashMap<String, Any>().apply {
                        put("action", stringBuilder)
                        put("screen_name", "growth")
                    }

                    // A tutor id of -1 leaves tutor_id out of the map; any other value is fetched
                    // a second time and added.
                    if (FeatureUtils.getInstance().getTutorId(view.context) != -1) {
                        whereMap.put("tutor_id", FeatureUtils.getInstance().getTutorId(view.context))
                    }

                    EventTracker.track("grow_tiles_card", whereMap, view.context)
                }

                // Navigation runs after the tracking steps, and only when the tile at the tapped
                // position has a deeplink.
                if (deeplink != null) {
                    DeeplinkNavigator.openDeeplink(context, deeplink, null)
                }
            }
        }
    }
}
