/*
 * CategoryCardAdapter binds each entry to a CardItemViewHolder in one of two ways. A view-all
 * entry lets the holder open the view-all's deeplink itself. A category entry gives the holder no
 * deeplink and sends its own through the callback with the shared tracking params. The params map
 * belongs to the caller and is written to on every category tap.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.wellenia.presenter.CardAdapterCallback
import co.valmera.app.data.model.wellenia.CardResponseModel

/**
 * The category card's categories. The last entry may carry only the card's view-all: it shows the
 * view-all's text and opens its deeplink. A tap on a category tells the screen, with the card's
 * tracking params and the category's text.
 */
class CategoryCardAdapter(
    private val context: Context,
    private val cards: ArrayList<CardResponseModel>,
    private val adapterCallback: CardAdapterCallback,
    private val cacheKey: String?,
    private val params: HashMap<String, Any>
) : RecyclerView.Adapter<CardItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CardItemViewHolder.create(context, parent)

    override fun onBindViewHolder(holder: CardItemViewHolder, position: Int) {
        val card = cards[position]
        val viewAll = card.viewAll
        // An entry counts as the view-all only when it has a view-all and no heading. A headed
        // entry with a view-all is shown as a normal category.
        if (viewAll != null && card.heading == null) {
            // The view-all is passed as the CTA, so tracking records it, and its deeplink goes to
            // the holder.
            holder.bind(viewAll.text, null, null, "carousel_categories_card", viewAll, viewAll.deeplink, cacheKey, position)
            return
        }
        // No deeplink is given to the holder here, so navigation for a category goes through the
        // callback instead.
        holder.bind(card.heading, card.subHeading, card.imageUrl, "carousel_categories_card", card.cta, null, cacheKey, position) {
            // A category with neither its own deeplink nor a CTA deeplink stops here, so the tap
            // is only tracked.
            val deeplink = card.deeplink ?: card.cta?.deeplink ?: return@bind
            // The same map is passed on every tap. A category without a heading therefore leaves
            // the previous tap's category_text in place.
            card.heading?.let { params["category_text"] = it }
            adapterCallback.onDeeplinkClicked(deeplink, params)
        }
    }

    override fun getItemCount(): Int = cards.size
}
