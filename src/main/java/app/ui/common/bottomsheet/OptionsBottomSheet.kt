package app.ui.common.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import co.khal.huvon.R
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

/**
 * The sheet BottomSheetHelper shows: one row (icon and name) per option. A tap closes the sheet
 * and reports the option. The options are kept in the arguments, so a sheet the framework
 * recreates shows them again; it has no callback then, and reports to the fragment (or activity)
 * that showed it, BottomSheetHelper's listener.
 */
class OptionsBottomSheet : BottomSheetDialogFragment() {

    private var onOptionClick: ((MyBottomSheetDTO) -> Unit)? = null

    fun setOptions(options: List<MyBottomSheetDTO>, onOptionClick: (MyBottomSheetDTO) -> Unit) {
        arguments = Bundle().apply { putString(ARG_OPTIONS, Gson().toJson(options)) }
        this.onOptionClick = onOptionClick
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = inflater.inflate(R.layout.sheet_option_list, container, false) as LinearLayout
        val options = Gson().fromJson(arguments?.getString(ARG_OPTIONS), Array<MyBottomSheetDTO>::class.java).orEmpty()
        for (option in options) {
            val row = inflater.inflate(R.layout.item_sheet_option, list, false) as TextView
            row.text = option.name
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(option.iconRes ?: 0, 0, 0, 0)
            row.setOnClickListener {
                dismiss()
                onOptionClick?.invoke(option)
                    ?: ((parentFragment ?: activity) as? BottomSheetClickListener)?.onBottomSheetItemClick(option, tag)
            }
            list.addView(row)
        }
        return list
    }

    companion object {
        private const val ARG_OPTIONS = "ARG_OPTIONS"
    }
}
