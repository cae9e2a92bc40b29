/*
 * Shows a bottom sheet for choosing several subjects. It reuses the category layout and
 * CourseInCategoryViewModel, retitles the layout and shows its subtitle. Items are laid out in
 * wrapping flex rows. Categories fetched for the deeplink feed a SubjectAdapter, and confirming
 * submits the adapter's selected subcategories with a null category id. Only a successful submit
 * with non-null data dismisses the sheet and notifies CategoryCallback. Closing, back presses and
 * errors never call the callback.
 */
package e.a.a.u.c.r.categorydialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.khal.huvon.R

import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import edu.app.core.databinding.CourseInCategoryBinding
import app.account.viewmodel.BaseBottomSheetFragment
import app.account.viewmodel.Resource
import app.account.viewmodel.ResourceStatus
import app.account.viewmodel.ViewModelFactory
import app.wellenia.presenter.CategoryCallback
import dashboard.cards.v2.SubjectAdapter
import edu.app.core.ui.dashboard.cards.viewmodel.CourseInCategoryViewModel

class SubjectSelectionSheet(
    private val deeplinkModel: DeeplinkModel?,
    private val viewModelFactory: ViewModelFactory,
    private val categoryCallback: CategoryCallback
) : BaseBottomSheetFragment() {

    private lateinit var viewModel: CourseInCategoryViewModel
    private lateinit var binding: CourseInCategoryBinding

    private var adapter: SubjectAdapter? = null

    /**
     * Only the behaviour is configured here; cancelability is left at the dialog's default, so
     * back or an outside tap can dismiss the sheet without notifying the callback.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        val behavior = dialog.behavior
        behavior.setHideable(false)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CourseInCategoryBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this, viewModelFactory).get(CourseInCategoryViewModel::class.java)

        observeViewModel()
        setupViews()

        return binding.root
    }

    private fun observeViewModel() {
        viewModel.getCategoriesLiveData().observe(this, ::handleCategoriesState)
        viewModel.getSubmitLiveData().observe(this, ::handleSubmitState)
    }

    private fun setupViews() {
        viewModel.fetchCategories(deeplinkModel)
        binding.tvTitle.text = getString(R.string.choose_your_subject)
        binding.subtitleView.visibility = View.VISIBLE

        // The padding is applied only when the fragment has a context; the same value is used on
        // all four sides.
        context?.resources?.getDimensionPixelSize(R.dimen._12sdp)?.let { paddingValue ->
            binding.recyclerView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue)
        }

        val layoutManager = FlexboxLayoutManager(requireContext())

        layoutManager.apply {
            setFlexDirection(0)
            setFlexWrap(1)
            setJustifyContent(0)
        }

        binding.recyclerView.layoutManager = layoutManager

        // The same instance becomes both the sheet's field, used to read selections, and the
        // RecyclerView's adapter.
        adapter = SubjectAdapter(arrayListOf())
            .apply {
                binding.recyclerView.adapter = this
            }

        binding.btnSubmit.setOnClickListener { onConfirmClicked(it) }
        binding.btnClose.setOnClickListener { onCloseClicked(it) }
    }

    private fun handleCategoriesState(state: Resource<ArrayList<CategoryItem>>) {
        when (state.status) {
            ResourceStatus.LOADING -> showLoading()
            // A load error only hides the indicator; the list keeps whatever it showed before.
            ResourceStatus.ERROR -> {
                hideLoading()
            }
            ResourceStatus.SUCCESS -> {
                hideLoading()

                // Null data returns early and leaves the current list untouched.
                val subjectList = state.data ?: return
                // Subjects already chosen come marked in the list; names are shown in full.
                adapter?.updateSubCategories(subjectList, -1)
            }
            else -> {}
        }
    }

    private fun handleSubmitState(state: Resource<String>) {
        when (state.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> hideLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // A null payload on success keeps the sheet open with no callback.
                val data = state.data ?: return
                // Dismisses before notifying, so the callback runs after the sheet is closing.
                dismiss()
                categoryCallback.onCategoryDialogClosed()
            }
            else -> {}
        }
    }

    private fun onConfirmClicked(view: View) {
        // No emptiness check is made: whatever the adapter reports, even null when there is no
        // adapter, is submitted as the subject list.
        val selectedSubjects = adapter?.getSelectedSubCategories()
        viewModel.submitSelection(deeplinkModel,null,selectedSubjects)
    }

    private fun onCloseClicked(view: View) {
        // Plain dismissal with no callback, unlike a successful submit.
        dismiss()
    }

    companion object
}
