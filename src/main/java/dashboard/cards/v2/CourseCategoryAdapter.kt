/*
 * Shows a single-choice list of course categories with a name, an icon and a selection marker, and
 * reports taps to analytics. Each item's isSelected flag holds the selection, and selectedPosition
 * caches the index of the selected row. updateCategories recomputes that index from new data, and
 * bind records it whenever a selected row is drawn. A tap flips the flags of the tapped row and
 * the previous row, then redraws every row so that bind refreshes selectedPosition.
 */
package dashboard.cards.v2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.data.analytics.events.EventTracker
import app.utils.AppConstants
import app.utils.loadImage
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.khal.huvon.R
import dashboard.common.isGreaterThan
import dashboard.common.isNonNegative
import dashboard.common.isTrue
import dashboard.extensions.toVisibility
import layouts.ItemCategoryBinding

/**
 * categories is the list passed in and is changed in place: updateCategories refills it and clicks
 * edit its items' flags, so the caller's list reflects both.
 */
class CourseCategoryAdapter(
    private var categories: ArrayList<CategoryItem>,
    private val analyticsParams: HashMap<String, Any>?
) :
    RecyclerView.Adapter<CourseCategoryAdapter.CategoryViewHolder>() {

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Starts as INVALID. It is recorded during bind when a row is marked selected, and recomputed
     * when the list is replaced.
     */
    private var selectedPosition: Int = AppConstants.YesNo.INVALID.value

    /**
     * selectedPosition is recomputed here from the new list, and updated again when a selected row is bound.
     */
    fun updateCategories(categoryList: ArrayList<CategoryItem>) {
        categories.clear()
        categories.addAll(categoryList)
        // indexOfFirst gives -1 when no item is flagged, and that maps to INVALID. For example,
        // flags NO, YES, NO give index 1.
        val selectedIndex = categories.indexOfFirst { it.isSelected.isTrue() }
        selectedPosition = if (selectedIndex.isNonNegative()) selectedIndex else AppConstants.YesNo.INVALID.value
        // A full refresh is used because the whole list was replaced and the row count may differ.
        notifyDataSetChanged()
    }


    /**
     * returns the selectedItem.
     */
    fun getSelectedCategory(): CategoryItem? {
        // Returns null while no row is selected. Otherwise it returns the row at the last recorded
        // selectedPosition.
        return if (selectedPosition.isNonNegative()) categories[selectedPosition] else null
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.bind(category)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = ItemCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding)
    }

    inner class CategoryViewHolder(private val binding: ItemCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(categoryItem: CategoryItem) {
            binding.title.text = categoryItem.name
            binding.selectedIndicator.visibility = categoryItem.isSelected.isTrue().toVisibility()
            binding.icon.loadImage(
                categoryItem.iconUrl,
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.shape_rectangle_gray_filled_r12
                )
            )

            // Recording the index here keeps selectedPosition correct after a tap, because the
            // click handler only changes flags and relies on the rebind that follows to update the
            // index.
            if (categoryItem.isSelected.isTrue()) {
                selectedPosition = absoluteAdapterPosition
            }

            itemView.setOnClickListener {
                //ignore clicks on the already selected item
                if (selectedPosition != absoluteAdapterPosition) {

                    // When analyticsParams is null, no event is sent. Otherwise category_text is
                    // added to the same shared map and the map is passed on, so each later tap
                    // overwrites that key.
                    analyticsParams?.apply {
                        categoryItem.name?.let {
                            this["category_text"] = it
                        }

                        EventTracker.trackCardClick(
                            it.context,
                            -1,
                            -1,
                            "carousel_categories_card",
                            null,
                            null,
                            "home",
                            null,
                            null,
                            this
                        )
                    }


                    // Toggles the tapped row's flag, so an unselected row becomes YES.
                    categoryItem.isSelected =
                        if (categoryItem.isSelected.isTrue()) AppConstants.YesNo.NO.value else AppConstants.YesNo.YES.value

                    //deselect the previously selected item
                    if (selectedPosition.isNonNegative()) {
                        // Example: row 1 is selected and row 3 is tapped. Row 3 becomes YES, row 1
                        // becomes NO, and the redraw below makes bind set selectedPosition to 3.
                        categories[selectedPosition].isSelected = AppConstants.YesNo.NO.value
                    }

                    // Every row is redrawn so the previous row loses its indicator and bind
                    // records the new selectedPosition.
                    notifyItemRangeChanged(0, categories.size)
                }
            }
        }
    }
}
