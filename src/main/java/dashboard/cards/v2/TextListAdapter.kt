/*
 * TextListAdapter binds each row to a CardItemViewHolder. A tap only tracks and opens the
 * deeplink.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.CardResponseModel

/** The text list card's rows: each text with its sub-heading; a tap opens the row's deeplink. */
class TextListAdapter(
    private val context: Context,
    private val textListModels: ArrayList<CardResponseModel>?,
    private val cardCacheKey: String?,
    private val cardPosition: Int
) : RecyclerView.Adapter<CardItemViewHolder>() {

    private var title: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CardItemViewHolder.create(context, parent)

    override fun onBindViewHolder(holder: CardItemViewHolder, position: Int) {
        val item = textListModels?.get(position) ?: return
        // The heading falls back to the row's text. Every row reports the card's position and
        // cache key.
        holder.bind(item.heading ?: item.text, item.subHeading, item.imageUrl, "text_list_card", item.cta, item.deeplink ?: item.cta?.deeplink, cardCacheKey, cardPosition)
    }

    override fun getItemCount(): Int = textListModels?.size ?: 0
}
