/*
 * Builds the pages of a pager of course-purchase cards from a list of card models. instantiateItem
 * inflates the purchase course layout, looks up its views by id and fills them from the card at
 * that position. It sets the title and banner, a coupon row from emblem1, the button from cta, the
 * discounted price, list price and discount from emblem3 to emblem5, and a horizontal tags list.
 * Each emblem's view is shown only when that emblem is non-null. A click records an analytics
 * event, opens the CTA deeplink if present, then notifies adapterCallback with the screen name
 * resolved at click time, so setScreenName may be called before or after pages are built.
 */
package dashboard.cards.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import co.khal.huvon.R
import com.github.siyamed.shapeimageview.RoundedImageView
import app.wellenia.presenter.CardAdapterCallback
import app.data.analytics.events.EventTracker
import app.wellenia.util.hasText
import dashboard.common.isTrue
import dashboard.extensions.toVisibility
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.util.StrikeThroughHelper
import app.utils.getColorCompat
import app.core.main.utils.getDrawableCompat
import app.core.main.utils.getTintedDrawable
import app.core.main.utils.recordException
import app.core.main.utils.setClickableTextColorHex
import app.core.main.utils.svgFromUrl
import co.valmera.app.data.model.wellenia.CardResponseModel

class PurchaseCourseCardAdapter(mContext: Context,
                                private val cards: ArrayList<CardResponseModel>?,
                                private val adapterCallback: CardAdapterCallback,
                                private val sourceScreen: String?,
                                private val pageId: Int) : PagerAdapter() {

    private val context: Context = mContext
    private var screenName: String? = null

    // Falls back to the card type name when no screen name has been set
    fun resolveScreenName(): String? {
        // isNullOrEmpty treats null and "" alike, so setScreenName("") still yields the
        // PURCHASE_COURSE_DESIGN_CARD_NEW name.
        return if (screenName.isNullOrEmpty()) {
            AppConstants.CardType2.PURCHASE_COURSE_DESIGN_CARD_NEW.name
        } else screenName
    }

    fun setScreenName(screenName: String?) {
        this.screenName = screenName
    }
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return cards?.size ?: 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)

        val view = inflater.inflate(R.layout.dynamic_card_purchase_course_new, collection, false) as ViewGroup

        val rvTags: RecyclerView = view.findViewById(R.id.rv_tags)
        val tvCourseTitle: TextView = view.findViewById(R.id.tv_course_title)
        val llCouponDiscount: LinearLayout = view.findViewById(R.id.ll_coupon_discount)
        val ivCouponIcon: ImageView = view.findViewById(R.id.iv_icon_coupon)
        val tvCouponDiscount: TextView = view.findViewById(R.id.tv_coupon_discount)
        val ivCourseBanner: RoundedImageView = view.findViewById(R.id.iv_course_image)
        val tvPrice: TextView = view.findViewById(R.id.tv_disc_price)
        val tvMRP: TextView = view.findViewById(R.id.tv_price)
        val tvDiscount: TextView = view.findViewById(R.id.tv_discount)
        val llPriceInfo: LinearLayout = view.findViewById(R.id.ll_price_info)
        val ivPurchaseCourse: TextView = view.findViewById(R.id.tv_purchase_course)

        // Each page reads its card once here; every block below and the click handler use this
        // same reference.
        val item = cards?.get(position)


        tvCourseTitle.text = item?.heading
        ivCourseBanner.svgFromUrl(item?.imageUrl, R.drawable.course_placeholder)
        llCouponDiscount.visibility = (item?.emblem1 != null).toVisibility()
        if (item != null) {
            item.emblem1?.let {
                tvCouponDiscount.text = it.text
                // The icon has its own check on whether its URL has text, separate from the row,
                // whose visibility depends only on emblem1 being non-null.
                ivCouponIcon.visibility = it.icon?.hasText().toVisibility()
                ivCouponIcon.svgFromUrl(it.icon, R.drawable.ic_list)
                tvCouponDiscount.setClickableTextColorHex(it.color, context.getColorCompat(R.color.white))
                // getTintedDrawable gets the orange rounded shape, the coupon row, the emblem's
                // bgColor and white. The CTA and discount views below follow the same pattern with
                // their own shape and colour.
                getTintedDrawable(getDrawableCompat(R.drawable.shape_rectangle_filled_orange_r2, context),
                    llCouponDiscount, it.bgColor, context.getColorCompat(R.color.white))

            }
        }
        ivPurchaseCourse.visibility = (item?.cta != null).toVisibility()
        if (item != null) {
            item.cta?.let {ctaModel ->
                ivPurchaseCourse.text = ctaModel.text
                ivPurchaseCourse.setClickableTextColorHex(ctaModel.color, context.getColorCompat(R.color.white))
                getTintedDrawable(getDrawableCompat(R.drawable.shape_rectangle_filled_primary_r8, context),
                    ivPurchaseCourse, ctaModel.bgColor, context.getColorCompat(R.color.colorPrimary))
            }
        }

        tvPrice.visibility = (item?.emblem3 != null).toVisibility()
        if (item != null) {
            item.emblem3?.let {
                tvPrice.text = it.text
                tvPrice.setClickableTextColorHex(it.color, context.getColorCompat(R.color.colorPrimaryText))
            }
        }

        tvMRP.visibility = (item?.emblem4 != null).toVisibility()
        if (item != null) {
            item.emblem4?.let {
                // Strike-through is applied only when isTextStrike is true, so the list price can
                // also render as plain text.
                StrikeThroughHelper.setStrikeThrough(it.isTextStrike.isTrue(), tvMRP)
                tvMRP.text = it.text
                tvMRP.setClickableTextColorHex(it.color, context.getColorCompat(R.color.colorSecondaryText))
            }
        }

        tvDiscount.visibility = (item?.emblem5 != null).toVisibility()
        item?.emblem5.apply {
            this?.let {
                tvDiscount.text = it.text
                tvDiscount.setClickableTextColorHex(it.color, context.getColorCompat(R.color.colorSecondaryText))
                // Unlike the coupon row and CTA, the discount view is tinted only when bgColor has
                // text; otherwise no tint call is made for it.
                if (it.bgColor.hasText()) {
                    getTintedDrawable(getDrawableCompat(R.drawable.shape_rectangle_filled_mild_green_r2, context),
                        tvDiscount, it.bgColor, context.getColorCompat(R.color.color_6FBA00))
                }
            }
        }

        if (item != null) {
            item.tagsArray.apply {
                this?.let {
                    // A null or empty tag list leaves rvTags without a layout manager or adapter,
                    // so it shows no items.
                    if (it.size > 0) {
                        rvTags.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        rvTags.adapter = TagsAdapter(item.tagsArray, AppConstants.CardType2.PURCHASE_COURSE_DESIGN_CARD_NEW.value)
                    }
                }
            }
        }



        // Tracking sits in try so a failure is recorded and navigation plus the callback still
        // run. The event is labelled info_4_card and also carries the CTA deeplink.
        view.setOnClickListener {
            try {
                val eventExtras = HashMap<String, Any>()
                item?.heading?.let { eventExtras["heading"] = it }
                item?.subHeading?.let { eventExtras["sub_heading"] = it }
                item?.imageUrl?.let { eventExtras["image_url"] = it }
                item?.text?.let { eventExtras["text"] = it }


                EventTracker.trackCardClick(
                    context,
                    position,
                    pageId,
                    "info_4_card",
                    null,
                    item?.cta?.deeplink,
                    null,
                    item?.title,
                    sourceScreen,
                    eventExtras)
            }catch (e:Exception){e.recordException()}


            item?.cta?.deeplink?.let {deeplink -> DeeplinkNavigator.openDeeplink(context, deeplink, null)}

            // Runs on every click, with or without a deeplink. resolveScreenName is read at this
            // moment, so the latest setScreenName value is the one used.
            adapterCallback.onCardClicked(resolveScreenName(), AppConstants.CardType2.PURCHASE_COURSE_DESIGN_CARD_NEW.name)
        }


        // The inflated root is both added to the container and returned as the page key that
        // isViewFromObject and destroyItem rely on.
        collection.addView(view)
        return view
    }

}
