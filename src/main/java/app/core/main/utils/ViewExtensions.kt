/*
 * View helpers for colours and images given as hex strings or URLs. Most of them forward to
 * ViewUtils or ErrorLogger.
 */
package app.core.main.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.graphics.ColorUtils
import app.utils.ErrorLogger
import app.utils.ViewUtils
import app.utils.parseColorOrNull

/** Loads an image URL (SVG icons need an SVG decoder, which Glide lacks: the placeholder stays). */
fun ImageView.svgFromUrl(url: String?, @DrawableRes placeholder: Int) {
    ViewUtils.loadImage(this, url, placeholder)
}

/** A text colour from hex (or the default) that dims while the view is pressed. */
fun TextView.setClickableTextColorHex(color: String?, defaultColor: Int) {
    // The default colour is used whenever parseColorOrNull gives null.
    val parsed = parseColorOrNull(color) ?: defaultColor
    // The pressed colour keeps the RGB but halves the alpha, so an opaque alpha of 0xFF becomes
    // 0x7F.
    val pressed = ColorUtils.setAlphaComponent(parsed, Color.alpha(parsed) / 2)
    // A state list uses the first entry that matches, so the pressed state must come before the
    // empty catch-all.
    setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()), intArrayOf(pressed, parsed)))
}

/** Tints the drawable with the hex colour (or the default) and sets it as the view's background. */
fun getTintedDrawable(drawable: Drawable, view: View, color: String?, defaultColor: Int) {
    ViewUtils.setBackgroundTint(drawable, view, color, defaultColor)
}

fun getDrawableCompat(@DrawableRes drawableRes: Int, context: Context?): Drawable = ErrorLogger.getDrawable(drawableRes, context)

fun Exception.recordException() {
    ErrorLogger.log(this)
}
