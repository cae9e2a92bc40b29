/*
 * Adds a fixed gap after every list item except the last, to its right or below it depending on
 * orientation.
 */
package app.common.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts space pixels between the items of a list laid out in orientation
 * (LinearLayoutManager.HORIZONTAL or VERTICAL): after every item but the last.
 */
class SpaceItemDecoration2(private val space: Int, private val orientation: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view not yet bound to an adapter position gets no space, and neither does the last
        // item.
        if (position == RecyclerView.NO_POSITION || position == state.itemCount - 1) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // Any orientation value other than HORIZONTAL is treated as vertical.
        if (orientation == LinearLayoutManager.HORIZONTAL) outRect.set(0, 0, space, 0)
        else outRect.set(0, 0, 0, space)
    }
}
