/*
 * Builds ViewPager pages on demand from a card list. instantiateItem inflates a page, fills in its
 * heading, subheading, image and optional emblem, and adds it to the container. It returns the
 * page view itself as the key, which isViewFromObject then matches by identity and destroyItem
 * removes. Tapping a page sends click analytics, then opens that card's deeplink.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import app.data.analytics.events.EventTracker

import co.valmera.app.data.model.wellenia.CardResponseModel
import co.khal.huvon.R

import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.utils.ViewUtils

import java.util.ArrayList
import java.util.HashMap

class CarouselTwoPagerAdapter(
    private val mContext: Context, private val cards: ArrayList<CardResponseModel>?,
    private val sourceScreen: String?
    , private val sourceType: Int) :
    PagerAdapter() {
    var screenName: String? = null
    /**
     * The object is the layout returned by instantiateItem, so the cast to View holds for keys
     * this adapter created.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return cards?.size ?: 0
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        val layout =
            inflater.inflate(R.layout.item_carousel_with_text_two, collection, false) as ViewGroup
        cards?.get(position)
        // get throws if position is outside the list, but a null list yields a count of 0, so no
        // pages are requested then.
        val model = cards?.get(position)
        val heading: TextView = layout.findViewById(R.id.heading)
        heading.text = model?.heading
        val subHeading: TextView = layout.findViewById(R.id.subHeading)
        subHeading.text = model?.subHeading
        val image = layout.findViewById<ImageView>(com.draw.vj.R.id.image)
        val emblem = layout.findViewById<TextView>(R.id.tvEmblem)
        ViewUtils.loadImage(image, model?.imageUrl, R.drawable.course_placeholder)
        // Emblem text and colours are set only when the card has an emblem, with white text and
        // color_FF5454 background passed as the default colours.
        model?.emblem?.let {
            emblem.text = it.text
            ViewUtils.setTextColor(emblem, it.color, ViewUtils.getColor(mContext, R.color.white))
            ViewUtils.setBackgroundColor(emblem, it.bgColor, ViewUtils.getColor(mContext, R.color.color_FF5454))
        }
        // The model and position are captured when the page is created, not looked up again at
        // click time.
        layout.setOnClickListener {
            onCardClick(model,position,it)
        }
        // PagerAdapter expects instantiateItem to add the view to the container itself, hence
        // inflating with attachToRoot false and then calling addView.
        collection.addView(layout)
        return layout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity comparison works because instantiateItem returns the page view as its key.
        return view === `object`
    }
    private fun onCardClick(model: CardResponseModel?, position: Int, view: View) {
        try {
            val map2 = HashMap<String, Any>()
            model?.heading?.let {
                map2["heading"] = it
            }
            model?.subHeading?.let {
                map2["sub_heading"] = it
            }
            model?.imageUrl?.let {
                map2["image_url"] = it
            }
            model?.text?.let {
                map2["text"] = it
            }
            // Passes null for the cta and uses the model's own deeplink, with "text" as an extra
            // attribute beyond the other card types.
            EventTracker.trackCardClick(
                mContext, position, sourceType,
                "carousel_cards_with_text_2_card", null, model?.deeplink, null,
                model?.title, sourceScreen, map2
            )
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
        }
        // Outside the try, so navigation still happens when tracking fails.
        model?.deeplink?.let {
            DeeplinkNavigator.openDeeplink(mContext, it, null)
        }
    }
}
