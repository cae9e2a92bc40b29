package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import app.wellenia.presenter.CardAdapterCallback
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import dashboard.cards.v2.ContentCarouselAdapter

/** The banner carousel (BANNER_CAROUSEL): its title and a row of banners, each opening its deeplink. */
class AdvertisementCard(itemView: View, viewType: Int, mContext: Context, private val sourceKey: String?, adapterCallback: CardAdapterCallback) : BaseCardViewHolder(itemView, viewType, mContext) {

    init {
        recyclerView?.layoutManager = horizontalLayoutManager(mContext)
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? ContentCarouselModel
        setTitle(model?.title)
        setViewAll(model?.viewAll)
        recyclerView?.adapter = ContentCarouselAdapter(context, model?.images, gridSpan(), sourceKey, absoluteAdapterPosition)
            .apply { sectionTitle = model?.title }
    }
}
