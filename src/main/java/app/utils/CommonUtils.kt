/*
 * Thin helpers: a source-type fallback of -1 for a missing value, and image loading handed to
 * ViewUtils with a placeholder drawable resource.
 */
package app.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes

object CommonUtils {

    /** A content's source type from its value; -1 (not known) when there is none. */
    fun toSourceType(value: Int?): Int = value ?: -1

    fun loadImage(view: ImageView?, url: String?, @DrawableRes placeholder: Int) {
        ViewUtils.loadImage(view, url, placeholder)
    }
}
