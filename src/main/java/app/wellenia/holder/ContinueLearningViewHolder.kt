/*
 * Binds a continue-learning card as a paged view: the payload's contents go into a
 * ContinueLearningPagerAdapter, and the page count is passed to the base holder. The tab indicator
 * is linked to the pager once, in init.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View

import app.wellenia.presenter.BaseCardViewHolder
import dashboard.cards.v2.ContinueLearningPagerAdapter

import co.valmera.app.data.model.wellenia.Continue.ContinueLearningModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

class ContinueLearningViewHolder(itemView: View, viewType: Int, mContext: Context) :
    BaseCardViewHolder(itemView, viewType, mContext) {

  init {
    tabLayout?.setupWithViewPager(viewPager, true)
  }

  override fun bind(option: WelleNiaModel) {
    val cardDataModel = option.data?.data as ContinueLearningModel?

    setTitle(cardDataModel?.title)
    setViewAll(cardDataModel?.viewAll)

    val adapter = ContinueLearningPagerAdapter(
        context, cardDataModel?.contents, option.cacheKey,
        absoluteAdapterPosition
    )

    // Null contents count as zero pages.
    setItemCount(cardDataModel?.contents?.size ?: 0)
    viewPager?.adapter = adapter

    adapter.tag = cardDataModel?.title
  }
}
