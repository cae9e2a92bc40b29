// Stand-in for the discrete-scrollview library (com.yarolegovich:discrete-scrollview), which no
// registry here serves: a horizontal RecyclerView that keeps one current item and scales its items
// with the transformer it is given. Only the members the app calls.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

class DiscreteScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /** The adapter position of the centred item. */
    var currentItem: Int = 0
        private set

    private var transformer: ScaleTransformer? = null

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    fun setItemTransformer(transformer: ScaleTransformer) {
        this.transformer = transformer
    }

    /**
     * currentItem changes only through these two calls, not when a user drags or flings as in the
     * library.
     */
    override fun scrollToPosition(position: Int) {
        currentItem = position
        super.scrollToPosition(position)
    }

    override fun smoothScrollToPosition(position: Int) {
        currentItem = position
        super.smoothScrollToPosition(position)
    }

    override fun onChildAttachedToWindow(child: android.view.View) {
        super.onChildAttachedToWindow(child)
        // Scale is set once, when the child attaches. The library rescales items as they scroll.
        val scale = if (getChildAdapterPosition(child) == currentItem) transformer?.maxScale else transformer?.minScale
        scale?.let { child.scaleX = it; child.scaleY = it }
    }
}
