/*
 * Wraps the platform DatePickerDialog in a DialogFragment. The setters only store values in
 * fields, and onCreateDialog reads them all when the dialog is built, so they must be called
 * before show. Each unset value has its own fallback: today for the selection, no bound for min
 * and max, and no title.
 */
package app.ui.datepicker

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * A date picker shown as a DialogFragment. It opens on the selected date (today when none is
 * set), limited to the min/max dates given, and reports the picked year, month (0-based) and day.
 */
class DatePickerDialog : DialogFragment() {

    private var title: String? = null
    /**
     * setSelectedDate sets year, month and day together, so they are either all null or all set.
     */
    private var year: Int? = null
    private var month: Int? = null
    private var dayOfMonth: Int? = null
    /**
     * Epoch milliseconds, the form DatePicker.minDate and maxDate take.
     */
    private var minDate: Long? = null
    private var maxDate: Long? = null
    /**
     * Receives the month 0-based, as Calendar and the platform picker use it.
     */
    private var onDateSetListener: ((Int, Int, Int) -> Unit)? = null

    fun setTitle(title: String) {
        this.title = title
    }

    fun setSelectedDate(year: Int, month: Int, dayOfMonth: Int) {
        this.year = year
        this.month = month
        this.dayOfMonth = dayOfMonth
    }

    fun setMinDate(minDate: Long) {
        this.minDate = minDate
    }

    fun setMaxDate(maxDate: Long) {
        this.maxDate = maxDate
    }

    fun setOnDateSetListener(listener: (year: Int, month: Int, dayOfMonth: Int) -> Unit) {
        onDateSetListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val today = Calendar.getInstance()
        // The platform dialog is built first because the bounds and the title can only be set on
        // the instance afterwards.
        val dialog = android.app.DatePickerDialog(
            requireContext(),
            { _, y, m, d -> onDateSetListener?.invoke(y, m, d) },
            year ?: today[Calendar.YEAR],
            month ?: today[Calendar.MONTH],
            dayOfMonth ?: today[Calendar.DAY_OF_MONTH]
        )
        // Set on the inner DatePicker; a null bound leaves the picker's default range.
        minDate?.let { dialog.datePicker.minDate = it }
        maxDate?.let { dialog.datePicker.maxDate = it }
        title?.let { dialog.setTitle(it) }
        return dialog
    }

    companion object {
        const val TAG = "DatePickerDialog"
    }
}
