/*
 * Builds ViewPager pages for content items, each showing a heading, a subheading, a progress bar,
 * an icon and a thumbnail. instantiateItem inflates a page, fills it and adds it to the container,
 * then returns the view itself as the page key. isViewFromObject matches views by identity, and
 * destroyItem removes that same view. Tapping a page logs a "continue_card" event with the page
 * index and this pager's position, then opens the item's deeplink if it has one.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import co.valmera.app.data.model.wellenia.ContentResponseModel
import co.khal.huvon.R
import app.data.analytics.events.EventTracker
import app.utils.DeeplinkNavigator
import app.utils.ViewUtils

class ContinueLearningPagerAdapter(
    private val context: Context,
    private val items: ArrayList<ContentResponseModel>?,
    private val source: String?,
    private val position: Int
) : PagerAdapter() {

    var tag: String? = null

    override fun getCount() = items?.size ?: 0

    /**
     * The key returned by instantiateItem is the page view, so reference identity is enough to
     * pair a view with its page.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(collection: ViewGroup, index: Int): Any {
        // The page is inflated without attaching it, because it is added explicitly with addView
        // below; that keeps the view being added only once.
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_continue_learning,
            collection, false
        ) as ViewGroup

        val model = items?.get(index)
        // With a null model, the page keeps the layout's default content and gets no click
        // listener, but it is still added and returned.
        model?.let {
            view.findViewById<TextView>(R.id.heading).text = model.heading
            view.findViewById<TextView>(R.id.subHeading).text = model.subHeading
            view.findViewById<ProgressBar>(R.id.pb_view_progress).progress = model.progress
            ViewUtils.loadIcon(view.findViewById<ImageView>(R.id.icon), model.icon)
            ViewUtils.loadImage(view.findViewById<ImageView>(R.id.iv_thumbnail), model.imageUrl, null)

            // The listener captures this page's model and index directly, because each page gets
            // its own freshly inflated view.
            view.setOnClickListener { view1 ->
                val whereMap = HashMap<String, Any>()
                model.heading?.let { whereMap["heading"] = it }
                model.subHeading?.let { whereMap["sub_heading"] = it }
                model.imageUrl?.let { whereMap["image_url"] = it }
                // Progress is always recorded, while the nullable text fields are added only when
                // present.
                whereMap["percentage_progress"] = model.progress

                EventTracker.trackCardClick(
                    context,
                    index,
                    position,
                    "continue_card",
                    null,
                    model.deeplink,
                    null,
                    null,
                    source,
                    whereMap
                )
                model.deeplink?.let { DeeplinkNavigator.openDeeplink(context, it, null) }
            }
        }
        collection.addView(view)
        return view
    }

    /**
     * This removes the exact view that instantiateItem added and returned as the key.
     */
    override fun destroyItem(collection: ViewGroup, index: Int, view: Any) {
        collection.removeView(view as View)
    }
}
