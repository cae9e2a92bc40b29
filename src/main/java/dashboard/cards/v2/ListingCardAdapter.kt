/*
 * Shows a list of listing cards in a RecyclerView, with one item_enquiry_card view for each model
 * in items. onCreateViewHolder inflates a card, and the holder looks up its text and image views
 * once. onBindViewHolder then copies the heading, subheading, footer and status fields into those
 * views and shows or hides each icon. When a card is tapped, the holder first reports a card-click
 * event tagged with the adapter's sourceType and then opens the item's deeplink through
 * DeeplinkNavigator. A null items list is treated as empty.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.analytics.events.EventTracker
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.utils.ViewUtils
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterItemModel
import co.khal.huvon.R
import java.util.HashMap

/**
 * mContext is used only by the click handling, for tracking and navigation, and sourceType is
 * passed unchanged to EventTracker.
 */
class ListingCardAdapter(
    private val mContext: Context,
    private val items: ArrayList<ListingWithoutFilterItemModel>?,
    private val sourceType: Int
) :
    RecyclerView.Adapter<ListingCardAdapter.ListingViewHolder>() {
    var filter: String? = null

    /**
     * A null list gives zero rows, so onBindViewHolder is never called for any position in that
     * case.
     */
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: ListingViewHolder, position: Int) {
        // items is non-null here because getItemCount returned a positive count; the safe calls
        // let any null nested field simply set null text on its view.
        val item = items?.get(position)
        holder.heading.text = item?.heading
        holder.subheading.text = item?.subHeading
        holder.footerHeading.text = item?.footer?.heading1
        holder.footerSubheading.text = item?.footer?.heading2
        holder.statusText.text = item?.status?.text
        // Each colour call pairs the model's colour value with a fixed hex string chosen per view.
        ViewUtils.setTextColor(holder.statusText, item?.status?.color, "#F5A623")
        ViewUtils.setTextColor(holder.footerHeading, item?.footer?.headingColor1, "#B8E986")
        ViewUtils.setTextColor(holder.footerSubheading, item?.footer?.headingColor2, "#009AE0")

        // Holders are recycled, so every icon block sets visibility in both directions; without
        // the GONE branch, a card with no icon URL would still show the icon of a card bound
        // earlier. An empty string counts as absent, the same as null.
        if (item?.footer?.headingIcon1.isNullOrEmpty().not()) {
            holder.footerHeadingIcon.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.footerHeadingIcon, item?.footer?.headingIcon1, null)
        } else {
            holder.footerHeadingIcon.visibility = View.GONE
        }

        if (item?.status?.url.isNullOrEmpty().not()) {
            holder.statusIcon.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.statusIcon, item?.status?.url, null)
        } else {
            holder.statusIcon.visibility = View.GONE
        }

        if (item?.footer?.headingIcon2.isNullOrEmpty().not()) {
            holder.subheadingIcon.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.subheadingIcon, item?.footer?.headingIcon2, null)
        } else {
            holder.subheadingIcon.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListingViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself; parent is still passed
        // so that the layout params from the XML apply.
        val itemView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_enquiry_card, parent, false)
        return ListingViewHolder(itemView)
    }

    inner class ListingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val heading: TextView = itemView.findViewById(R.id.tv_heading)
        val subheading: TextView = itemView.findViewById(R.id.tv_subheading)
        val footerSubheading: TextView = itemView.findViewById(R.id.tv_footer_subheading)
        val footerHeading: TextView = itemView.findViewById(R.id.tv_footer_heading)
        val statusText: TextView = itemView.findViewById(R.id.tv_status_text)
        val statusIcon: ImageView = itemView.findViewById(R.id.img_status_icon)
        val footerHeadingIcon: ImageView = itemView.findViewById(R.id.img_footer_heading_icon)
        val subheadingIcon: ImageView = itemView.findViewById(R.id.img_tv_subheading_icon)

        /**
         * The listener is set once per holder rather than on every bind, so the clicked item is
         * looked up from the holder's current position at the moment of the tap.
         */
        init {
            itemView.setOnClickListener { view: View -> onItemClick(this@ListingCardAdapter, this, view) }
        }

        /**
         * Tracking runs first, and its failures are caught and logged so that navigation is still
         * attempted. For example, a tap while the holder is detached gives position -1, get
         * throws, and the event is skipped.
         */
        private fun onItemClick(
            adapter: ListingCardAdapter,
            holder: ListingViewHolder,
            view: View
        ) {
            try {
                val item = adapter.items?.get(holder.absoluteAdapterPosition) //item here contains one card.
                // heading is the only extra property, and it is added only when non-null, so the
                // map can be empty.
                val properties = HashMap<String, Any>()

                item?.heading?.let {
                    properties["heading"] = it
                }
                EventTracker.trackCardClick(
                    adapter.mContext,
                    holder.absoluteAdapterPosition,
                    adapter.sourceType,
                    "listing_without_filter_sort_card",
                    null,
                    item?.deeplink,
                    null,
                    null,
                    null,
                    properties
                )

            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
            // This lookup sits outside the try block, so an invalid position here yields null.
            adapter.items?.getOrNull(holder.absoluteAdapterPosition)?.let {
                it.deeplink?.apply {
                    DeeplinkNavigator.openDeeplink(adapter.mContext, this)
                }
            }
        }
    }
}
