/*
 * Binds a content carousel card. The typed model fills the title and View-All, and its images go
 * to a new horizontal adapter along with the holder's grid span, cache key and adapter position.
 * Item spacing and the layout manager are set up once in init.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import dashboard.cards.v2.ContentCarouselAdapter
import app.common.decoration.SpaceItemDecoration2
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

/**
 * Holder for the content carousel card. Section title + horizontally-scrollable
 * images.
 */
class ContentCarouselViewHolder(
    itemView: View,
    position: Int,
    mContext: Context
) : BaseCardViewHolder(itemView, position, mContext) {

    init {
        // This is added only in init, because a decoration added per bind would accumulate on the
        // reused list.
        val itemDecoration =
            SpaceItemDecoration2(mContext.resources.getDimension(co.khal.huvon.R.dimen.ayp_8dp).toInt(), 0)
        recyclerView()?.addItemDecoration(itemDecoration)
        recyclerView()?.layoutManager = horizontalLayoutManager(mContext)
    }

    override fun bind(option: WelleNiaModel) {
        val data: WelleNiaModel? = option
        val model: ContentCarouselModel? = data?.data?.data as ContentCarouselModel?
        setTitle(model?.title)
        setViewAll(model?.viewAll)

        val adapter = ContentCarouselAdapter(
            viewContext(),
            model?.images,
            gridSpan(),
            option.cacheKey,
            absoluteAdapterPosition
        )
        adapter.sectionTitle = model?.title
        recyclerView()?.adapter = adapter
        adapter.sectionTitle = model?.title
    }
}
