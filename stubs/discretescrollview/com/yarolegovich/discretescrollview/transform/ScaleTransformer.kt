// Stand-in for the discrete-scrollview library's ScaleTransformer: the centred item keeps maxScale,
// the others are shrunk to minScale. Only the members the app calls.
package com.yarolegovich.discretescrollview.transform

/**
 * There is no transformItem here, and the pivots are stored but never applied, unlike in the
 * library.
 */
class ScaleTransformer private constructor(
    val maxScale: Float,
    val minScale: Float,
    val pivotX: Pivot.X,
    val pivotY: Pivot.Y
) {
    class Builder {
        private var maxScale = 1f
        private var minScale = 0.8f
        private var pivotX = Pivot.X.CENTER
        private var pivotY = Pivot.Y.CENTER

        fun setMaxScale(scale: Float) = apply { maxScale = scale }
        fun setMinScale(scale: Float) = apply { minScale = scale }
        fun setPivotX(pivot: Pivot.X) = apply { pivotX = pivot }
        fun setPivotY(pivot: Pivot.Y) = apply { pivotY = pivot }
        fun build() = ScaleTransformer(maxScale, minScale, pivotX, pivotY)
    }
}
