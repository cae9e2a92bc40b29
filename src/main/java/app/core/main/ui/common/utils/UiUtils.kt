/*
 * Each call is passed unchanged to ViewUtils, and its answer is returned.
 */
package app.core.main.ui.common.utils

import app.utils.ViewUtils

/** Visibility helpers (the same jobs as [ViewUtils]). */
object UiUtils {

    fun isGreaterThan(value: Int?, than: Int): Boolean = ViewUtils.isGreaterThan(value, than)

    fun toVisibility(visible: Boolean?): Int = ViewUtils.toVisibility(visible)
}
