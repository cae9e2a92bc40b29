/*
 * Lists items as rows with a name and a checkbox, keeping the selection as a set of item ids
 * rather than on the rows. Tapping a name or a checkbox changes the set, rebinds that row and
 * reports the new state to SelectionListener through updateSelectionState. The bulk calls
 * (setSelectedIds, selectAll, deselectAll, clearSelection) edit the set, report the change and
 * then refresh every row. With more than five items, only the first five are shown until
 * toggleExpanded is called.
 */
package student.performance.filter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.khal.huvon.R
import java.util.Locale

@SuppressLint("UseSparseArrays")
class SelectionAdapter : RecyclerView.Adapter<SelectionAdapter.ViewHolder>() {

    private var items: MutableList<MyBottomSheetDTO> = mutableListOf()
    private var listener: SelectionListener? = null
    private var expanded: Boolean = false

    /**
     * Ids here can outlast items: setItems keeps the set, so ids of items no longer listed still
     * count.
     */
    private val selectedIds = HashSet<Int>()
    val selectedNames = HashSet<String>()

    /**
     * For example, 8 items show 5 rows collapsed and 8 expanded, while 3 items show 3 rows either
     * way.
     */
    override fun getItemCount(): Int {
        return if (items.size > 5) {
            when (expanded) {
                true -> items.size
                false -> 5
            }
        } else items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_payment_filter_batch_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.nameView?.apply {
            text = item.name
            setOnClickListener { onItemClick(holder, item, position, it) }
        }

        holder.checkBox?.apply {
            // The listener is cleared before isChecked is set, so restoring a recycled row's state
            // does not fire a change.
            setOnCheckedChangeListener(null)
            isChecked = selectedIds.contains(item.id)
            setOnCheckedChangeListener { compoundButton, isChecked ->
                onCheckChanged(item, position, compoundButton, isChecked)
            }
        }
    }

    /**
     * Toggles from the checkbox's current state: an unchecked box adds the id and a checked one
     * removes it. The rebind then shows the new state.
     */
    private fun onItemClick(holder: ViewHolder, item: MyBottomSheetDTO, position: Int, it: View?) {
        if (holder.checkBox?.isChecked == false)
            selectedIds.add(item.id)
        else selectedIds.remove(item.id)
        notifyItemChanged(position)
        updateSelectionState()
    }

    private fun onCheckChanged(item: MyBottomSheetDTO, position: Int, compoundButton: CompoundButton, isChecked: Boolean) {
        if (isChecked)
            selectedIds.add(item.id)
        else selectedIds.remove(item.id)
        notifyItemChanged(position)
        updateSelectionState()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView: TextView? = itemView.findViewById(R.id.tv_batch_name)
        var checkBox: CheckBox? = itemView.findViewById(R.id.cb_batch)
    }

    interface SelectionListener {
        fun onSelectionCountChanged(size: Int)
        fun onAllSelectedChanged(selected: Boolean)
    }

    /**
     * Adds to the current selection rather than replacing it, then sets each item's selected flag
     * and reorders the items.
     */
    fun setSelectedIds(selectedBatches: HashSet<Int>) {
        selectedIds.addAll(selectedBatches)

        val newList = arrayListOf<MyBottomSheetDTO>().apply { addAll(items) }

        newList.forEach { item ->
            if (selectedIds.contains(item.id))
                item.setIsSelected(true)
            else item.setIsSelected(false)
        }
        // Sorted by name first, then stably moved so that selected items come first
        newList.sortWith { p0: MyBottomSheetDTO, p1: MyBottomSheetDTO -> p0.name.lowercase(Locale.getDefault()).compareTo(p1.name.lowercase(Locale.getDefault())) }
        // For example, items b, A, c with A and c selected end up in the order A, c, b.
        newList.sortWith { p0: MyBottomSheetDTO, p1: MyBottomSheetDTO -> p1.isSelected().compareTo(p0.isSelected()) }

        items.clear()
        items.addAll(newList)
        updateSelectionState()
        notifyDataSetChanged()
    }

    fun toggleExpanded() {
        expanded = !expanded
        notifyDataSetChanged()
    }

    /**
     * The inner add and remove leave the set unchanged. The reported count is the whole set, which
     * can include ids that are not in items. For example, items 1, 2, 3 with 1 and 3 selected
     * report all-selected as true, false, false, so the last call holds the result.
     */
    fun updateSelectionState() {
        if (items.isNotEmpty()) {
            // Notified after each item with whether all items checked so far are selected
            var allSelected = true
            items.forEach {
                if (selectedIds.contains(it.id))
                    selectedIds.add(it.id)
                else {
                    selectedIds.remove(it.id)
                    allSelected = false
                }
                listener?.onAllSelectedChanged(allSelected)
                (listener)?.onSelectionCountChanged(selectedIds.size)
            }
        } else {
            listener?.onAllSelectedChanged(false)
            (listener)?.onSelectionCountChanged(selectedIds.size)
        }
    }

    fun clearSelection() {
        selectedIds.clear()
        updateSelectionState()
        notifyDataSetChanged()
    }

    /**
     * Returns the live set, so a caller's changes alter the selection without any refresh or
     * listener call.
     */
    fun getSelectedIds(): HashSet<Int> {
        return selectedIds
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    /** True when there are items and every one of them is selected. */
    fun isAllSelected(): Boolean = items.isNotEmpty() && items.all { selectedIds.contains(it.id) }

    /**
     * Also selects the rows hidden beyond the first five.
     */
    fun selectAll() {
        items.forEach {
            selectedIds.add(it.id)
        }
        updateSelectionState()
        notifyDataSetChanged()
    }

    /**
     * Also removes ids that have no item in the list.
     */
    fun deselectAll() {
        selectedIds.clear()
        updateSelectionState()
        notifyDataSetChanged()
    }

    /**
     * Keeps the current selection and sends no listener call; the rows simply rebind against the
     * existing set.
     */
    fun setItems(data: List<MyBottomSheetDTO>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setListener(interaction: SelectionListener) {
        listener = interaction
    }
}
