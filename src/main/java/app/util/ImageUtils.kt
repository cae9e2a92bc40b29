/*
 * Hands profile image loading straight to ViewUtils.loadProfileImage; the url, name and a null
 * view pass through unchanged.
 */
package app.util

import android.widget.ImageView
import app.utils.ViewUtils

/** Profile pictures: the image at the url, or the name's initial while there is none. */
object ImageUtils {

    fun loadProfileImage(view: ImageView?, url: String?, name: String?) {
        ViewUtils.loadProfileImage(view, url, name)
    }
}
