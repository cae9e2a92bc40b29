/*
 * Keeps title, button labels, hint, numeric flag and starting text in the fragment arguments,
 * written by newInstance and read back in onCreateView. setInputText works before or after the
 * view exists: it records the text in pendingText and also writes it to the field when one is
 * shown. Each button passes the field's current text to the listener, or dismisses when there is
 * none.
 */
package app.main.core.ui.common.widgets.dialogs

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.main.core.ui.common.widgets.listeners.TextInputListener
import co.khal.huvon.R

/**
 * Asks for one line of text (numbers only when numericInput is set), prefilled with inputText.
 * The buttons hand the typed text to the listener, which dismisses the dialog.
 */
class TextInputDialog : DialogFragment() {

    /**
     * Held only here, not in the arguments, so a recreated fragment has none until setListener
     * runs again.
     */
    private var listener: TextInputListener? = null
    private var input: EditText? = null
    /**
     * Outlives the view: once set, every later onCreateView shows it instead of ARG_TEXT.
     */
    private var pendingText: String? = null

    fun setListener(listener: TextInputListener?) {
        this.listener = listener
    }

    /** Replaces the text in the field (kept for the field if it is not shown yet). */
    fun setInputText(text: String) {
        pendingText = text
        input?.setText(text)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_text_input, container, false)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.text_input_title).text = args.getString(ARG_TITLE)
        val field = view.findViewById<EditText>(R.id.text_input_field)
        field.hint = args.getString(ARG_HINT)
        // TYPE_CLASS_NUMBER asks the keyboard for digits; otherwise the field takes plain text.
        field.inputType = if (args.getBoolean(ARG_NUMERIC)) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        field.setText(pendingText ?: args.getString(ARG_TEXT))
        input = field
        view.findViewById<TextView>(R.id.text_input_negative).apply {
            text = args.getString(ARG_NEGATIVE)
            // The field is read at tap time, so edits up to the tap are included. With a listener,
            // dismiss is skipped because the call returns Unit rather than null.
            setOnClickListener { listener?.onNegativeClick(field.text.toString()) ?: dismiss() }
        }
        view.findViewById<TextView>(R.id.text_input_positive).apply {
            text = args.getString(ARG_POSITIVE)
            setOnClickListener { listener?.onPositiveClick(field.text.toString()) ?: dismiss() }
        }
        return view
    }

    override fun onDestroyView() {
        // Drops the reference so setInputText cannot write into a destroyed view; pendingText
        // still carries the text to the next view.
        input = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "TextInputDialog"

        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_NEGATIVE = "ARG_NEGATIVE"
        private const val ARG_POSITIVE = "ARG_POSITIVE"
        private const val ARG_HINT = "ARG_HINT"
        private const val ARG_NUMERIC = "ARG_NUMERIC"
        private const val ARG_TEXT = "ARG_TEXT"

        fun newInstance(
            title: String,
            negativeText: String,
            positiveText: String,
            hint: String,
            numericInput: Boolean,
            inputText: String?
        ): TextInputDialog {
            return TextInputDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_NEGATIVE, negativeText)
                    putString(ARG_POSITIVE, positiveText)
                    putString(ARG_HINT, hint)
                    putBoolean(ARG_NUMERIC, numericInput)
                    putString(ARG_TEXT, inputText)
                }
            }
        }
    }
}
