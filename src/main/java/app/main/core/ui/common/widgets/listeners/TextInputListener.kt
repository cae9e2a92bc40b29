/*
 * Both callbacks get the field's text at tap time, possibly empty.
 */
package app.main.core.ui.common.widgets.listeners

/** The buttons of a TextInputDialog, each with the text as typed; the listener dismisses. */
interface TextInputListener {

    fun onPositiveClick(text: String)

    fun onNegativeClick(text: String)
}
