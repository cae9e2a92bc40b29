/*
 * Renders one flat list in which date-header rows and homework rows sit in the order the caller
 * arranged them; isHeader picks each row's type and layout. Headers show the formatted sortedBy
 * date. Homework rows show their title and optional description, and pass taps to the listener.
 * The list is the caller's ArrayList, changed in place by addItems and clear.
 */
package app.homework.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.utils.DateUtils3
import co.khal.huvon.R
import co.valmera.app.data.model.homework.HomeworkDateItem

/**
 * A batch's homeworks under their date headings; a tap on a homework goes to the listener.
 * [isTutor] shows the homework's description under its title.
 */
class HomeworkAdapter(
    private val listener: Listener,
    private val isTutor: Boolean,
    private val items: ArrayList<HomeworkDateItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onHomeworkClicked(assignment: HomeworkDateItem?)
    }

    /**
     * The adapter adds no headers itself, so new rows must already include them. Example: 5 rows
     * plus 3 new ones notifies an insert of 3 at position 5.
     */
    fun addItems(newItems: ArrayList<HomeworkDateItem>) {
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    fun getLastItem(): HomeworkDateItem? = items.lastOrNull()

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position].isHeader) HEADER else HOMEWORK

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER) {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_homework_date, parent, false)) {}
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_homework, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        // Header rows need the root of item_homework_date to be a TextView, or the cast below
        // throws.
        if (item.isHeader) {
            (view as TextView).text = DateUtils3.formatDate(item.sortedBy, DateUtils3.DISPLAY_DATE_FORMAT)
            return
        }
        view.findViewById<TextView>(R.id.tv_homework_title).text = item.title
        view.findViewById<TextView>(R.id.tv_homework_description).apply {
            text = item.description
            // Visibility is set on every bind because recycled rows keep their previous state; for
            // example, a tutor's row with an empty description stays GONE.
            visibility = if (isTutor && !item.description.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        // Header rows return before this point, and because they have their own view type they
        // never reuse a homework row's view or its listener.
        view.setOnClickListener { listener.onHomeworkClicked(item) }
    }

    companion object {
        private const val HEADER = 0
        private const val HOMEWORK = 1
    }
}
