/*
 * Shows ActionCarouselModel cards with the item_major_card_v2 layout as heading and icon. On tap
 * it sends one AnalyticsTracker3.trackEvent carrying the model title and the card's cta, then
 * opens the card's deeplink. All lookups go through the holder's current position in cards.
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
import app.utils.AppConstants.CardType2
import app.utils.DeeplinkNavigator
import app.utils.loadImage
import app.utils.setTextColor
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselModel
import co.khal.huvon.R
import dashboard.extensions.orFalse

class ActionCarouselV2Adapter(val context: Context, val data: ActionCarouselModel, val screenName: String?) :
    RecyclerView.Adapter<ActionCarouselV2Adapter.ActionCarouselV2ViewHolder>() {

    val inflater = LayoutInflater.from(context)
    val cards = data.cards

    inner class ActionCarouselV2ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val heading: TextView = itemView.findViewById(R.id.heading)
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)

        init {
            // The listener is set once per holder, so the card is found from the position at click
            // time rather than at bind time.
            itemView.setOnClickListener { onItemClick(this@ActionCarouselV2Adapter, this@ActionCarouselV2ViewHolder, it) }
        }
    }

    override fun getItemCount(): Int {
        return cards?.size ?: 0
    }

    override fun onBindViewHolder(holder: ActionCarouselV2ViewHolder, position: Int) {
        val item = cards?.get(position)
        item?.apply {
            holder.heading.text = heading
            holder.heading.setTextColor(color, "#000000")
            holder.icon.loadImage(image, null)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionCarouselV2ViewHolder {
        val itemView = inflater.inflate(R.layout.item_major_card_v2, parent, false)
        return ActionCarouselV2ViewHolder(itemView)
    }

    private fun onItemClick(adapter: ActionCarouselV2Adapter, holder: ActionCarouselV2ViewHolder, it: View) {
        // A missing model title falls back to the enum constant's name, so trackEvent always gets
        // a non-null title. The last argument joins screenName and that name with a space: "Home"
        // gives "Home ACTION_CAROUSEL_V2".
        val fullScreenTitle: String = adapter.data.title ?: CardType2.ACTION_CAROUSEL_V2.name

        // Not wrapped in a try, so an out-of-range position here finds no card. A null
        // screenName is concatenated as the text "null".
        AnalyticsTracker3.trackEvent(adapter.context, holder.absoluteAdapterPosition, fullScreenTitle, adapter.cards?.getOrNull(holder.absoluteAdapterPosition)?.cta, null, adapter.screenName + " " + CardType2.ACTION_CAROUSEL_V2.name)

        // Out-of-range positions, such as NO_POSITION (-1), give null here, so no deeplink opens.
        adapter.cards?.getOrNull(holder.absoluteAdapterPosition)?.cta?.deeplink?.let { it ->
            DeeplinkNavigator.openDeeplink(adapter.context, it, null)

            // The WhatsApp event needs both a screen starting with "UTIL_WEBVIEW" and a heading
            // containing lowercase "whatsapp" (case-sensitive).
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
