/*
 * CardsPagerAdapter creates a fresh CardItemViewHolder for each page the pager asks for. It
 * attaches the holder's view to the container and returns that view as the page's key. destroyItem
 * removes the view again. There is no callback, so a tap only tracks and opens the deeplink.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import co.valmera.app.data.model.wellenia.CardResponseModel

/** The purchase course card's pages, one course a page: image, heading and price text; a tap opens the course. */
class CardsPagerAdapter(
    private val context: Context,
    private val cards: ArrayList<CardResponseModel>?,
    private val cacheKey: String?,
    private val cardPosition: Int
) : PagerAdapter() {

    /** The card's title, sent with the taps. */
    var tag: String? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // cards is never read when null, because getCount then reports 0 pages.
        val card = cards!![position]
        val holder = CardItemViewHolder.create(context, container)
        // The sub-heading falls back to the third emblem's text. The deeplink falls back to the
        // CTA's deeplink, and every page reports the card's own position.
        holder.bind(card.heading, card.subHeading ?: card.emblem3?.text, card.imageUrl, "purchase_course_design_card", card.cta, card.deeplink ?: card.cta?.deeplink, cacheKey, cardPosition)
        container.addView(holder.itemView)
        return holder.itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getCount(): Int = cards?.size ?: 0

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
