/*
 * UiHelper is a single object whose helpers forward to ViewUtils or the Kotlin standard library.
 */
package edu.learning.app.ui.common.helpers

import app.utils.ViewUtils

/** Visibility helpers of the card holders (the same jobs as [ViewUtils]). */
object UiHelper {

    fun visibility(visible: Boolean?): Int = ViewUtils.toVisibility(visible)

    fun isNotNullOrEmpty(text: String?): Boolean = ViewUtils.isNotEmpty(text)

    /**
     * A null collection counts as empty.
     */
    fun isEmpty(items: Collection<*>?): Boolean = items.isNullOrEmpty()
}
