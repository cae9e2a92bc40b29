/*
 * Maps a flag to a View visibility constant, and checks strings for text.
 */
package app.wellenia.util

import android.text.TextUtils
import android.view.View

/**
 * False for null and for an empty string; a string of only spaces still counts as text.
 */
fun String?.hasText(): Boolean = !TextUtils.isEmpty(this)

/** true → VISIBLE, false → INVISIBLE (the view keeps its space). */
fun isVisible(visible: Boolean): Int = if (visible) View.VISIBLE else View.INVISIBLE

/** true → VISIBLE, false → GONE. */
fun isVisibleOrGone(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE
