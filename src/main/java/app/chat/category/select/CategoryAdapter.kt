/*
 * Shows categories as tappable chips and toggles each one in or out of a selection set when
 * tapped. setCategories replaces the whole list. onBindViewHolder chooses filled or outlined
 * styling by checking selectedCategories. A tap flips membership, tells the listener whether the
 * item is now selected, and rebinds every row. The selection set is public, so the owner can clear
 * or seed it before handing over a new list.
 */
package app.chat.category.select

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.utils.setTextColor
import co.valmera.app.data.model.chatV2.Category
import co.khal.huvon.R

class CategoryAdapter(private val context: Context,
                      val listener: OnCategoryClickListener) :
RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    class CategoryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(co.valmera.app.R.id.tvName)
        val optionsLayout: LinearLayout = itemView.findViewById(co.valmera.app.R.id.llOptions)
    }

    interface OnCategoryClickListener {
        fun onCategorySelected(option: Category, isSelected: Boolean)
    }

    val dataList = ArrayList<Category>(0)
    /**
     * Selection survives setCategories. An item keeps its highlight on a new list only if it is
     * still in this set.
     */
    val selectedCategories = HashSet<Category>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_options_item, parent, false)
        return CategoryViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = dataList[position]
        holder.titleView.text = item.name
        // Filled dark background with white text marks a selected chip. The outlined style marks
        // an unselected one.
        if (selectedCategories.contains(item)) {
            holder.titleView.setTextColor("#FFFFFF", "#FFFFFF")
            holder.optionsLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_rectangle_filled_dark_blue_solid_r4)
        } else {
            holder.titleView.setTextColor("#00688F", "#00688F")
            holder.optionsLayout.background = ContextCompat.getDrawable(context, R.drawable.shape_rectangle_filled_dark_blue_outline_r4)
        }
        // Only the title text takes taps, not the whole row.
        holder.titleView.setOnClickListener { onItemClicked(item, it) }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setCategories(categories: ArrayList<Category>?) {
        // A null list keeps the rows already shown. An empty list clears them.
        if (categories == null)
            return
        this.dataList.clear()
        this.dataList.addAll(categories)
        notifyDataSetChanged()
    }

    private fun onItemClicked(item: Category, it: View) {
        if (selectedCategories.contains(item)) {
            selectedCategories.remove(item)
        } else {
            selectedCategories.add(item)
        }
        // The flag passed is the state after the toggle. Tapping an unselected item adds it and
        // reports true, and a second tap reports false.
        listener.onCategorySelected(item, selectedCategories.contains(item))
        notifyDataSetChanged()
    }
}
