/*
 * Binds a featured-course carousel: the payload, cast to CarouselFeaturedCardModel, supplies the
 * title, view-all and images. Each bind feeds these into a new FeaturedCourseCarouselAdapter along
 * with the span count, cache key, list key and callback. The inner list's layout and spacing are
 * set up once in init.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View

import app.wellenia.presenter.BaseCardViewHolder
import dashboard.cards.v2.FeaturedCourseCarouselAdapter

import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.khal.huvon.R

import app.common.decoration.SpaceItemDecoration2
import app.wellenia.presenter.CardAdapterCallback

class CarouselFeaturedViewHolder(itemView : View, viewType : Int, mContext : Context,
      private val listKey : String?,
      private val adapterCallback : CardAdapterCallback) : BaseCardViewHolder(itemView, viewType, mContext) {

  init {
    recyclerView?.layoutManager = createLinearLayoutManager(mContext)
    val spaceItemDecoration = SpaceItemDecoration2(mContext.resources.getDimension(R.dimen
        .ayp_3_5dp)
        .toInt(), 0)

    recyclerView?.addItemDecoration(spaceItemDecoration)
  }

  override fun bind(option : WelleNiaModel) {
    // This is a plain as-cast: a null payload gives a null model, but a payload of another type
    // throws ClassCastException.
    val carouselFeaturedCardModel = option.data?.data as CarouselFeaturedCardModel?
    setTitle(carouselFeaturedCardModel?.title)
    setViewAll(carouselFeaturedCardModel?.viewAll)

    val adapter = FeaturedCourseCarouselAdapter(
        context, carouselFeaturedCardModel?.images, spanCount,
        option.cacheKey, listKey, adapterCallback, absoluteAdapterPosition
    )
    recyclerView?.adapter = adapter
    adapter.sourceTag = carouselFeaturedCardModel?.title
  }

}
