/*
 * Binds the announcements card from its DynamicCardCommonDataModel. The heading, with its colour,
 * and the view-all are filled in. The cards go to a CarouselAnnouncementAdapter placed in the
 * pager, whose dots were linked to the pager once, when the holder was made.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
import dashboard.cards.v2.CarouselAnnouncementAdapter

/** The announcements card (CAROUSEL_CARDS_WITH_TEXT_4_ANNOUNCEMENT): its heading and a pager of announcements. */
class AnnouncementsCard(itemView: View, viewType: Int, mContext: Context) : BaseCardViewHolder(itemView, viewType, mContext) {

    init {
        tabLayout()?.setupWithViewPager(viewPager(), true)
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? DynamicCardCommonDataModel
        setHeading(model?.heading, model?.headingColor)
        setViewAll(model?.viewAll)
        // With zero or one card the dots hide; a missing model counts as zero cards.
        setPageCount(model?.cards?.size ?: 0)
        viewPager()?.adapter = CarouselAnnouncementAdapter(context, model?.cards, option.cacheKey, absoluteAdapterPosition)
    }
}
