/*
 * CardTabPagerAdapter builds one CardItemViewHolder per page on demand. It adds the holder's view
 * to the pager and uses that view as the page key, and destroyItem removes the same view. The
 * title set from outside is read only when a page is tapped. It is then passed to the callback
 * after the holder has tracked the tap and opened the deeplink.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.wellenia.presenter.CardAdapterCallback
import co.valmera.app.data.model.wellenia.CardResponseModel

/**
 * The purchased courses card's pages, one course a page: image, heading and sub-heading; a tap
 * opens the course and tells the screen which card it came from.
 */
class CardTabPagerAdapter(
    private val context: Context,
    private val cards: ArrayList<CardResponseModel>?,
    private val adapterCallback: CardAdapterCallback,
    private val cacheKey: String?,
    private val cardPosition: Int
) : PagerAdapter() {

    /**
     * The title stays null until setTitle is called, and a tap before that reports a null title.
     */
    private var title: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // getCount returns 0 for a null list, so the pager never asks for a position here when
        // cards is null.
        val card = cards!![position]
        val holder = CardItemViewHolder.create(context, container)
        // A card without its own deeplink falls back to its CTA's deeplink. The callback runs
        // after the holder has opened it.
        holder.bind(card.heading, card.subHeading, card.imageUrl, "carousel_purchase_card_v2", card.cta, card.deeplink ?: card.cta?.deeplink, cacheKey, cardPosition) {
            adapterCallback.onCardClicked(title, "CAROUSEL_PURCHASE_CARD_V2")
        }
        container.addView(holder.itemView)
        return holder.itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getCount(): Int = cards?.size ?: 0

    /**
     * The key returned by instantiateItem is the page view itself, so identity is the match test.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
