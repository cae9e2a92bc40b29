/*
 * Turns the four strings given to newInstance into fragment arguments and reads them back in
 * onCreateView, so they survive the fragment being recreated. The listener, by contrast, lives
 * only in a field set through setListener. Each button calls the listener if there is one and
 * otherwise dismisses.
 */
package app.main.core.ui.common.widgets.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.main.core.ui.common.widgets.listeners.ConfirmListener
import co.khal.huvon.R

/**
 * A yes/no question: a title, an optional message and two buttons. The buttons call the listener,
 * which dismisses the dialog; without a listener a button just closes it.
 */
class ConfirmDialog : DialogFragment() {

    /**
     * Not stored in the arguments, so a fragment the system recreates starts without one and its
     * buttons only dismiss.
     */
    private var listener: ConfirmListener? = null

    fun setListener(listener: ConfirmListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_confirm, container, false)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.confirm_title).text = args.getString(ARG_TITLE)
        val message = args.getString(ARG_MESSAGE)
        view.findViewById<TextView>(R.id.confirm_message).apply {
            text = message
            // A null or empty message hides the line instead of leaving a blank gap.
            visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.confirm_negative).apply {
            text = args.getString(ARG_NEGATIVE)
            // The listener call yields Unit, not null, so dismiss runs only when there is no
            // listener. With one set, the dialog stays open until the listener closes it.
            setOnClickListener { listener?.onCancel() ?: dismiss() }
        }
        view.findViewById<TextView>(R.id.confirm_positive).apply {
            text = args.getString(ARG_POSITIVE)
            setOnClickListener { listener?.onConfirm() ?: dismiss() }
        }
        return view
    }

    companion object {
        const val TAG = "ConfirmDialog"

        private const val ARG_NEGATIVE = "ARG_NEGATIVE"
        private const val ARG_POSITIVE = "ARG_POSITIVE"
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_MESSAGE = "ARG_MESSAGE"

        fun newInstance(negativeText: String, positiveText: String, title: String, message: String?): ConfirmDialog {
            return ConfirmDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_NEGATIVE, negativeText)
                    putString(ARG_POSITIVE, positiveText)
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                }
            }
        }
    }
}
