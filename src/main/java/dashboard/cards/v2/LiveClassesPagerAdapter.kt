/*
 * LiveClassesPagerAdapter creates a fresh CardItemViewHolder for each page the pager asks for. It
 * attaches the holder's view to the container and uses that view as the key, and destroyItem
 * removes the same view. The two flags passed in only choose the card type that taps are tracked
 * under.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import co.valmera.app.data.model.wellenia.LiveClassResponse

/**
 * The upcoming live classes card's pages, one class a page: its heading, its first label and its
 * thumbnail; a tap opens the class. A trial card's classes are tracked apart, and so are cards
 * that also hold recordings.
 */
class LiveClassesPagerAdapter(
    private val context: Context,
    private val liveClasses: ArrayList<LiveClassResponse>?,
    private val hasRecordings: Boolean,
    private val isTrailCard: Boolean,
    private val cardCacheKey: String?,
    private val cardPosition: Int
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The list is not read when null, because getCount then reports 0 pages.
        val liveClass = liveClasses!![position]
        val holder = CardItemViewHolder.create(context, container)
        // Checks run in order, so the trial flag wins. A card that is both a trial card and has
        // recordings is tracked as trail_live_classes_card.
        val cardType = when {
            isTrailCard -> "trail_live_classes_card"
            hasRecordings -> "upcoming_live_classes_with_recordings_card"
            else -> "upcoming_live_classes_card"
        }
        // No CTA is passed to the holder. The sub-heading is the first emblem's text, and a
        // missing emblem hides it.
        holder.bind(liveClass.heading, liveClass.emblem1?.text, liveClass.imageUrl, cardType, null, liveClass.deeplink, cardCacheKey, cardPosition)
        container.addView(holder.itemView)
        return holder.itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun getCount(): Int = liveClasses?.size ?: 0

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
