/*
 * A plain Dialog, not a fragment, that gets everything through its constructor and builds its view
 * in onCreate. Both buttons report through the same ConfirmDialogListener with the dialog's
 * requestCode; for example, code 7 reaches onPositiveClick(7). The negative button always
 * dismisses before calling the listener. The positive one dismisses first only when
 * isDismissOnPositive is true, and otherwise leaves the dialog up.
 */
package app.main.core.ui.common.widgets.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import co.khal.huvon.R

/**
 * A confirmation with an icon. requestCode comes back in the listener's calls so one listener can
 * serve several dialogs. An empty negativeButtonText leaves the negative button out.
 */
class ConfirmDialog2(
    context: Context,
    private val requestCode: Int,
    @DrawableRes private val icon: Int,
    private val title: String,
    private val message: String,
    private val positiveButtonText: String,
    private val listener: ConfirmDialogListener,
    private val cancelable: Boolean = true,
    private val negativeButtonText: String = "",
    private val isDismissOnPositive: Boolean = true
) : Dialog(context) {

    interface ConfirmDialogListener {
        fun onPositiveClick(requestCode: Int)
        fun onNegativeClick(requestCode: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because the platform rejects a window feature requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_confirm_icon)
        // When false, back press and outside touch no longer close the dialog, so the buttons are
        // the only way out.
        setCancelable(cancelable)

        findViewById<ImageView>(R.id.confirm_icon).setImageResource(icon)
        findViewById<TextView>(R.id.confirm_title).text = title
        findViewById<TextView>(R.id.confirm_message).text = message
        findViewById<TextView>(R.id.confirm_positive).apply {
            text = positiveButtonText
            setOnClickListener {
                if (isDismissOnPositive) dismiss()
                listener.onPositiveClick(requestCode)
            }
        }
        findViewById<TextView>(R.id.confirm_negative).apply {
            text = negativeButtonText
            visibility = if (negativeButtonText.isEmpty()) View.GONE else View.VISIBLE
            setOnClickListener {
                dismiss()
                listener.onNegativeClick(requestCode)
            }
        }
    }
}
