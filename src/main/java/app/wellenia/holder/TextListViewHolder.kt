/*
 * Shows a titled list of text items with dividers and an optional view-all control. Decoration and
 * layout manager are set once in init; each bind attaches a new TextListAdapter built from the
 * bound model.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import co.valmera.app.data.model.wellenia.TextList.TextListModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.khal.huvon.R
import app.wellenia.presenter.BaseCardViewHolder
import dashboard.cards.v2.TextListAdapter
import app.common.decoration.DividerItemDecoration

class TextListViewHolder(itemView: View, type: Int, mContext: Context) : BaseCardViewHolder(itemView, type, mContext) {

    init {
        // Added in init, not in bind, so rebinding a reused holder does not stack one more divider
        // decoration each time.
        val drawable = ContextCompat.getDrawable(mContext, R.drawable.divider)!!
        val itemDecor = DividerItemDecoration(drawable)
        getRecyclerView()?.addItemDecoration(itemDecor)
        getRecyclerView()?.layoutManager = createLinearLayoutManager(mContext)
    }

    override fun bind(option: WelleNiaModel) {
        // The nullable cast gives null for a null payload but throws ClassCastException for a
        // non-null payload of another type.
        val model = option.data?.data as TextListModel?
        setTitle(model?.title)
        setViewAll(model?.viewAll)
        val adapter =
            TextListAdapter(
                context = context,
                textListModels = model?.items,
                cardCacheKey = option.cacheKey,
                cardPosition = absoluteAdapterPosition,
            )
        getRecyclerView()?.adapter = adapter
        // The title is passed to the adapter after the adapter is already attached to the
        // RecyclerView.
        adapter.setTitle(model?.title)

    }
}
