/*
 * Shows a multi-choice list of subcategory labels, shortening long names and capping how many can
 * be chosen. Each item's isSelected flag is the only selection state: taps flip it, bind turns it
 * into a text color and background, and getSelectedSubCategories collects the flagged items.
 * updateSubCategories replaces the data and the label length limit together.
 */
package dashboard.cards.v2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.utils.AppConstants
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.khal.huvon.R
import dashboard.common.isFalse
import dashboard.common.isGreaterThan
import dashboard.common.isNonNegative
import dashboard.common.isTrue
import layouts.ItemSubCategoryBinding

@SuppressLint("NotifyDataSetChanged")
class SubjectAdapter(
    private val subCategories: ArrayList<CategoryItem>?
) :
    RecyclerView.Adapter<SubjectAdapter.SubCategoryViewHolder>() {

    /**
     * A value of -1 leaves labels untruncated, and any non-negative value caps the label length in
     * bind.
     */
    private var maxLength = -1

    override fun getItemCount(): Int {
        return subCategories?.size ?: 0
    }


    /**
     * maxLength is stored even when subCategories is null, in which case no rows are added.
     */
    fun updateSubCategories(subCategoryList: ArrayList<CategoryItem>, maxLength: Int) {
        this.maxLength = maxLength
        subCategories?.clear()
        subCategories?.addAll(subCategoryList)
        notifyDataSetChanged()
    }


    /**
     * Builds a new list on every call by scanning all items in order. It is empty when the list is
     * null or nothing is flagged.
     */
    fun getSelectedSubCategories(): ArrayList<CategoryItem> {
        val subList = arrayListOf<CategoryItem>()
        subCategories?.forEach {
            if (it.isSelected.isTrue()) {
                subList.add(it)
            }
        }
        return subList
    }

    override fun onBindViewHolder(holder: SubCategoryViewHolder, position: Int) {
        val category = subCategories?.get(position)
        category?.let {
            holder.bind(it, maxLength)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoryViewHolder {
        val binding =
            ItemSubCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SubCategoryViewHolder(binding)
    }


    inner class SubCategoryViewHolder(private val binding: ItemSubCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // Returns early for a missing or empty list, which lets the lines below index
                // subCategories without null checks.
                if (subCategories.isNullOrEmpty())
                    return@setOnClickListener
                // limit how many items can be selected
                if (subCategories[absoluteAdapterPosition].isSelected.isFalse() &&
                    getSelectedSubCategories().size.isGreaterThan(9)
                ) {
                    // With 10 or more items already selected, tapping an unselected item only
                    // shows this message. Picking the tenth is still allowed because 9 is not
                    // greater than 9, and selected items can always be tapped to clear them.
                    Toast.makeText(
                        itemView.context,
                        itemView.context.getString(R.string.max_selection_reached),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }

                subCategories[absoluteAdapterPosition].isSelected =
                    if (subCategories[absoluteAdapterPosition].isSelected.isTrue()) AppConstants.YesNo.NO.value else AppConstants.YesNo.YES.value

                // Only this row is redrawn, since no other item's flag changed.
                notifyItemChanged(absoluteAdapterPosition)
            }
        }

        fun bind(categoryItem: CategoryItem, maxLength: Int) {

            // Example: with maxLength 5, the name Chemistry becomes Chemi. A shorter name or a
            // maxLength of -1 keeps the full name, and a null name leaves the label empty.
            val label = if (maxLength.isNonNegative()) {
                if (categoryItem.name?.length.isGreaterThan(maxLength)) {
                    categoryItem.name?.take(maxLength)
                } else {
                    categoryItem.name
                }
            } else {
                categoryItem.name
            }
            binding.label.text = label

            // Both the color and the background are set on every bind, so recycled rows never keep
            // the look of a previous item.
            binding.label.setTextColor(
                ContextCompat.getColor(
                    itemView.context, if (categoryItem.isSelected.isTrue()) {
                        R.color.colorPrimary
                    } else R.color.color_3C4852
                )
            )

            binding.label.background = ContextCompat.getDrawable(
                itemView.context, if (categoryItem.isSelected.isTrue()) {
                    R.drawable.shape_rectangle_blue_outline_alpha_primary_filled_r8
                } else R.drawable.shape_rectangle_filled_white_r7
            )
        }
    }
}
