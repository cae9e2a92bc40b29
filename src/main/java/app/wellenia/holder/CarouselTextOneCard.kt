/*
 * Binds the first text carousel from a CarouselCardsWithTextModel. Title, view-all, heading and
 * description are filled in with the default colours. The cards go to a CarouselTwoPagerAdapter
 * shown in the pager, whose tab dots are linked once in init.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import dashboard.cards.v2.CarouselTwoPagerAdapter

/** The carousel card with text, first design (CAROUSEL_CARDS_WITH_TEXT_1): heading, description and a pager of cards. */
class CarouselTextOneCard(itemView: View, viewType: Int, mContext: Context) : BaseCardViewHolder(itemView, viewType, mContext) {

    init {
        tabLayout()?.setupWithViewPager(viewPager(), true)
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? CarouselCardsWithTextModel
        setTitle(model?.title)
        setViewAll(model?.viewAll)
        setHeading(model?.heading, null)
        bindDescription(model?.description, null)
        val pagerAdapter = CarouselTwoPagerAdapter(context, model?.cards, option.cacheKey, absoluteAdapterPosition)
        // The card title becomes the adapter's screen name before the adapter is attached to the
        // pager.
        pagerAdapter.screenName = model?.title
        setPageCount(model?.cards?.size ?: 0)
        viewPager()?.adapter = pagerAdapter
    }
}
