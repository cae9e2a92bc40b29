/*
 * Shows featured course items as RecyclerView rows built from item_featured_courses. The holder
 * looks up its views once, and onBindViewHolder fills them from each item and its footer and tag
 * models. A click does three things in order: it sends an analytics event, opens the item's
 * deeplink after stamping click source and param source onto it, and then notifies the callback
 * with sourceTag. Analytics failures are logged, so navigation and the callback still run.
 */
package dashboard.cards.v2

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.analytics.events.EventTracker
import app.wellenia.presenter.CardAdapterCallback
import co.valmera.app.data.model.wellenia.CarouselFeaturedCardContentModel
import co.khal.huvon.R
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.utils.setBackgroundColorOrDefault
import app.utils.setTextColor
import utils.applyTintedBackground
import utils.buildClickSource
import app.utils.loadImage

class FeaturedCourseCarouselAdapter(
    private val context: Context,
    private val items: ArrayList<CarouselFeaturedCardContentModel>?,
    private val spanCount: Int,
    private val sourceName: String?,
    private val paramSource: String?,
    private val callback: CardAdapterCallback,
    private val pageId: Int
) : RecyclerView.Adapter<FeaturedCourseCarouselAdapter.FeaturedCourseViewHolder>() {

    /**
     * Assigned from outside after construction and handed to the callback on every click, even
     * when null.
     */
    var sourceTag: String? = null
    /**
     * One inflater is created from the adapter's context and reused for every row.
     */
    val inflater = LayoutInflater.from(context)


    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: FeaturedCourseViewHolder, position: Int) {

        // get throws for a position outside the list.
        val item = items?.get(position)
        val footerModel = item?.footer

        holder.headingView.text = footerModel?.heading
        holder.priceView.text = footerModel?.priceText

        // The footer's price colour is used, with black as the fallback.
        holder.priceView.setTextColor(footerModel?.priceTextColor, "#000000")

        // The when block below overrides this check, so an empty strike-through text ends up
        // hidden even though it is not null.
        holder.strikePriceView.visibility = if( footerModel?.strikeThroughPriceText != null) View.VISIBLE else View.GONE
        holder.strikePriceView.text = footerModel?.strikeThroughPriceText

        holder.percentageView.visibility = if(footerModel?.percentageText != null) View.VISIBLE else View.GONE
        holder.percentageView.text = footerModel?.percentageText

        when{
            footerModel?.strikeThroughPriceText?.isNotEmpty() == true -> {
                holder.strikePriceView.visibility = View.VISIBLE
                // Assignment replaces the view's other paint flags with the strike-through flag
                // alone.
                holder.strikePriceView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            }
            else -> {
                holder.strikePriceView.visibility = View.GONE
            }
        }

        // The placeholder shows when the item or its url is missing.
        holder.thumbnailView.loadImage(item?.url, R.drawable.course_placeholder)


        when{
            // The item is non-null inside this branch because the safe-call chain compared true.
            item?.starUrl?.isNotEmpty() == true -> {
                holder.starIconView.visibility = View.VISIBLE
                holder.starIconView.loadImage(item.starUrl)
            }
            else -> {
                holder.starIconView.visibility = View.GONE
            }
        }

        val labelModel = item?.tag
        when{
            // The label row appears only when the tag has a heading. The triangle, text and
            // background each fall back to fixed colours when the model gives none.
            labelModel?.heading != null -> {
                val triangleBgDrawable =
                    ErrorLogger.getDrawable(R.drawable.bg_left_label_triangle, context)
                triangleBgDrawable.applyTintedBackground(holder.triangleView, labelModel.bgTriangleColor, "#FF5454")
                holder.labelLayout.visibility = View.VISIBLE
                holder.labelView.text = labelModel.heading
                holder.labelView.setTextColor(labelModel.color, "#ffffff")
                holder.labelView.setBackgroundColorOrDefault(labelModel.bgColor, "#FF5454")
            }

            else ->{
                holder.labelLayout.visibility = View.GONE
            }

        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FeaturedCourseViewHolder {
        val view = inflater.inflate(R.layout.item_featured_courses, parent, false)
        return FeaturedCourseViewHolder(view)
    }

    inner class FeaturedCourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are found once per holder, so binding does no lookups.
         */
        val headingView=itemView.findViewById<TextView>(R.id.textView4)
        val priceView=itemView.findViewById<TextView>(R.id.textView5)
        val strikePriceView = itemView.findViewById<TextView>(R.id.tv_striked_price_text)
        val percentageView = itemView.findViewById<TextView>(R.id.textView7)
        val labelLayout = itemView.findViewById<LinearLayout>(R.id.ll_left_label)
        val labelView = itemView.findViewById<TextView>(R.id.tv_left_label)
        val triangleView = itemView.findViewById<TextView>(R.id.iv_left_label_triangle)
        val thumbnailView = itemView.findViewById<ImageView>(R.id.iv_thumbnail)
        var starIconView = itemView.findViewById<ImageView>(R.id.img_star_icon)

        init {
            itemView.setOnClickListener {
                onItemClick(this@FeaturedCourseCarouselAdapter, this, it)
            }

        }

        // Handle click events for a list item
        private fun onItemClick(
            adapter: FeaturedCourseCarouselAdapter,
            holder: FeaturedCourseViewHolder,
            view: View
        ) {

            // Declared outside the try so the deeplink step below can still read it.
            var cardData: CarouselFeaturedCardContentModel? = null

            // send analytics here for click
            try {
                // send analytics here for click

                cardData = adapter.items?.get(holder.absoluteAdapterPosition)

                // The map carries the footer heading only when one exists.
                val extraParamMapV1: HashMap<String, Any> = HashMap()

                cardData?.footer?.heading?.let { extraParamMapV1["heading"] = it }

                EventTracker.trackCardClick(
                    view.context,
                    holder.absoluteAdapterPosition,
                    adapter.pageId,
                    "course_image_carousel_description_tag_card",
                    null,
                    cardData?.deeplink,
                    adapter.paramSource,
                    null,
                    adapter.sourceName,
                    extraParamMapV1
                )
            } catch (e: Exception) {
                // Any exception from the lookup or the tracking is logged and not rethrown.
                ErrorLogger.log(e)
            }

            // Read again outside the try because the first read may have thrown before assigning;
            // an invalid position yields null here.
            cardData = adapter.items?.getOrNull(holder.absoluteAdapterPosition)
            // getOrNull turns an invalid position into null, which skips navigation.
            val deeplinkModel  = cardData?.deeplink

            if (deeplinkModel != null) {
                // The deeplink object from the item list is changed in place, so the stamped
                // sources stay on that item.
                deeplinkModel.clickSource =
                    adapter.paramSource.buildClickSource(adapter.sourceName)
                deeplinkModel.paramSource = adapter.paramSource
                DeeplinkNavigator.openDeeplink(
                    adapter.context,
                    deeplinkModel,
                    null
                )
            }

            // The callback runs after navigation, whether or not a deeplink was opened.
            adapter.callback.onCardClicked(
                adapter.sourceTag,
                AppConstants.CardType2.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.name
            )
        }

    }
}
