/*
 * Binds a listing card without filters. The typed model fills the title and View-All, and its
 * items go to a new vertical adapter whose filter is the card title. Dividers, the layout manager
 * and the View-All listener are set once in init. On click, the listener looks up the model in the
 * shared options list by the holder's current position, records a card click, and then opens the
 * View-All deeplink if one exists.
 */
package app.wellenia.holder

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.data.analytics.events.EventTracker
import app.wellenia.presenter.BaseCardViewHolder
import dashboard.cards.v2.ListingCardAdapter
import app.common.decoration.DividerItemDecoration
import app.utils.DeeplinkNavigator
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import java.util.ArrayList

/**
 * Holder for the listing card without filter. Vertical list of items
 * separated by dividers, with a View-All action.
 */
class ListingWithoutFilterViewHolder(
    itemView: View,
    position: Int,
    mContext: Context,
    optionsList: ArrayList<WelleNiaModel>
) : BaseCardViewHolder(itemView, position, mContext) {

    init {
        val itemDecoration = DividerItemDecoration(
            ContextCompat.getDrawable(mContext, co.khal.huvon.R.drawable.divider)!!
        )
        recyclerView()?.addItemDecoration(itemDecoration)
        recyclerView()?.layoutManager = verticalLayoutManager(mContext)
        viewAllButton()?.setOnClickListener { view ->
            onViewAllClicked(optionsList, this, mContext, view)
        }
    }

    override fun bind(option: WelleNiaModel) {
        val data: WelleNiaModel? = option
        val model: ListingWithoutFilterModel? = data?.data?.data as ListingWithoutFilterModel?
        setTitle(model?.title)
        setViewAll(model?.viewAll)

        val adapter = ListingCardAdapter(viewContext(), model?.items, absoluteAdapterPosition)
        adapter.filter = model?.title
        recyclerView()?.adapter = adapter
    }

    companion object {
        fun onViewAllClicked(
            optionsList: ArrayList<WelleNiaModel>,
            holder: ListingWithoutFilterViewHolder,
            mContext: Context,
            view: View
        ) {
            // A holder not bound to any position reports NO_POSITION (-1), which would otherwise
            // be used as a list index.
            if (holder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return
            // The model comes from the options list rather than the last bind, so the list must
            // match the adapter's current contents.
            val data: WelleNiaModel? = optionsList[holder.absoluteAdapterPosition]
            val model: ListingWithoutFilterModel? = data?.data?.data as ListingWithoutFilterModel?

            val properties = hashMapOf<String, Any>()
            // The heading property is added only when the View-All has one; otherwise the map is
            // sent empty.
            model?.viewAll?.heading?.let { properties["heading"] = it }
            EventTracker.trackCardClick(
                mContext,
                -1,
                holder.absoluteAdapterPosition,
                "listing_without_filter_sort_card",
                model?.viewAll,
                model?.viewAll?.deeplink,
                null,
                model?.title,
                optionsList[holder.absoluteAdapterPosition].cacheKey,
                properties
            )
            model?.viewAll?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(mContext, it)
            }
        }
    }
}
