/*
 * Binds a carousel-with-text card. The typed model is pulled out of the generic card wrapper, and
 * its title, View-All, heading and description fill the header. Its cards feed a fresh pager
 * adapter on each bind. The page indicator is linked to the pager once, at construction, so each
 * bind only swaps the adapter and the page count.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import dashboard.cards.v2.CarouselTwoPagerAdapter
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

/**
 * Holder for the carousel card with text. Heading and description
 * above a pager of cards with a page indicator.
 */
class CarouselCardsWithTextViewHolder(
    itemView: View,
    position: Int,
    mContext: Context
) : BaseCardViewHolder(itemView, position, mContext) {

    init {
        this.tabLayout()?.setupWithViewPager(this.viewPager(), true)
    }

    override fun bind(option: WelleNiaModel) {
        val data: WelleNiaModel? = option
        val model: CarouselCardsWithTextModel? = data?.data?.data as CarouselCardsWithTextModel?
        setTitle(model?.title)
        setViewAll(model?.viewAll)
        headingView()?.text = model?.heading
        descriptionView()?.text = model?.description

        val pagerAdapter = CarouselTwoPagerAdapter(
            viewContext(),
            model?.cards,
            option.cacheKey,
            absoluteAdapterPosition
        )
        pagerAdapter.screenName = model?.title

        // A null model or a null card list gives a page count of 0.
        setPageCount(model?.cards?.size ?: 0)
        viewPager()?.adapter = pagerAdapter
    }
}
