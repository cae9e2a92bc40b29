// Stand-in for the discrete-scrollview library's InfiniteScrollAdapter: wraps an adapter and maps
// the scroll view's current item back to the wrapped adapter's position. Only the members the app
// calls.
package com.yarolegovich.discretescrollview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class InfiniteScrollAdapter<T : RecyclerView.ViewHolder> private constructor(
    private val wrapped: RecyclerView.Adapter<T>
) : RecyclerView.Adapter<T>() {

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        wrapped.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T = wrapped.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: T, position: Int) = wrapped.onBindViewHolder(holder, position)

    override fun getItemViewType(position: Int): Int = wrapped.getItemViewType(position)

    /**
     * Reports only the wrapped count, so the list never loops. The library reports a huge count
     * and maps positions back by modulo.
     */
    override fun getItemCount(): Int = wrapped.itemCount

    /** The wrapped adapter's position of the item the scroll view has centred. */
    fun getRealCurrentPosition(): Int {
        val current = (recyclerView as? DiscreteScrollView)?.currentItem ?: 0
        return if (wrapped.itemCount == 0) current else current % wrapped.itemCount
    }

    companion object {
        @JvmStatic
        fun <T : RecyclerView.ViewHolder> wrap(adapter: RecyclerView.Adapter<T>): InfiniteScrollAdapter<T> =
            InfiniteScrollAdapter(adapter)
    }
}
