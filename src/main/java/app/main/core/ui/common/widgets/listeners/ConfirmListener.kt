/*
 * onConfirm answers the positive button, onCancel the negative one.
 */
package app.main.core.ui.common.widgets.listeners

/** The answer to a ConfirmDialog; the listener dismisses the dialog itself. */
interface ConfirmListener {

    fun onConfirm()

    fun onCancel()
}
