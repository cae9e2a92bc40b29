/*
 * Binds a live classes card. The typed model fills the title and View-All, and its contents go to
 * a new pager adapter together with the optional listener, cache key and adapter position.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import app.wellenia.presenter.BaseCardViewHolder
import app.wellenia.presenter.WelleNiaView
import dashboard.cards.v2.LiveClassPagerAdapter
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesModel

/**
 * Holder for the live classes card. A pager of live classes
 * with a page indicator underneath.
 */
class LiveClassesViewHolder2(
    itemView: View,
    position: Int,
    mContext: Context,
    val listener: WelleNiaView?
) : BaseCardViewHolder(itemView, position, mContext) {

    init {
        // The indicator is linked once here. With auto-refresh on, it follows each adapter that
        // bind later sets.
        this.tabLayout()?.setupWithViewPager(this.viewPager(), true)
    }

    override fun bind(option: WelleNiaModel) {
        val data: WelleNiaModel? = option
        val model: LiveClassesModel? = data?.data?.data as LiveClassesModel?
        setTitle(model?.title)
        setViewAll(model?.viewAll)

        val adapter = LiveClassPagerAdapter(
            viewContext(),
            model?.contents,
            listener,
            option.cacheKey,
            absoluteAdapterPosition
        )
        // A null model or a null contents list gives a page count of 0.
        setPageCount(model?.contents?.size ?: 0)
        this.viewPager()?.adapter = adapter
        adapter.setFilterText(model?.title)
    }
}
