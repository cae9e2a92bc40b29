/*
 * Extension forms of the ViewUtils image, colour and tint helpers. Every colour string goes
 * through parseColorOrNull, so a missing or malformed value falls back to a default instead of
 * throwing.
 */
package app.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide

/** Parses a hex (or named) colour; null when missing or malformed. */
internal fun parseColorOrNull(color: String?): Int? = try {
    // Color.parseColor throws IllegalArgumentException for text it cannot read, which is caught
    // below. Trimming first lets " #FF0000 " parse.
    if (color.isNullOrBlank()) null else Color.parseColor(color.trim())
} catch (e: IllegalArgumentException) {
    null
}

fun ImageView?.loadImage(url: String?, placeholder: Drawable? = null) {
    ViewUtils.loadImage(this, url, placeholder)
}

fun ImageView?.loadImage(url: String?, @DrawableRes placeholder: Int) {
    ViewUtils.loadImage(this, url, placeholder)
}

/**
 * Unlike the loadImage forms, this one has no error image and scales with fitCenter. A null view
 * does nothing.
 */
fun ImageView?.loadIcon(url: String?, placeholder: Drawable?) {
    this ?: return
    Glide.with(context).load(url).placeholder(placeholder).fitCenter().into(this)
}

/** The text colour from a hex string, or the default when it is missing or malformed. */
fun TextView.setTextColor(data: String?, defaultColor: Int) {
    setTextColor(parseColorOrNull(data) ?: defaultColor)
}

fun TextView.setTextColor(data: String?, defaultColor: String) {
    // The colour comes from the data string, then the default string, then black. For example,
    // "zz" with "#12" gives black, because neither string parses.
    setTextColor(parseColorOrNull(data) ?: parseColorOrNull(defaultColor) ?: Color.BLACK)
}

fun View.setBackgroundColorOrDefault(color: String?, defaultColor: Int) {
    setBackgroundColor(parseColorOrNull(color) ?: defaultColor)
}

fun View.setBackgroundColorOrDefault(color: String?, defaultColor: String) {
    setBackgroundColor(parseColorOrNull(color) ?: parseColorOrNull(defaultColor) ?: Color.TRANSPARENT)
}

fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * mutate() gives this drawable its own state, so the tint does not reach other drawables from the
 * same resource.
 */
fun Drawable.setDrawableColor(color: Int) {
    DrawableCompat.setTint(mutate(), color)
}
