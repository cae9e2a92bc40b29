/*
 * PaymentItemsAdapter binds each payment item to a CardItemViewHolder. A tap only tracks and opens
 * the deeplink.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.CardResponseModel

/** The payment carousel's items: each payment's heading and amount text; a tap opens its deeplink. */
class PaymentItemsAdapter(
    private val context: Context,
    private val items: ArrayList<CardResponseModel>?,
    private val cacheKey: String?,
    private val cardPosition: Int
) : RecyclerView.Adapter<CardItemViewHolder>() {

    private var title: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CardItemViewHolder.create(context, parent)

    override fun onBindViewHolder(holder: CardItemViewHolder, position: Int) {
        // A null list or entry leaves the holder unbound. A null list also gives 0 items.
        val item = items?.get(position) ?: return
        // The sub-heading falls back to the item's text, and every item reports the card's
        // position.
        holder.bind(item.heading, item.subHeading ?: item.text, item.imageUrl, "payment_carousel_card", item.cta, item.deeplink ?: item.cta?.deeplink, cacheKey, cardPosition)
    }

    override fun getItemCount(): Int = items?.size ?: 0
}
