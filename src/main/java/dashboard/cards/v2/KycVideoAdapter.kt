/*
 * KycVideoAdapter binds each video to a CardItemViewHolder built from a layout chosen by the
 * caller. A tap only tracks and opens the deeplink.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.CardResponseModel

/** The KYC video card's videos, in the horizontal or vertical item layout the card picks; a tap opens the video. */
class KycVideoAdapter(
    private val context: Context,
    private val contents: ArrayList<CardResponseModel>,
    @LayoutRes private val layoutResId: Int
) : RecyclerView.Adapter<CardItemViewHolder>() {

    /**
     * The holder is inflated from the caller's layout rather than through create. That layout must
     * hold the heading, sub-heading and image ids the holder looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardItemViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false))

    override fun onBindViewHolder(holder: CardItemViewHolder, position: Int) {
        val item = contents[position]
        // The heading falls back to the title. No cache key is sent, and the item's index is
        // reported as the position.
        holder.bind(item.heading ?: item.title, item.subHeading, item.imageUrl, "listing_videos_card", item.cta, item.deeplink ?: item.cta?.deeplink, null, position)
    }

    override fun getItemCount(): Int = contents.size
}
