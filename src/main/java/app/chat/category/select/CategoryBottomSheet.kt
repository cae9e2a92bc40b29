/*
 * Bottom sheet for picking categories in two stages: top-level categories, then their
 * sub-categories. The host fills it with showLoading, showCategories and hideLoading. Chip taps
 * come back from the adapter through onCategorySelected. That call stores the item in
 * selectedOptions or selectedSubCategories, depending on isSubCategoryMode. updateApplyButton then
 * decides whether any picked item has sub-categories. The apply button either moves to the
 * sub-category stage and asks the host for those items, or reports the final picks. Back returns
 * to the top stage and drops only the sub-category picks.
 */
package app.chat.category.select

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import dashboard.common.isGreaterThan
import app.utils.AppConstants
import co.valmera.app.R
import co.valmera.app.data.model.chatV2.Category
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CategoryBottomSheet(
    private val givenListener: BottomSheetListener? = null
) : BottomSheetDialogFragment(),
    CategoryAdapter.OnCategoryClickListener {

    /** The host activity when the framework recreates the sheet, which it does with no arguments. */
    val listener: BottomSheetListener
        get() = givenListener ?: requireActivity() as BottomSheetListener

    interface BottomSheetListener {
        fun onOptionsSelected(selectedOptions: HashSet<Category>)
        fun onSubCategoriesRequested(selectedOptions: HashSet<Category>)
        fun onFilterApplied(selectedOptions: HashSet<Category>)
        fun onNoCategories()
        fun onBackClicked()
    }

    /**
     * The setter also shows or hides the back arrow. It reads the fragment's view directly, so it
     * may only be set while the view exists.
     */
    var isSubCategoryMode = false
        set(value) {
            field = value
            if (value)
                view!!.findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
            else
                view!!.findViewById<ImageView>(R.id.ivBack).visibility = View.GONE
        }
    /**
     * Top-level picks. They persist through the sub-category stage and are merged into the result
     * there.
     */
    val selectedOptions: HashSet<Category> = HashSet(0)
    /**
     * Recomputed by updateApplyButton from the current top-level picks. applyFilter reads it to
     * choose between moving to the next stage and finishing.
     */
    var hasSubCategories: Boolean = false
    val selectedSubCategories: HashSet<Category> = HashSet(0)
    private var rootView: View? = null
    private var adapter: CategoryAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(co.khal.huvon.R.layout.fragment_options_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept for later lookups. Methods that use it with ?. do nothing before this point.
        rootView = view

        // Row direction with wrapping lets the chips flow across lines like tags.
        val flexboxLayoutManager = FlexboxLayoutManager(requireContext()).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
        view.findViewById<RecyclerView>(R.id.rvCategories).layoutManager = flexboxLayoutManager
        adapter = CategoryAdapter(requireContext(), this)
        view.findViewById<RecyclerView>(R.id.rvCategories).adapter = adapter

        view.findViewById<Button>(R.id.btn_apply_filter).setOnClickListener {
            onApplyClicked(it)
        }

        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackButtonClicked(it)
        }
    }

    private fun onBackButtonClicked(it: View) {
        // Top-level picks are kept, so the earlier choices remain when the sheet returns to the
        // first stage.
        if (isSubCategoryMode)
            selectedSubCategories.clear()
        isSubCategoryMode = false
        listener.onBackClicked()
    }

    private fun onApplyClicked(it: View) {
        applyFilter()
    }

    /**
     * Dismissing the sheet by cancelling it is reported to the host the same way as an empty
     * category response.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener.onNoCategories()
    }

    /**
     * The adapter reports every toggle here. The current stage decides which set receives it.
     */
    override fun onCategorySelected(item: Category, isSelected: Boolean) {
        if (isSubCategoryMode) {
            if (isSelected)
                selectedSubCategories.add(item)
            else
                selectedSubCategories.remove(item)
        } else {
            if (isSelected)
                selectedOptions.add(item)
            else
                selectedOptions.remove(item)
        }
        updateApplyButton()
    }

    private fun applyFilter() {
        if (isSubCategoryMode) {
            if (selectedSubCategories.isEmpty()) {
                Toast.makeText(requireContext(), getString(co.khal.huvon.R.string.please_select_any_subcategory), Toast.LENGTH_SHORT).show()
            } else {
                // The host gets a fresh union of both stages. For example, top {A} plus sub {B, C}
                // gives {A, B, C}.
                HashSet<Category>().apply {
                    addAll(selectedOptions)
                    addAll(selectedSubCategories)
                    listener.onFilterApplied(this)
                }
            }
        } else {
            // An empty top-level selection always has hasSubCategories false (it is reset when the
            // set empties), so it falls through to the empty-selection toast.
            if (hasSubCategories) {
                // The stage switches before the host is asked for sub-categories, so the
                // sub-category list lands in sub-category mode.
                isSubCategoryMode = true
                listener.onSubCategoriesRequested(
                    selectedOptions
                )
            } else {
                if (selectedOptions.isEmpty()) {
                    Toast.makeText(requireContext(), getString(co.khal.huvon.R.string.please_select_any_subcategory), Toast.LENGTH_SHORT).show()
                } else {
                    listener.onOptionsSelected(
                        selectedOptions
                    )
                }
            }
        }
    }

    /**
     * The button is grey while the current stage has no picks and primary-coloured otherwise. Its
     * label reads next only when a further stage will follow.
     */
    private fun updateApplyButton() {
        rootView?.findViewById<Button>(R.id.btn_apply_filter)?.apply {
            if (isSubCategoryMode) {
                if (selectedSubCategories.isEmpty()) {
                    setBackgroundColor(ContextCompat.getColor(requireContext(), co.khal.huvon.R.color.grayE5))
                } else {
                    setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            co.khal.huvon.R.color.colorPrimary
                        )
                    )
                }
                text = getString(co.khal.huvon.R.string.done)
            } else {
                if (selectedOptions.isEmpty()) {
                    setBackgroundColor(ContextCompat.getColor(requireContext(), co.khal.huvon.R.color.grayE5))
                    hasSubCategories = false
                    text = getString(co.khal.huvon.R.string.done)
                }
                else {
                    setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            co.khal.huvon.R.color.colorPrimary
                        )
                    )
                    // One picked item with sub-categories is enough to stop with the next label.
                    // For example, {A(no), B(yes)} ends with true in either iteration order. With
                    // none, the last iteration leaves false and done.
                    for (item in selectedOptions) {
                        if (item.hasSubCategory == AppConstants.YesNo.YES.value) {
                            hasSubCategories = true
                            text = getString(co.khal.huvon.R.string.label_next)
                            break
                        } else {
                            hasSubCategories = false
                            text = getString(co.khal.huvon.R.string.done)
                        }
                    }
                }

            }
        }
    }

    fun showCategories(response: CategoryResponseModel.CategoryResponse?) {
        // When the response carries no categories, the host is told, but the method still goes on
        // to update the headings and the adapter.
        if (!response?.categories?.size.isGreaterThan(0)) {
            listener.onNoCategories()
        }
        rootView?.apply {
            // Empty headings leave the current title and subtitle text in place.
            if (!TextUtils.isEmpty(response?.heading))
                findViewById<TextView>(R.id.title).text = response?.heading
            if (!TextUtils.isEmpty(response?.subHeading))
                findViewById<TextView>(R.id.subTitle).text = response?.subHeading
        }
        // The adapter's highlights are reset for the new list. In the top stage they are re-seeded
        // from selectedOptions so earlier picks stay highlighted. The sub-category stage starts
        // with none highlighted.
        adapter?.selectedCategories?.clear()
        if (!isSubCategoryMode) {
            adapter?.selectedCategories?.addAll(selectedOptions)
        }
        adapter?.setCategories(response?.categories)
        // Re-evaluates the button for the stage and selection now in effect.
        updateApplyButton()
    }

    /**
     * The progress bar and the content swap visibility, so only one of them shows at a time.
     */
    fun showLoading() {
        rootView?.apply {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llContent).visibility = View.GONE
        }
    }

    fun hideLoading() {
        rootView?.apply {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llContent).visibility = View.VISIBLE
        }
    }

    companion object {

    }
}
