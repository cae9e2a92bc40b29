/*
 * Binds a course-listing card whose items feed a CourseListingAdapter on the inner list. The cast
 * model is kept in a field and is also handed to the adapter whole. The adapter also receives the
 * items, cache key, list key, callback and the position at bind time.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View

import app.wellenia.presenter.BaseCardViewHolder
import dashboard.cards.v2.CourseListingAdapter

import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

import app.wellenia.presenter.CardAdapterCallback

class CourseListingViewHolder(itemView : View, viewType : Int, mContext : Context,
      private val listKey : String?,
      private val adapterCallback : CardAdapterCallback) : BaseCardViewHolder(itemView, viewType, mContext) {
  /**
   * Holds the payload from the latest bind. It is null until bind runs, and also when the payload
   * is null.
   */
  private var courseListingModel : CourseListingCardModel? = null

  init {
    recyclerView?.layoutManager = createLayoutManager(mContext)
  }

  override fun bind(option : WelleNiaModel) {
    courseListingModel = option.data?.data as CourseListingCardModel?
    setTitle(courseListingModel?.title)

    val adapter = CourseListingAdapter(
        context, courseListingModel?.items, option.cacheKey, listKey, adapterCallback,
        absoluteAdapterPosition
    )
    adapter.setCourseListingModel(courseListingModel)
    recyclerView?.adapter = adapter
    adapter.tag = courseListingModel?.title

  }

}
