/*
 * Forwards to ViewUtils, except the Boolean? overload of toBoolean.
 */
package app.mobile.core.ui.screens.common

import app.utils.ViewUtils

/** Value and visibility helpers of the course list (the same jobs as [ViewUtils]). */
object CommonExtensions {

    fun toVisibility(visible: Boolean?): Int = ViewUtils.toVisibility(visible)

    /** A yes/no flag as a Boolean. */
    fun toBoolean(value: Int?): Boolean = ViewUtils.isYes(value)

    /**
     * Both null and false give false; only true gives true.
     */
    fun toBoolean(value: Boolean?): Boolean = value == true

    fun isNotEmpty(text: String?): Boolean = ViewUtils.isNotEmpty(text)
}
