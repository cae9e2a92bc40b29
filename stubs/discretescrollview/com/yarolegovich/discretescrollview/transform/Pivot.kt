// Stand-in for the discrete-scrollview library's Pivot: where a transformed item scales from.
package com.yarolegovich.discretescrollview.transform

/**
 * This class is empty, unlike the library's Pivot, which holds an axis and point.
 */
class Pivot {
    enum class X { LEFT, CENTER, RIGHT }
    enum class Y { TOP, CENTER, BOTTOM }
}
