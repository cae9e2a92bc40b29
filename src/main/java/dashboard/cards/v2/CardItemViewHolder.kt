/*
 * CardItemViewHolder is the one item holder used by every adapter in this package. create inflates
 * item_card_entry. The Kyc adapter builds it from a layout of its own instead. bind then fills the
 * three views and installs a tap handler. The handler reports the tap, opens the deeplink and
 * finally runs the adapter's own onTap. So each adapter only decides which model fields become the
 * heading, sub-heading, image, card type and deeplink.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.analytics.events.EventTracker
import app.utils.DeeplinkNavigator
import app.utils.ViewUtils
import co.khal.huvon.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.CTAModel

/**
 * One item of a dashboard card (layout item_card_entry): an image, a heading and a sub-heading;
 * a tap is tracked under the card's type, opens the item's deeplink, then runs onTap.
 */
class CardItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The views are looked up once per holder and reused on every bind. Any layout given to the
     * constructor must contain these three ids.
     */
    private val image: ImageView = itemView.findViewById(R.id.iv_card_entry_image)
    private val heading: TextView = itemView.findViewById(R.id.tv_card_entry_heading)
    private val subHeading: TextView = itemView.findViewById(R.id.tv_card_entry_sub_heading)

    /**
     * Every argument is applied on each call, because recycled holders would otherwise keep text,
     * visibility or taps from an earlier item.
     */
    fun bind(
        headingText: String?,
        subHeadingText: String?,
        imageUrl: String?,
        cardType: String,
        cta: CTAModel?,
        deeplink: DeeplinkModel?,
        cacheKey: String?,
        cardPosition: Int,
        onTap: (() -> Unit)? = null
    ) {
        heading.text = headingText
        // A null or empty heading hides the view. The text is still assigned, so stale text from a
        // recycled item is cleared.
        heading.visibility = ViewUtils.toVisibility(!headingText.isNullOrEmpty())
        subHeading.text = subHeadingText
        subHeading.visibility = ViewUtils.toVisibility(!subHeadingText.isNullOrEmpty())
        // An image is loaded only when a URL is present. Without one, the view is hidden rather
        // than left showing an earlier item's picture.
        image.visibility = ViewUtils.toVisibility(!imageUrl.isNullOrEmpty())
        if (!imageUrl.isNullOrEmpty()) ViewUtils.loadImage(image, imageUrl, R.drawable.course_placeholder)
        // Setting the listener again on each bind replaces the previous one, so a tap always uses
        // this bind's arguments.
        itemView.setOnClickListener {
            // The order is fixed: the tap is tracked first, then the deeplink is opened, then
            // onTap runs. An empty map is passed as the extra properties.
            EventTracker.trackCardClick(itemView.context, -1, cardPosition, cardType, cta, deeplink, null, headingText, cacheKey, HashMap())
            DeeplinkNavigator.openDeeplink(itemView.context, deeplink)
            onTap?.invoke()
        }
    }

    companion object {
        /**
         * The parent is used only for layout params. The view is not attached, because the
         * RecyclerView or pager adds it itself.
         */
        fun create(context: Context, parent: ViewGroup?): CardItemViewHolder =
            CardItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_card_entry, parent, false))
    }
}
