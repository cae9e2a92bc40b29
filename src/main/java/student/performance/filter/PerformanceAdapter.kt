/*
 * Drives a RecyclerView that shows a fixed filter row at position 0, then one row per
 * PerformanceData, so adapter position p shows tests[p - 1]. The list is the caller's own
 * ArrayList, kept without copying, so clearItems empties it for the caller too. setFilterEnabled
 * rebinds only row 0 to recolour the filter text. Each test row shows the name and obtained/total
 * marks and forwards taps to the OnTestClickListener when one is set.
 */
package student.performance.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.khal.huvon.R
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import java.util.Locale

/**
 * The performance tab's list: a filter entry first (tapping it calls onFilterClick; it is
 * highlighted while filters are on), then one row per test taken.
 */
class PerformanceAdapter(
    private val context: Context?,
    private val tests: ArrayList<PerformanceResponseModel.PerformanceData>,
    private val isCourseTests: Boolean,
    private val onFilterClick: (View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Told when a page of tests is shown. */
    interface OnLoadListener

    /**
     * Receives the tapped row's StudentBatchTest, which is null when that PerformanceData has
     * none.
     */
    interface OnTestClickListener {
        fun onTestClick(sbt: StudentBatchTest?)
    }

    private var filterEnabled = false
    private var onLoadListener: OnLoadListener? = null
    private var onTestClickListener: OnTestClickListener? = null

    fun setFilterEnabled(enabled: Boolean) {
        filterEnabled = enabled
        notifyItemChanged(0)
    }

    fun clearItems() {
        tests.clear()
        notifyDataSetChanged()
    }

    fun setOnLoadListener(listener: OnLoadListener) {
        onLoadListener = listener
    }

    fun setOnTestClickListener(listener: OnTestClickListener) {
        onTestClickListener = listener
    }

    /**
     * The extra one is the filter row, so an empty list still shows that row alone.
     */
    override fun getItemCount(): Int = tests.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_FILTER else TYPE_TEST

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_FILTER) {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_profile_filter, parent, false)) {}
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_performance_test, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position == 0) {
            val filter = view.findViewById<TextView>(R.id.tv_profile_filter)
            filter.setTextColor(ContextCompat.getColor(view.context, if (filterEnabled) R.color.colorPrimary else android.R.color.darker_gray))
            filter.setOnClickListener(onFilterClick)
            return
        }
        // Position 0 returned above, so position - 1 is always a valid index here: position 3
        // reads tests[2].
        val test = tests[position - 1].studentBatchTest
        view.findViewById<TextView>(R.id.tv_test_name).text = test?.testName
        view.findViewById<TextView>(R.id.tv_test_marks).text = String.format(
            Locale.getDefault(), "%s / %s", marks(test?.marksObtained), marks(test?.totalMarks)
        )
        // The listener is read at click time, so one set after binding still receives taps.
        view.setOnClickListener { onTestClickListener?.onTestClick(test) }
    }

    /**
     * Whole numbers drop their fraction and others keep it: 45.0 gives "45", 45.5 gives "45.5",
     * and null gives "-". A row with those first and last values reads "45.5 / 45", and with null
     * marks it reads "- / -".
     */
    private fun marks(value: Double?): String =
        value?.let { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() } ?: "-"

    companion object {
        private const val TYPE_FILTER = 0
        private const val TYPE_TEST = 1
    }
}
