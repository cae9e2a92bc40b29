/*
 * Binds the image carousel card: the CarouselFeaturedCardModel gives the title, the view-all and
 * the images, shown in a horizontal list through a FeaturedCourseCarouselAdapter. The adapter also
 * gets spanCount, cacheKey, sourceKey, the adapter callback and the holder's position, and its
 * sourceTag is set to the card title.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import app.wellenia.presenter.CardAdapterCallback
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import dashboard.cards.v2.FeaturedCourseCarouselAdapter

/** The image carousel with titles and tags (IMAGE_CAROUSEL_TITLE_TAG): a row of images, each with its title and tag. */
class ImageCarouselTitleTagCard(itemView: View, viewType: Int, mContext: Context, private val sourceKey: String?, private val adapterCallback: CardAdapterCallback) : BaseCardViewHolder(itemView, viewType, mContext) {

    init {
        // The layout manager is set once per holder; each bind only swaps the adapter.
        recyclerView?.layoutManager = horizontalLayoutManager(mContext)
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? CarouselFeaturedCardModel
        setTitle(model?.title)
        setViewAll(model?.viewAll)
        recyclerView?.adapter = FeaturedCourseCarouselAdapter(context, model?.images, spanCount, option.cacheKey, sourceKey,
            adapterCallback, absoluteAdapterPosition).apply { sourceTag = model?.title }
    }
}
