/*
 * Shows a course's chosen categories as rows in a RecyclerView, each with a horizontal chip list
 * of its subcategories, and edits the categories list in place. Choosing a category or its
 * subcategories is handed to the host through CategoryItemListener, and the host reports back
 * through updateCategory and updateSubCategories. A newly added row is a placeholder with id -1
 * until updateCategory fills it. Each row builds its own SubCategoryChipAdapter, and chip removals
 * come back through onSubCategoryRemoved. When readOnly is set, edit taps show a toast instead of
 * changing anything.
 */
package app.course.categories

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel
import co.khal.huvon.R

import com.google.android.material.button.MaterialButton

/**
 * The constructor list is the adapter's backing list and every edit below changes it in place, so
 * the caller holding the same reference sees those changes.
 */
class CategoryListAdapter(val categories: ArrayList<CategoryResponseModel.CategoryResponse>,
                                            private val listener: CategoryItemListener) : RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder>(), SubCategoryChipAdapter.SubCategoryRemoveListener {

    /**
     * Click handlers read this at tap time, but the add button's visibility reads it only during
     * binding, so changing it needs a rebind before that button updates.
     */
    var readOnly = false

    /**
     * Host callbacks: open the subcategory picker for a row, remove a row, and report that a
     * chosen category is already present.
     */
    interface CategoryItemListener {
        fun openSubCategories(categoryId: Int, position: Int, subCategories: ArrayList<NameId>)
        fun removeCategory(position: Int)
        fun showCategoryExists(name: String)
    }

    /**
     * Replaces the contents rather than the reference, so the list shared with the constructor
     * caller stays the same object.
     */
    fun setCategories(receipients: ArrayList<CategoryResponseModel.CategoryResponse>) {
        this.categories.clear()
        this.categories.addAll(receipients)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // Titles are 1-based, so the row at position 0 shows the category label followed by 1.
        holder.titleView.text = holder.titleView.context.getString(R.string.category).plus(" ${position + 1}")

        // A fresh chip adapter is built on every bind, always editable with hideAtCount 0, filled
        // with a copy of this row's subcategories and given this row's position as parentPosition
        // and this adapter as its removal listener.
        val subCategories = SubCategoryChipAdapter(position, arrayListOf(), true, 0, this)
        categories[position].subCat?.let { subCategories.setSubCategories(it) }
        val layoutManager = LinearLayoutManager(holder.subCategoryList.context, LinearLayoutManager.HORIZONTAL, false)
        holder.subCategoryList.layoutManager = layoutManager
        holder.subCategoryList.adapter = subCategories

        holder.categoryView.findViewById<ImageView>(co.valmera.app.R.id.iv_remove).visibility = View.GONE
        holder.categoryView.findViewById<TextView>(co.valmera.app.R.id.tv_name).text = categories[position].name
        // Binding marks every shown category as selected on the model.
        categories[position].setIsSelected(true)
        // Tapping the row's category area asks the host to remove this position, unless read-only.
        holder.layout.setOnClickListener {
            onCategoryRemoveClick(position, holder, it)
        }

        // The first row has no delete button, so this path can never delete the category at index
        // 0.
        holder.removeView.visibility = if (position == 0) View.GONE else View.VISIBLE
        holder.removeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete, 0, 0, 0)
        holder.removeView.compoundDrawablePadding = 5
        holder.removeView.setOnClickListener {
            onDeleteCategoryClick(position, holder, it)
        }

        // The add button appears only on the last row and only while that row's index is 0 or 1,
        // which stops additions at three rows: with two rows, index 1 is last and shows it; after
        // a third is added, index 2 fails position < 2.
        holder.addButton.visibility = if (!readOnly && position + 1 == categories.size && position < 2) View.VISIBLE else View.GONE
        holder.addButton.setOnClickListener {
            onAddCategoryClick(holder, holder.addButton, it)
        }

        holder.emptySubCategoriesView.setOnClickListener {
            onAddSubCategoriesClick(position, holder, it)
        }

        holder.addSubIcon.setOnClickListener {
            onSubCategoriesClick(position, holder, it)
        }

        // Exactly one of the chip list and the empty-subcategories prompt is visible.
        if (subCategories.subCategories.isEmpty()) {
            holder.emptySubCategoriesView.visibility = View.VISIBLE
            holder.subCategoryList.visibility = View.GONE
        } else {
            holder.emptySubCategoriesView.visibility = View.GONE
            holder.subCategoryList.visibility = View.VISIBLE
        }

        // A newly added category that has not been chosen yet carries the id -1
        if (categories[position].id == -1) {
            holder.categoryView.findViewById<TextView>(co.valmera.app.R.id.tv_name).visibility = View.GONE
            holder.emptyCategoriesView.visibility = View.VISIBLE
        } else {
            holder.categoryView.findViewById<TextView>(co.valmera.app.R.id.tv_name).visibility = View.VISIBLE
            holder.emptyCategoriesView.visibility = View.GONE
        }



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_categories, parent, false)
        return CategoryViewHolder(view)
    }

    /**
     * Replaces the row's subcategories in place; if subCat is null nothing changes, but every row
     * is still redrawn.
     */
    fun updateSubCategories(position: Int, selectedSubCat: ArrayList<NameId>) {
        categories[position].subCat?.clear()
        categories[position].subCat?.addAll(selectedSubCat)
        notifyDataSetChanged()
    }

    private fun onCategoryRemoveClick(position: Int, holder: CategoryViewHolder, view: View) {
        if (!readOnly) {
            listener.removeCategory(position)
        } else {
            Toast.makeText(holder.itemView.context, "You can't change categories", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Removes the row's item by value and redraws all rows; refused with a toast when only one row
     * remains, and in read-only mode.
     */
    private fun onDeleteCategoryClick(position: Int, holder: CategoryViewHolder, view: View) {
        if (!readOnly) {
            if (categories.size > 1) {
                categories.remove(categories[position])
                notifyDataSetChanged()
            } else
                Toast.makeText(holder.itemView.context, ValmeraApplication.instance.getString(R.string.must_have_atlease_one_category), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(holder.itemView.context, ValmeraApplication.instance.getString(R.string.you_cant_change_categories), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Appends a placeholder with an empty name, an empty subcategory list and id -1, which
     * onBindViewHolder shows with the empty-category prompt until updateCategory fills it.
     */
    private fun onAddCategoryClick(holder: CategoryViewHolder, button: Button, view: View) {
        if (!readOnly) {
            val categoryResponse = CategoryResponseModel.CategoryResponse()
            categoryResponse.subCat = arrayListOf()
            categoryResponse.name = ""
            categoryResponse.id = -1
            categories.add(categoryResponse)
            notifyDataSetChanged()
        } else {
            Toast.makeText(holder.itemView.context, button.context.getString(R.string.you_cant_change_categories), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens the subcategory picker only when both subCat and id are non-null; otherwise the tap
     * does nothing. onAddSubCategoriesClick follows the same path from the empty prompt.
     */
    private fun onSubCategoriesClick(position: Int, holder: CategoryViewHolder, view: View) {
        if (!readOnly) {
            val categories = categories[position]
            categories.subCat?.let {
                categories.id?.toInt()?.let { it1 -> listener.openSubCategories(it1, position, it) }
            }
        } else {
            Toast.makeText(holder.itemView.context, ValmeraApplication.instance.getString(R.string.you_cant_change_sub_categories), Toast.LENGTH_SHORT).show()

        }
    }

    private fun onAddSubCategoriesClick(position: Int, holder: CategoryViewHolder, view: View) {
        if (!readOnly) {
            val categories = categories[position]
            categories.subCat?.let {
                categories.id?.toInt()?.let { it1 -> listener.openSubCategories(it1, position, it) }
            }
        } else {
            Toast.makeText(holder.itemView.context, ValmeraApplication.instance.getString(R.string.you_cant_change_sub_categories), Toast.LENGTH_SHORT).show()

        }
    }

    /**
     * Called by a row's chip adapter after it has removed the chip from its own copy; this removes
     * the same index from the model and rebinds, which rebuilds every row's chip adapter from the
     * model.
     */
    override fun onSubCategoryRemoved(context: Context, parentPosition: Int, position: Int) {
        if (!readOnly) {
            categories[parentPosition].subCat?.removeAt(position)
            notifyDataSetChanged()
        } else {
            Toast.makeText(context, context.getString(R.string.you_cant_change_sub_categories), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Fills the row at position with a category chosen by the host and resets its subcategories to
     * an empty list. If any row already has that id, including this row, nothing changes and the
     * host is told the name, unless the name is null.
     */
    fun updateCategory(position: Int, orignalCategory: CategoryResponseModel.CategoryResponse) {
        val isExists = categories.any { it.id == orignalCategory.id }
        if (!isExists) {
            categories[position].id = orignalCategory.id
            categories[position].name = orignalCategory.name
            categories[position].subCat = arrayListOf()
            notifyDataSetChanged()
        } else
            orignalCategory.name?.let {
                listener.showCategoryExists(it)
            }
    }

    /**
     * Caches the row's child views once per holder; onBindViewHolder still calls findViewById for
     * the name and remove views inside categoryView.
     */
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryView: View = itemView.findViewById(co.valmera.app.R.id.tv_category)
        val titleView: TextView = itemView.findViewById(co.valmera.app.R.id.tv_title_category)
        val removeView: TextView = itemView.findViewById(co.valmera.app.R.id.tv_remove)
        val layout: RelativeLayout = itemView.findViewById(co.valmera.app.R.id.ll_categories)
        val subCategoryList: RecyclerView = itemView.findViewById(co.valmera.app.R.id.rv_sub_category)
        val addSubIcon: ImageView = itemView.findViewById(co.valmera.app.R.id.iv_add_sub_categories)
        val addButton: Button = itemView.findViewById<MaterialButton>(co.valmera.app.R.id.btn_add_categories)
        val emptySubCategoriesView: TextView = itemView.findViewById(co.valmera.app.R.id.tv_empty_subcategories)
        val emptyCategoriesView: TextView = itemView.findViewById(co.valmera.app.R.id.tv_empty_categories)
    }

}
