/*
 * Shows a heading, a subheading and a pager of live classes whose tab indicator is linked to the
 * pager. The tab layout is linked once in init, while each bind builds a new pager adapter from
 * the bound model.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesModelNew
import app.wellenia.presenter.BaseCardViewHolder
import dashboard.cards.v2.LiveClassesPagerAdapter
import edu.learning.app.ui.common.helpers.UiHelper

class LiveClassesViewHolder(itemView: View, type: Int, mContext: Context) :
    BaseCardViewHolder(itemView, type, mContext) {

    init {
        getTabLayout()?.setupWithViewPager(getViewPager(), true)
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as LiveClassesModelNew?
        getHeadingView()?.text = model?.heading
        getSubHeadingView()?.text = model?.subHeading
        // Empty or null text hides its view, so a model with no subHeading shows only the heading.
        getHeadingView()?.visibility = UiHelper.visibility(UiHelper.isNotNullOrEmpty(model?.heading))
        getSubHeadingView()?.visibility = UiHelper.visibility(UiHelper.isNotNullOrEmpty(model?.subHeading))

        // The match ignores case, so a cacheKey of "TRAILLIVECLASSESCACHEID1" also marks a trail
        // card.
        val isTrailCard = option.cacheKey.equals("trailLiveClassesCacheId1", true)
        val adapter = LiveClassesPagerAdapter(
            context = context,
            liveClasses = model?.liveClasses,
            hasRecordings = !UiHelper.isEmpty(getLiveClassesList()),
            isTrailCard = isTrailCard,
            cardCacheKey = option.cacheKey,
            cardPosition = absoluteAdapterPosition,
        )
        // A null model or null list gives a count of 0.
        val size = model?.liveClasses?.size ?: 0
        setTabCount(size)
        getViewPager()?.adapter = adapter
    }
}
