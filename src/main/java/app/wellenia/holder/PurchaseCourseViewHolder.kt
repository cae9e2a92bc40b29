/*
 * Binds a purchase-course card from PurchaseCourseDataModel: the heading, the description and
 * their colours, an optional background image, and a pager of cards. The tab indicator is linked
 * to the pager once in init. Each bind builds a new CardsPagerAdapter and passes its card count to
 * the base holder.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View

import app.common.isBlankText
import dashboard.extensions.toVisibility
import app.wellenia.presenter.BaseCardViewHolder
import dashboard.cards.v2.CardsPagerAdapter

import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseDataModel
import co.khal.huvon.R

import app.utils.getColorCompat
import app.utils.loadImage
import app.utils.setTextColor

class PurchaseCourseViewHolder(itemView : View, viewType : Int, mContext: Context
) : BaseCardViewHolder(itemView, viewType, mContext) {

    init {
        tabLayout?.setupWithViewPager(viewPager, true)
    }

    override fun bind(option : WelleNiaModel) {
        // This is a plain as-cast: a null payload binds every view from null values, but a payload
        // of another type throws ClassCastException.
        val purchaseCourseDataModel = option.data?.data  as PurchaseCourseDataModel?
        setTitle(purchaseCourseDataModel?.title)
        setViewAll(purchaseCourseDataModel?.viewAll)
        titleView?.text = purchaseCourseDataModel?.heading

        descriptionView?.text = purchaseCourseDataModel?.description
        descriptionView?.visibility = purchaseCourseDataModel?.description?.isBlankText().toVisibility()

        titleView?.setTextColor(purchaseCourseDataModel?.headingColor, context.getColorCompat(R.color.colorPrimaryText))
        descriptionView?.setTextColor(purchaseCourseDataModel?.descriptionColor, context.getColorCompat(R.color.colorSecondaryText))

        bgImageView?.visibility = purchaseCourseDataModel?.bgImage?.isBlankText().toVisibility()
        // The image loads only for a non-null bgImage, with course_placeholder as its fallback.
        purchaseCourseDataModel?.bgImage?.let { bgImageView.loadImage(it, R.drawable.course_placeholder) }

        descriptionView?.text = purchaseCourseDataModel?.description

        val adapter = CardsPagerAdapter(
            context, purchaseCourseDataModel?.cards, option.cacheKey, absoluteAdapterPosition
        )
        adapter.tag = purchaseCourseDataModel?.title

        // Null cards count as zero pages.
        setItemCount(purchaseCourseDataModel?.cards?.size ?: 0)
        viewPager?.adapter = adapter

    }

}
