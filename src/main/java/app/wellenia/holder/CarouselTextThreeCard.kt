/*
 * Binds the accept/reject card: the text fields come from the CarouselCardsWithTextModel, and the
 * requests go to a CarouselThreeAdapter in a horizontal list. The adapter reports the user's
 * answer back through the lambda into responseStatus. That value is tied to the cacheKey, so a
 * rebind of the same card restores the answer, while a recycled holder showing another card starts
 * from 0.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import dashboard.cards.v2.CarouselThreeAdapter

/**
 * The accept/reject card (CAROUSEL_CARDS_WITH_TEXT_3): heading, description and a row of requests
 * the user accepts or rejects. The answer given is kept while the holder shows the same card.
 */
class CarouselTextThreeCard(itemView: View, viewType: Int, mContext: Context) : BaseCardViewHolder(itemView, viewType, mContext) {

    private var shownKey: String? = null
    private var responseStatus = 0

    init {
        recyclerView?.layoutManager = horizontalLayoutManager(mContext)
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? CarouselCardsWithTextModel
        // Example: bound to key A with answer 2 reported, a rebind to A keeps 2, and a bind to B
        // resets it to 0.
        if (shownKey != option.cacheKey) {
            shownKey = option.cacheKey
            responseStatus = 0
        }
        setTitle(model?.title)
        setViewAll(model?.viewAll)
        setHeading(model?.heading, null)
        bindDescription(model?.description, null)
        recyclerView?.adapter = CarouselThreeAdapter(context, model?.cards, { responseStatus = it }, responseStatus,
            option.cacheKey, absoluteAdapterPosition)
    }
}
