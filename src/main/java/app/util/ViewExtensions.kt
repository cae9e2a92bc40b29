/*
 * Two small view helpers: a colour lookup through ContextCompat, and a drawable extension that
 * leaves tinting and setting the background to ViewUtils.setBackgroundTint.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import app.utils.ViewUtils

/**
 * Returns the resolved colour int, not the resource id; an unknown id throws the Resources
 * not-found exception.
 */
fun getColorCompat(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/** Tints this drawable with the hex colour (or the default) and sets it as the view's background. */
fun Drawable.setBackground(view: View, color: String?, defaultColor: Int) {
    ViewUtils.setBackgroundTint(this, view, color, defaultColor)
}
