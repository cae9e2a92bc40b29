/*
 * Kotlin extensions that forward to ViewUtils to tint a view's background and to read a colour
 * resource as a string, plus a builder that joins two source tags.
 */
package utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import app.utils.ViewUtils

/** Tints this drawable with the hex colour (or the default) and sets it as the view's background. */
fun Drawable.applyTintedBackground(view: View, color: String?, defaultColor: String) {
    ViewUtils.setBackgroundTint(this, view, color, defaultColor)
}

/** The colour resource as "#AARRGGBB". */
fun Context.getColorHex(colorRes: Int): String = ViewUtils.getColorString(this, colorRes)

/** Where a deeplink was opened from: the param source and the screen's source, joined by "_". */
fun String?.buildClickSource(source: String?): String? =
    listOfNotNull(this?.takeIf { it.isNotEmpty() }, source?.takeIf { it.isNotEmpty() }).joinToString("_").ifEmpty { null }
