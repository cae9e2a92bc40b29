/*
 * Builds the pages of a swipeable announcement carousel from a list of card models. The pager asks
 * instantiateItem for a position. That method inflates an announcement layout, fills its image,
 * three emblems and description from the card at that index, and wires a click handler. It then
 * adds the root to the container and returns that same root as the page key. isViewFromObject
 * matches pages by that key and destroyItem removes it again, so all three must keep handing
 * around the same view object.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.data.analytics.events.EventTracker
import app.core.main.databinding.ItemAnnouncementBinding
import app.wellenia.util.hasText
import dashboard.extensions.orFalse
import dashboard.extensions.toVisibility
import app.utils.DateUtils3
import app.utils.DeeplinkNavigator
import app.utils.getColorCompat
import app.utils.loadImage
import app.core.main.utils.recordException
import app.core.main.utils.setClickableTextColorHex
import app.core.main.utils.svgFromUrl
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.khal.huvon.R

/**
 * sourceScreen and pageId go unchanged into every click event, while a null cards list simply
 * yields an empty pager.
 */
class CarouselAnnouncementAdapter(mContext: Context,
                                  private val cards: ArrayList<CardResponseModel>?,
                                  private val sourceScreen: String?,
                                  private val pageId: Int) : PagerAdapter() {

    private val context: Context = mContext
    private var analyticsSource: String? = null

fun setAnalyticsSource(source: String?) {
    this.analyticsSource = source
}
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        // A null list counts as zero pages, so the pager requests none and instantiateItem never
        // reads a missing list.
        return cards?.size ?: 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)

        val binding: ItemAnnouncementBinding = ItemAnnouncementBinding.inflate(inflater, collection, false)

        val item = cards?.get(position)

        // The image is shown whenever the URL is non-null, so an empty URL string still leaves the
        // image view visible.
        binding.ivCardImage.visibility = (item?.imageUrl != null).toVisibility()
        binding.ivCardImage.loadImage(item?.imageUrl)


        binding.tvEmblem1.visibility = item?.emblem1?.text.hasText().orFalse().toVisibility()
        binding.tvEmblem1.text = item?.emblem1?.text
        binding.tvEmblem1.setClickableTextColorHex(item?.emblem1?.color, context.getColorCompat(R.color.black))

        binding.ivDescriptionIcon.visibility = item?.descriptionIcon.hasText().orFalse().toVisibility()
        binding.ivDescriptionIcon.svgFromUrl(item?.descriptionIcon, R.drawable.ic_quotes_icon)

        binding.tvDescription.visibility = item?.description.hasText().orFalse().toVisibility()
        binding.tvDescription.text = item?.description
        binding.tvDescription.setClickableTextColorHex(item?.descriptionColor, context.getColorCompat(R.color.black))

        binding.ivEmblem2Icon.visibility = item?.emblem2?.icon.hasText().orFalse().toVisibility()
        binding.ivEmblem2Icon.svgFromUrl(item?.emblem2?.icon, R.drawable.ic_clock)

        // Visibility follows emblem2.text even when the next statement shows a formatted date in
        // place of that text.
        binding.tvEmblem2.visibility = item?.emblem2?.text.hasText().orFalse().toVisibility()
        // An epoch of -1 means there is no date, so the plain text is shown instead
        binding.tvEmblem2.text = if (item?.emblem2?.epoch1 != null && item?.emblem2?.epoch1 != -1L) {
            DateUtils3.formatDate(
                item?.emblem2?.epoch1!!, DateUtils3.DISPLAY_DATE_FORMAT).toString() } else {
                    item?.emblem2?.text
        }
        binding.tvEmblem2.setClickableTextColorHex(item?.emblem2?.color, context.getColorCompat(R.color.color_B3333333))

        binding.tvEmblem3.visibility = item?.emblem3?.text.hasText().orFalse().toVisibility()
        binding.tvEmblem3.text = item?.emblem3?.text
        binding.tvEmblem3.setClickableTextColorHex(item?.emblem3?.color, context.getColorCompat(R.color.color_B3333333))



        // The handler captures this page's item and position. Tracking runs inside try so that an
        // exception while building or sending the event is recorded and the deeplink below still
        // opens.
        binding.root.setOnClickListener {
            try {
                // Only non-null fields are added, so a card without a description sends no
                // description key at all.
                val eventExtras = HashMap<String, Any>()
                item?.heading?.let { eventExtras["heading"] = it }
                item?.imageUrl?.let { eventExtras["image_url"] = it }
                item?.description?.let { eventExtras["description"] = it }


                EventTracker.trackCardClick(
                    context,
                    position,
                    pageId,
                    "carousel_cards_with_text_4_announcement_card",
                    null,
                    null,
                    null,
                    item?.title,
                    sourceScreen,
                    eventExtras)
            }catch (e:Exception){e.recordException()}


            // Navigation happens only when the card has a CTA with a deeplink; otherwise a click
            // just records the event.
            item?.cta?.deeplink?.let {deeplink -> DeeplinkNavigator.openDeeplink(context, deeplink, null)}
        }


        collection.addView(binding.root)
        return binding.root
    }

}
