/*
 * Builds the ViewPager pages that show schedule cards; each item carries up to three alternative
 * card contents tied to the event's start and end times. instantiateItem compares timeStamp1 and
 * timeStamp2 with the current clock to pick the content that applies, reports that choice to
 * adapterCallback, and passes the content to bindCard, which fills a new ItemYourScheduleBinding.
 * The page root is added to the container and returned as the page key; isViewFromObject compares
 * against that key by equality, and destroyItem removes it. Each position gets a newly inflated
 * layout, so no view state carries over between items.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import client.app.core.databinding.ItemYourScheduleBinding
import app.wellenia.presenter.CardAdapterCallback
import app.wellenia.util.hasText
import dashboard.extensions.toVisibility
import app.utils.DateUtils
import app.utils.DeeplinkNavigator
import app.utils.ViewUtils
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.wellenia.FooterResponseModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardsDataModel
import co.khal.huvon.R
import java.util.Calendar

class ScheduleCardPagerAdapter(
    val context: Context,
    val items: ArrayList<ItemYourScheduleCardsDataModel>?,
    private val adapterCallback: CardAdapterCallback
) : PagerAdapter() {

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val itemYourScheduleBinding = ItemYourScheduleBinding.inflate(
            LayoutInflater.from(context),
            collection,
            false
        )
        // The page is inflated new on every call, so bindCard always starts from the layout's
        // default state.
        val item = items?.get(position)
        // isSetUp records whether a time-based branch handled the page; when it stays false, the
        // beforeTimeStamp1 content is bound below without calling onCardShown.
        var isSetUp = false
        item?.apply {
            val timeToBeginningOfEvent = timeStamp1?.toLong()
            timeToBeginningOfEvent?.let {
                val currentTime = Calendar.getInstance().timeInMillis
                // Both differences are measured in milliseconds against the same currentTime, read
                // once. For example, timeStamp1 = now + 60000 gives 60000 and the before-start
                // card; a past timeStamp1 with timeStamp2 null or still ahead gives the
                // afterTimeStamp1 card; both in the past gives afterTimeStamp2.
                val timeDifference = it - currentTime
                val timeToEndingOfEvent = timeStamp2?.toLong()
                val timeToEndOfEvent: Long? = timeToEndingOfEvent?.minus(currentTime)
                if (timeDifference > 0) {
                    //Time till schedule event has started
                    beforeTimeStamp1?.apply {
                        // Inside apply, it still refers to the start timestamp from the enclosing
                        // let, so onCardShown receives that value plus a flag that is true only in
                        // the before-start case.
                        adapterCallback.onCardShown(it, true)
                        isSetUp = true
                        bindCard(itemYourScheduleBinding, this)
                    }
                } else if ((timeDifference < 0 && timeToEndOfEvent == null) || (timeDifference < 0 && timeToEndOfEvent != null && timeToEndOfEvent > 0)) {
                    //Time since schedule event has started but hasn't ended
                    afterTimeStamp1?.apply {
                        adapterCallback.onCardShown(it, false)
                        isSetUp = true
                        bindCard(itemYourScheduleBinding, this)
                    }
                } else if (timeDifference < 0 && timeToEndOfEvent != null && timeToEndOfEvent < 0) {
                    //Time since schedule event has ended
                    afterTimeStamp2?.apply {
                        adapterCallback.onCardShown(it, false)
                        isSetUp = true
                        bindCard(itemYourScheduleBinding, this)
                    }
                } else {
                    // Exactly at a boundary: no card is bound, not even the fallback
                    isSetUp = true
                }
            }
        }

        // This runs when timeStamp1 is null or when the chosen content was null; in the second
        // case, a missing afterTimeStamp1 or afterTimeStamp2 falls back to the before-start
        // content.
        if (!isSetUp && item != null){
            item.beforeTimeStamp1?.apply {
                bindCard(itemYourScheduleBinding, this)
            }
        }

        // The same root is both added and returned, and isViewFromObject and destroyItem depend on
        // that.
        collection.addView(itemYourScheduleBinding.root)
        return itemYourScheduleBinding.root
    }

    fun bindCard(
        itemYourScheduleBinding: ItemYourScheduleBinding,
        timeStampDataResponse: CardResponseModel
    ) {
        // Each emblem is shown only when its model is non-null, and only then loaded, with
        // bg_rounded_white as the third argument. Because the page is new, hidden emblems need no
        // clearing.
        itemYourScheduleBinding.ivEmblem1.visibility = (timeStampDataResponse.emblem1 != null).toVisibility()
        if (timeStampDataResponse.emblem1 != null) {
            ViewUtils.loadImage(
                itemYourScheduleBinding.ivEmblem1,
                timeStampDataResponse.emblem1?.icon,
                R.drawable.bg_rounded_white
            )
        }

        itemYourScheduleBinding.ivEmblem2.visibility = (timeStampDataResponse.emblem2 != null).toVisibility()
        if (timeStampDataResponse.emblem2 != null) {
            ViewUtils.loadImage(
                itemYourScheduleBinding.ivEmblem2,
                timeStampDataResponse.emblem2?.icon,
                R.drawable.bg_rounded_white
            )
        }

        itemYourScheduleBinding.ivEmblem3.visibility = (timeStampDataResponse.emblem3 != null).toVisibility()
        if (timeStampDataResponse.emblem3 != null) {
            ViewUtils.loadImage(
                itemYourScheduleBinding.ivEmblem3,
                timeStampDataResponse.emblem3?.icon,
                R.drawable.bg_rounded_white
            )
        }

        // Heading and subheading are hidden when hasText is false, but their text is still
        // assigned either way.
        itemYourScheduleBinding.tvHeading.visibility = timeStampDataResponse.heading.hasText().toVisibility()
        itemYourScheduleBinding.tvHeading.text = timeStampDataResponse.heading

        itemYourScheduleBinding.tvSubHeading.visibility = timeStampDataResponse.subHeading.hasText().toVisibility()
        itemYourScheduleBinding.tvSubHeading.text = timeStampDataResponse.subHeading

        val footerResponseModel: FooterResponseModel? = timeStampDataResponse.footer
        // The footer icon is hidden when it has no text, yet loadImage still runs with
        // ic_clock_time as its third argument.
        itemYourScheduleBinding.ivFooterIcon.visibility = footerResponseModel?.icon.hasText().toVisibility()
        ViewUtils.loadImage(
            itemYourScheduleBinding.ivFooterIcon,
            footerResponseModel?.icon,
            R.drawable.ic_clock_time
        )
        itemYourScheduleBinding.tvFooter.visibility = footerResponseModel?.heading.hasText().toVisibility()

        // An epoch of -1 is treated the same as null, that is, unset. When epoch1 is set, time
        // becomes the epoch1 date in datePattern, then a comma and space, then the epoch1 time in
        // timePattern.
        val timer1: Long? = footerResponseModel?.epoch1
        val date = if (timer1 != null && timer1 != -1L) {
            DateUtils.formatDate(timer1, DateUtils.datePattern) + ", "
        } else ""
        var time = date
        time += if (timer1 != null && timer1 != -1L) {
            DateUtils.formatDate(timer1, DateUtils.timePattern)
        } else ""

        val timer2: Long? = footerResponseModel?.epoch2
        // When epoch2 is set, a dash separator is added only if some start text already exists.
        // The date comparison ignores case, and each compared string includes its trailing comma
        // and space.
        if (timer2 != null && timer2 != -1L) {
            val date0 = DateUtils.formatDate(timer2, DateUtils.datePattern) + ", "
            val time0 = DateUtils.formatDate(timer2, DateUtils.timePattern)

            time += (if (time.trim().isNotEmpty()) " - " else "")
            // The end date is left out when it is the same as the start date
            time += if (date0.equals(date, true)) time0 else date0 + time0
        }

        // The formatted range appears only when epoch1 is set; otherwise the footer falls back to
        // the heading and epoch2 is ignored.
        itemYourScheduleBinding.tvFooter.text =
            if (timer1 != null && timer1 != -1L) (footerResponseModel?.text1.orEmpty() + time).trim() else footerResponseModel?.heading
        // The CTA is shown whenever a cta object exists, even if its text is null.
        itemYourScheduleBinding.tvCta.visibility = (timeStampDataResponse.cta != null || false).toVisibility()
        itemYourScheduleBinding.tvCta.text = timeStampDataResponse.cta?.text
        // Taps on the CTA or the card open the matching deeplink and do nothing when it is null;
        // each listener captures this content, so a page keeps the card that was chosen when the
        // page was built.
        itemYourScheduleBinding.tvCta.setOnClickListener {
            timeStampDataResponse.cta?.deeplink?.apply {
                DeeplinkNavigator.openDeeplink(
                    context,
                    this,
                    null
                )
            }
        }
        itemYourScheduleBinding.cardLayout.setOnClickListener {
            timeStampDataResponse.deeplink?.apply {
                DeeplinkNavigator.openDeeplink(
                    context,
                    this,
                    null
                )
            }
        }
    }


    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // view is the root returned by instantiateItem, so the cast holds for every page this
        // adapter created.
        collection.removeView(view as View)
    }


    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
