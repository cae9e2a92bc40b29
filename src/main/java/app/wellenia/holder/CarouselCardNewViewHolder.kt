/*
 * Binds a carousel card: the payload is cast to CarouselCardNew, its title and view-all go to the
 * base holder, and each bind installs a new CarouselCardNewAdapter over its content on the inner
 * list. The layout manager and spacing are set once at construction, so rebinding never stacks
 * decorations.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View

import app.wellenia.presenter.BaseCardViewHolder
import dashboard.cards.v2.CarouselCardNewAdapter

import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNew
import co.khal.huvon.R

import app.common.decoration.SpaceItemDecoration2

class CarouselCardNewViewHolder(itemView: View, viewType: Int, mContext: Context,
      private val listKey: String?): BaseCardViewHolder(itemView, viewType, mContext) {

  init {
    recyclerView?.layoutManager = createLinearLayoutManager(mContext)
    val spaceItemDecoration = SpaceItemDecoration2(mContext.resources.getDimension(R.dimen
        .ayp_3_5dp)
        .toInt(), 0)

    recyclerView?.addItemDecoration(spaceItemDecoration)
  }

  override fun bind(option: WelleNiaModel) {
    val model = option.data?.data as CarouselCardNew?
    setTitle(model?.title)
    setViewAll(model?.viewAll)

    // A null cacheKey is passed to the adapter as an empty string.
    val adapter = CarouselCardNewAdapter(context, model?.content, option.cacheKey ?: "", listKey)
    recyclerView?.adapter = adapter
    adapter.tag = model?.title
  }
}
