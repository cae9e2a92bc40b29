/*
 * Shows a list of named batches with check boxes and keeps the ids of the checked ones in a single
 * set. Every selection method and every row's box change that set. After each change, bulk or by a
 * single box, the listener learns whether every batch is checked and how many ids are checked, so
 * the sheet can update its select-all box and its count. The selection is held apart from the
 * items, so it survives a new list passed to setItems.
 */
package app.leaderboard.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.khal.huvon.R
import co.valmera.app.data.model.base.NameId

/** The batches of the leaderboard's filter sheet, each with a check box. */
class FilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called after every selection change; a change made before setListener goes unreported.
     */
    interface FilterListener {
        fun onSelectAllChanged(isSelectAll: Boolean)
        fun onFilterCountChanged(count: Int)
    }

    private val items = ArrayList<NameId>()
    private val selectedIds = HashSet<Int>()
    private var listener: FilterListener? = null

    fun setItems(list: ArrayList<NameId>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setListener(listener: FilterListener) {
        this.listener = listener
    }

    fun resetSelection() {
        selectedIds.clear()
        changed()
    }

    /**
     * Adds the ids to the current selection rather than replacing it; call resetSelection first to
     * end up with exactly these ids.
     */
    fun setSelectedIds(ids: HashSet<Int>) {
        selectedIds.addAll(ids)
        changed()
    }

    fun selectAll() {
        // Adds the id of every item shown, skipping items whose id is null.
        items.mapNotNullTo(selectedIds) { it.id }
        changed()
    }

    fun deselectAll() {
        selectedIds.clear()
        changed()
    }

    /**
     * Hands out the adapter's own set, so later selection changes show through it, and changes
     * made to it skip the listener.
     */
    fun getSelectedIds(): Collection<Int>? = selectedIds

    private fun changed() {
        notifyDataSetChanged()
        // Select-all needs at least one item, so an empty list reports false rather than true. For
        // example, with ids 4, 7 and 9 listed and 4 and 7 checked, this reports false and a count
        // of 2.
        listener?.onSelectAllChanged(items.isNotEmpty() && items.all { selectedIds.contains(it.id) })
        listener?.onFilterCountChanged(selectedIds.size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_payment_filter_batch_item, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.tv_batch_name).text = item.name
        holder.itemView.findViewById<CheckBox>(R.id.cb_batch).apply {
            // Drops the listener that a recycled view kept from its previous row, so that setting
            // isChecked below does not toggle that earlier row's id.
            setOnCheckedChangeListener(null)
            isChecked = selectedIds.contains(item.id)
            setOnCheckedChangeListener { _, checked ->
                item.id?.let { if (checked) selectedIds.add(it) else selectedIds.remove(it) }
                listener?.onSelectAllChanged(items.all { selectedIds.contains(it.id) })
                listener?.onFilterCountChanged(selectedIds.size)
            }
        }
    }
}
