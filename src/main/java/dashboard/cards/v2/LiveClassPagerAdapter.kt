/*
 * Builds one ViewPager page per live class, showing a heading, a thumbnail, a top label and three
 * emblem slots. A tap records a card-click event, then opens the class deeplink. instantiateItem
 * inflates a fresh page each time and adds it to the container. destroyItem removes it, and
 * isViewFromObject matches by identity because the page key is the view itself. Label and emblem
 * binding run inside try blocks, so a bad colour string is logged and leaves only that slot partly
 * bound.
 */
package dashboard.cards.v2

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.data.analytics.events.EventTracker
import app.utils.DateUtils3
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.utils.loadIcon
import app.utils.loadImage
import app.utils.setDrawableColor
import app.utils.setTextColor
import co.valmera.app.data.model.wellenia.LiveClassResponse
import co.valmera.app.data.model.videostore.course.Label
import co.khal.huvon.R
import app.wellenia.presenter.WelleNiaView
import java.util.HashMap

class LiveClassPagerAdapter(
    val context: Context,
    private val liveClasses: ArrayList<LiveClassResponse>?,
    val listener: WelleNiaView?,
    val sourceName: String?,
    val screenId: Int
) :
    PagerAdapter() {
    private var filterText: String? = null

    /**
     * The label shows only when it has text. Color.parseColor throws on a malformed bgColor after
     * the container has already been made visible. The catch then logs it, and the text stays
     * unset.
     */
    private fun bindLabel(label: Label?, llEmblem: LinearLayout, label_text: TextView) {
        try {
            if (label != null && !TextUtils.isEmpty(label.text)) {
                llEmblem.visibility = View.VISIBLE
                llEmblem.background.setDrawableColor(Color.parseColor(label.bgColor))
                label_text.text = label.text
                label_text.setTextColor(label.color, "#FFFFFF")
            } else {
                llEmblem.visibility = View.GONE
            }
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
        }
    }

    /**
     * No label or empty text hides the slot. Otherwise the slot shows, and the icon shows only
     * when iconUrl is non-empty. The text is either a date string built by bindDateText or
     * label.text as given.
     */
    private fun bindEmblem(
        label: Label?,
        llEmblem: LinearLayout,
        labelText: TextView,
        ivIcon: ImageView
    ) {
        try {
            if (label != null) {
                if (!TextUtils.isEmpty(label.text)) {
                    if (!TextUtils.isEmpty(label.iconUrl)) {
                        ivIcon.visibility = View.VISIBLE
                        ivIcon.loadIcon(label.iconUrl, null)
                    } else {
                        ivIcon.visibility = View.GONE
                    }
                    llEmblem.visibility = View.VISIBLE
                    llEmblem.background.setDrawableColor(Color.parseColor(label.bgColor))
                    // Either epoch switches to date text, and then label.txt, not label.text, is
                    // used as the prefix.
                    if (label.epoch1 != null || label.epoch2 != null) {

                        bindDateText(labelText, label.txt, label.epoch1, label.epoch2)

                    } else {
                        labelText.text = label.text
                    }
                    labelText.setTextColor(label.color, "#DE000000")
                } else {
                    llEmblem.visibility = View.GONE
                }
            } else {
                llEmblem.visibility = View.GONE
            }
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
        }

    }

    /**
     * instantiateItem returns the inflated view as the page key, so this cast matches it.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    /**
     * Builds the text as the title, then the start date and time, then " - " and the end date and
     * time. Each date and time pair is formatted through comma_separated_full_date_time. With
     * title "On" and only epoch2 the result is "On - " followed by the end, because the separator
     * comes with epoch2 regardless of epoch.
     */
    private fun bindDateText(
        label: TextView,
        title: String?,
        epoch: Long?,
        epoch2: Long?
    ) {
        var labelText: String = ""
        title?.let {
            labelText = "$labelText$title"
        }
        epoch?.let {
            val epochTime = epoch
            val epochDate = DateUtils3.formatDate(epochTime, DateUtils3.dateFormat)
            val epochTimeText = DateUtils3.formatDate(epochTime, DateUtils3.timeFormat)
            labelText = "$labelText${
                String.format(
                    label.context.getString(R.string.comma_separated_full_date_time),
                    epochDate,
                    epochTimeText
                )
            }"
        }

        epoch2?.let {
            val epochTime2 = epoch2
            val epochDate2 = DateUtils3.formatDate(epochTime2, DateUtils3.dateFormat)
            val epochTimeText2 = DateUtils3.formatDate(epochTime2, DateUtils3.timeFormat)
            labelText = "$labelText - ${
                String.format(
                    label.context.getString(R.string.comma_separated_full_date_time),
                    epochDate2,
                    epochTimeText2
                )
            }"
        }

        label.text = labelText

    }

    fun setFilterText(filterText: String?) {
        this.filterText = filterText
    }

    /**
     * A null list gives zero pages.
     */
    override fun getCount(): Int {
        return liveClasses?.size ?: 0
    }

    /**
     * The page is inflated with attachToRoot false and then added explicitly. The same view is
     * returned as the key that destroyItem and isViewFromObject expect.
     */
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.item_live_classes, collection, false) as ViewGroup
        // A null entry still yields an added page, but with no data bound and no click listener.
        val liveClass = liveClasses?.get(position)
        liveClass?.apply {
            (layout.findViewById<View>(R.id.heading) as TextView).text = heading

            layout.findViewById<ImageView>(R.id.iv_thumbnail).loadImage(imageUrl, null)

            // emblem1 fills the top label, emblems 2 to 4 fill the three emblem slots
            val labelLlEmblem = layout.findViewById(R.id.llLabel) as LinearLayout
            val labelTvEmblem = layout.findViewById(R.id.tv_label) as TextView
            bindLabel(emblem1, labelLlEmblem, labelTvEmblem)

            val emblem1LlEmblem = layout.findViewById(R.id.llEmblem1) as LinearLayout
            val emblem1Title = layout.findViewById(R.id.tv_emblem1) as TextView
            val emblem1ImageView = layout.findViewById(R.id.iv_emblem1) as ImageView
            bindEmblem(emblem2, emblem1LlEmblem, emblem1Title, emblem1ImageView)

            val emblem2LlEmblem = layout.findViewById(R.id.llEmblem2) as LinearLayout
            val emblem2Title = layout.findViewById(R.id.tv_emblem2) as TextView
            val emblem2ImageView = layout.findViewById(R.id.iv_emblem2) as ImageView
            bindEmblem(emblem3, emblem2LlEmblem, emblem2Title, emblem2ImageView)

            val emblem3LlEmblem = layout.findViewById(R.id.llEmblem3) as LinearLayout
            val emblem3Title = layout.findViewById(R.id.tv_emblem3) as TextView
            val emblem3ImageView = layout.findViewById(R.id.iv_emblem3) as ImageView
            bindEmblem(emblem4, emblem3LlEmblem, emblem3Title, emblem3ImageView)

            // position is captured from this call, so the tracked index is the page's position at
            // creation. screenId goes in as the source id, and sourceName as the source title.
            layout.setOnClickListener { v ->
                val map = HashMap<String, Any>()
                val title = heading
                title?.let {
                    map["heading"] = title
                }
                EventTracker.trackCardClick(
                    context,
                    position,
                    screenId,
                    "live_session_card",
                    null,
                    deeplink,
                    null,
                    null,
                    sourceName,
                    map
                )

                // Tracking comes first, so a class with no deeplink is still tracked, and nothing
                // opens.
                deeplink?.let {
                    DeeplinkNavigator.openDeeplink(context, it, null)
                }

            }
        }

        collection.addView(layout)
        return layout
    }

    /**
     * Identity comparison works because instantiateItem returns the page view itself.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
