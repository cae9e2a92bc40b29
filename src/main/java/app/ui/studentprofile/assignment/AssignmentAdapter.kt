/*
 * Adapter position 0 always holds the filter entry, so assignment i sits at position i + 1 and the
 * count is one more than the list size, even when the list is empty. filterApplied only changes
 * the entry's colour. addItems appends with a range insert, and clearItems refreshes everything.
 */
package app.ui.studentprofile.assignment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.khal.huvon.R
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel

/**
 * The assignments tab's list: a filter entry first (tapping it calls onFilterClick; highlighted
 * while filters are applied), then one row per assignment.
 */
class AssignmentAdapter(private val onFilterClick: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onAssignmentClick(assignment: AssignmentModel)
    }

    /**
     * The adapter's own list, filled only through addItems.
     */
    private val assignments = ArrayList<AssignmentModel>()
    private var listener: Listener? = null
    private var filterApplied = false

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun addItems(items: ArrayList<AssignmentModel>) {
        // start is taken before adding and counts the filter row: with 3 assignments, new items
        // begin at position 4.
        val start = assignments.size + 1
        assignments.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    fun clearItems() {
        // The filter entry stays, since the count never drops below 1.
        assignments.clear()
        notifyDataSetChanged()
    }

    fun setFilterApplied(applied: Boolean) {
        filterApplied = applied
        // Only the filter entry at position 0 is rebound.
        notifyItemChanged(0)
    }

    override fun getItemCount(): Int = assignments.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_FILTER else TYPE_ASSIGNMENT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_FILTER) R.layout.item_profile_filter else R.layout.item_profile_assignment
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position == 0) {
            val filter = view.findViewById<TextView>(R.id.tv_profile_filter)
            // Primary colour while filters are applied, grey otherwise.
            filter.setTextColor(ContextCompat.getColor(view.context, if (filterApplied) R.color.colorPrimary else android.R.color.darker_gray))
            filter.setOnClickListener { onFilterClick() }
            return
        }
        // Skips the filter entry at position 0.
        val assignment = assignments[position - 1]
        view.findViewById<TextView>(R.id.tv_assignment_title).text = assignment.title
        view.findViewById<TextView>(R.id.tv_assignment_batch).apply {
            text = assignment.batchName
            // The batch line is hidden when the assignment has no batch name.
            visibility = if (assignment.batchName.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.tv_assignment_due).text = assignment.dueDate
        view.setOnClickListener { listener?.onAssignmentClick(assignment) }
    }

    companion object {
        private const val TYPE_FILTER = 0
        private const val TYPE_ASSIGNMENT = 1
    }
}
