/*
 * Shows a scrolling list of image cards, each with a thumbnail and an extra icon that is visible
 * only when the card's type is "VIDEO". The click listener is attached once per holder in init and
 * looks up the card by the holder's current position when the tap happens, so a recycled holder
 * reports the card it shows now. Each tap logs a card-click event with the card's position, the
 * section index and the card's details, and then opens the card's deeplink if it has one.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.CardImageResponse
import co.khal.huvon.R
import app.data.analytics.events.EventTracker
import app.utils.DeeplinkNavigator
import app.utils.ViewUtils

class ContentCarouselAdapter(
    private val context: Context,
    private val cards: ArrayList<CardImageResponse>?,
    private val gridSpan: Int,
    private val screenName: String?,
    private val sectionIndex: Int
) : RecyclerView.Adapter<ContentCarouselAdapter.ContentCarouselViewHolder>() {

    var sectionTitle: String? = null

    /**
     * A null list counts as zero items, so onBindViewHolder is never called and its cards?.get
     * cannot run against a missing list.
     */
    override fun getItemCount() = cards?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentCarouselViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_content_carousel, parent, false
        )
        return ContentCarouselViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContentCarouselViewHolder, position: Int) {
        val card = cards?.get(position)
        // Visibility is set on every bind, in both directions, because holders are reused; if GONE
        // were not set here, a holder that last showed a video would keep its icon on a non-video
        // card.
        holder.iconView.visibility = if (card?.type == "VIDEO") View.VISIBLE else View.GONE
        ViewUtils.loadImage(holder.thumbnailView, card?.src, null)
    }

    inner class ContentCarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailView: ImageView = itemView.findViewById(R.id.iv_thumbnail)
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)

        init {
            itemView.setOnClickListener {
                val whereMap = HashMap<String, Any>()

                // getOrNull returns null when the position is NO_POSITION (-1), which happens
                // while the item is being removed, so the event is sent without type or src
                // instead of throwing.
                cards?.getOrNull(absoluteAdapterPosition)?.type?.let { whereMap["type"] = it }
                cards?.getOrNull(absoluteAdapterPosition)?.src?.let { whereMap["src"] = it }

                val cta = cards?.getOrNull(absoluteAdapterPosition)?.cta
                val deeplink = cards?.getOrNull(adapterPosition)?.deeplink
                val title = cards?.getOrNull(absoluteAdapterPosition)?.title

                EventTracker.trackCardClick(
                    context,
                    absoluteAdapterPosition,
                    sectionIndex,
                    "content_carousel_card",
                    cta,
                    deeplink,
                    null,
                    title,
                    screenName,
                    whereMap
                )
                // The click is tracked even without a deeplink; navigation happens only when one
                // exists.
                if (deeplink != null) {
                    DeeplinkNavigator.openDeeplink(context, deeplink, null)
                }
            }
        }
    }
}
