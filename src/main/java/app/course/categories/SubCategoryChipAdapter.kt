/*
 * Shows one category's subcategories as chips in a RecyclerView, each with an optional remove
 * icon. The list passed to the constructor is the backing list and is edited in place. A remove
 * tap deletes the chip here, redraws, and then reports parentPosition and the chip index to
 * SubCategoryRemoveListener so the owner can update its own data.
 */
package app.course.categories

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.base.NameId
import co.khal.huvon.R

class SubCategoryChipAdapter(private val parentPosition: Int,
                             val subCategories: ArrayList<NameId>,
                             private val editable: Boolean,
                             private val hideAtCount: Int,
                             private val removeListener: SubCategoryRemoveListener) : RecyclerView.Adapter<SubCategoryChipAdapter.SubCategoryViewHolder>() {

    interface SubCategoryRemoveListener {
        fun onSubCategoryRemoved(context: Context, parentPosition: Int, position: Int)
    }

    fun setSubCategories(receipients: ArrayList<NameId>) {
        subCategories.clear()
        subCategories.addAll(receipients)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return subCategories.size
    }

    override fun onBindViewHolder(holder: SubCategoryViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(co.valmera.app.R.id.tv_name).text = subCategories[position].name

        if (editable) {
            // The remove icon is hidden when the chip count equals hideAtCount, so with
            // hideAtCount 1 a lone chip cannot be removed; a non-editable adapter never shows the
            // icon.
            if (subCategories.size == hideAtCount) {
                holder.removeView.visibility = View.GONE
            } else
                holder.removeView.visibility = View.VISIBLE
        } else
            holder.removeView.visibility = View.GONE

        holder.removeView.setOnClickListener {
            onChipRemoveClick(position, it)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_capsule_click_to_remove_new, parent, false)
        return SubCategoryViewHolder(view)
    }

    inner class SubCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val removeView: ImageView = itemView.findViewById(R.id.iv_remove)
    }

    /**
     * The position was captured at bind time and still matches the list, because every change here
     * redraws all rows through notifyDataSetChanged.
     */
    private fun onChipRemoveClick(position: Int, view: View) {
        subCategories.remove(subCategories[position])
        notifyDataSetChanged()
        removeListener.onSubCategoryRemoved(view.context, parentPosition, position)
    }
}
