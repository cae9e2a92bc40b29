/*
 * Shows each card of an ActionCarouselModel as a heading and icon in a RecyclerView. On tap it
 * records a card-click event through EventTracker and then opens the card's deeplink. screenName,
 * sourceTitle and sourceId are read only in that click path. Binding and clicks both index into
 * cards, so item count and positions follow that one list.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.analytics.AnalyticsTracker3
import app.data.analytics.events.EventTracker
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.utils.loadImage
import app.utils.setTextColor
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselModel
import co.khal.huvon.R
import dashboard.extensions.orFalse

class ActionCarouselAdapter(val context: Context,
                            val data: ActionCarouselModel,
                            val screenName: String?,
                            val sourceTitle: String?,
                            val sourceId: Int) :
    RecyclerView.Adapter<ActionCarouselAdapter.ActionCarouselViewHolder>() {

    val inflater = LayoutInflater.from(context)
    /**
     * A null list gives zero items, so no holder is bound or clicked in that case.
     */
    val cards = data.cards

    inner class ActionCarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val heading: TextView = itemView.findViewById(R.id.heading)
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)

        init {
            // The listener is attached once per holder, not per bind, so the handler looks up the
            // card by the holder's current position instead of capturing an item.
            itemView.setOnClickListener { onItemClick(this@ActionCarouselAdapter, this@ActionCarouselViewHolder, it) }
        }
    }

    override fun getItemCount(): Int {
        return cards?.size ?: 0
    }

    override fun onBindViewHolder(holder: ActionCarouselViewHolder, position: Int) {
        val item = cards?.get(position)
        item?.apply {
            holder.heading.text = heading
            holder.heading.setTextColor(color, "#000000")
            holder.icon.loadImage(image, null)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionCarouselViewHolder {
        val itemView = inflater.inflate(R.layout.item_major_card, parent, false)
        return ActionCarouselViewHolder(itemView)
    }

    /**
     * Analytics runs inside a try, so an exception there is logged and navigation still happens.
     * The map carries only the fields present: a card with heading "Pay" and no image gives
     * {"heading"="Pay"}.
     */
    private fun onItemClick(adapter: ActionCarouselAdapter, holder: ActionCarouselViewHolder, it: View) {
        try {
            val map = HashMap<String, Any>()
            cards?.get(holder.absoluteAdapterPosition)?.heading?.let {
                map["heading"] = it
            }
            cards?.get(holder.absoluteAdapterPosition)?.image?.let {
                map["image_url"] = it
            }

            EventTracker.trackCardClick(
                adapter.context,
                holder.absoluteAdapterPosition,
                adapter.sourceId,
                "action_carousel_card",
                null,
                adapter.cards?.get(holder.absoluteAdapterPosition)?.cta?.deeplink,
                adapter.screenName,
                adapter.cards?.get(holder.absoluteAdapterPosition)?.title,
                adapter.sourceTitle,
                map)
        }catch (e: Exception){
            ErrorLogger.log(e)
        }

        // getOrNull yields null for a position outside cards, such as RecyclerView.NO_POSITION
        // (-1), so nothing is opened then.
        adapter.cards?.getOrNull(holder.absoluteAdapterPosition)?.cta?.deeplink?.let { it ->
            DeeplinkNavigator.openDeeplink(adapter.context, it, null)

            // The WhatsApp event follows navigation and needs a web-view screen plus a heading
            // containing lowercase "whatsapp"; contains is case-sensitive, so "WhatsApp" does not
            // match.
            if (it.screen.startsWith(
                    "UTIL_WEBVIEW"
                )
            ) {
                if (adapter.cards[holder.absoluteAdapterPosition].heading?.contains("whatsapp").orFalse()
                ) {
                    val map = HashMap<String, Any>()
                    AnalyticsTracker3.trackWhatsapp(adapter.context, map)
                }
            }
        }

    }
}
