/*
 * CarouselCardNewAdapter binds each card in the list to a CardItemViewHolder made from
 * item_card_entry. A tap only tracks and opens the deeplink, since no callback is passed.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.CardResponseModel

/** The new course carousel's cards: image, heading and description; a tap opens the card's deeplink. */
class CarouselCardNewAdapter(
    private val context: Context,
    private val content: ArrayList<CardResponseModel>?,
    private val cacheKey: String,
    private val listKey: String?
) : RecyclerView.Adapter<CardItemViewHolder>() {

    /** The card's title, sent with the taps. */
    var tag: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CardItemViewHolder.create(context, parent)

    override fun onBindViewHolder(holder: CardItemViewHolder, position: Int) {
        // A null list or a null entry leaves the holder unbound. With a null list, getItemCount is
        // 0 anyway.
        val item = content?.get(position) ?: return
        // The description is preferred over the sub-heading. The item's index, not the card's
        // position, is reported as the position for tracking.
        holder.bind(item.heading, item.description ?: item.subHeading, item.imageUrl, "course_image_carousel_new_card", item.cta, item.deeplink ?: item.cta?.deeplink, cacheKey, position)
    }

    override fun getItemCount(): Int = content?.size ?: 0
}
