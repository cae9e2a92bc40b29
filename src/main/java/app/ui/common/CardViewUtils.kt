/*
 * Delegates text and visibility checks to ViewUtils and adds a Boolean conversion.
 */
package app.ui.common

import app.utils.ViewUtils

/** Visibility helpers of the stats tiles (the same jobs as [ViewUtils]). */
object CardViewUtils {

    fun isNotNullOrEmpty(text: String?): Boolean = ViewUtils.isNotEmpty(text)

    /**
     * Null counts as false.
     */
    fun toBoolean(value: Boolean?): Boolean = value == true

    fun toVisibility(visible: Boolean?): Int = ViewUtils.toVisibility(visible)
}
