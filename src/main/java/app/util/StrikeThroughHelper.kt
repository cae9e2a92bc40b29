/*
 * Toggles only the strike-through bit of a TextView's paint flags and leaves every other flag as
 * it was.
 */
package app.util

import android.graphics.Paint
import android.widget.TextView

object StrikeThroughHelper {

    /** Strikes the text through, or removes the strike. */
    fun setStrikeThrough(strike: Boolean, view: TextView) {
        view.paintFlags = if (strike) {
            view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            // Clearing with and-inv removes just this bit; assigning 0 would also drop the other
            // flags.
            view.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }
}
