/*
 * A BottomSheetDialogFragment whose rows come from the list and callback given to setOptions. The
 * view is built from those fields in onCreateView, so setOptions must run before the sheet is
 * shown. Rows are inflated into one LinearLayout in list order.
 */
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

/**
 * The sheet BottomSheetHelper shows: one row (icon and name) per option. A tap closes the sheet
 * and reports the option.
 */
class OptionsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Empty until setOptions runs, so a sheet shown without it has no rows.
     */
    private var options: List<MyBottomSheetDTO> = emptyList()
    private var onOptionClick: ((MyBottomSheetDTO) -> Unit)? = null

    fun setOptions(options: List<MyBottomSheetDTO>, onOptionClick: (MyBottomSheetDTO) -> Unit) {
        this.options = options
        this.onOptionClick = onOptionClick
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = inflater.inflate(R.layout.sheet_option_list, container, false) as LinearLayout
        for (option in options) {
            val row = inflater.inflate(R.layout.item_sheet_option, list, false) as TextView
            row.text = option.name
            // A null iconRes becomes 0, which leaves the start drawable empty.
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(option.iconRes ?: 0, 0, 0, 0)
            row.setOnClickListener {
                // The sheet closes first and then reports the option; a null callback only closes
                // it.
                dismiss()
                onOptionClick?.invoke(option)
            }
            list.addView(row)
        }
        return list
    }
}
