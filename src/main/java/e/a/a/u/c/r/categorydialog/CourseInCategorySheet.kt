/*
 * Shows a bottom sheet that cannot be cancelled the usual way, loads categories for the deeplink
 * through CourseInCategoryViewModel, lists them vertically and submits the id of the one selected
 * category. onCreateView inflates the binding and gets the view model from the injected factory.
 * It then subscribes to the category and submit streams before setupViews starts the fetch. The
 * resulting states toggle the loading indicator and decide when CategoryCallback is told the
 * dialog closed. The externally set callbackOnDismiss flag controls whether closing the sheet, or
 * getting an empty category list, also notifies the callback.
 */
package e.a.a.u.c.r.categorydialog

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import edu.app.core.databinding.CourseInCategoryBinding
import app.account.viewmodel.BaseBottomSheetFragment
import app.account.viewmodel.Resource
import app.account.viewmodel.ResourceStatus
import app.account.viewmodel.ViewModelFactory
import app.wellenia.presenter.CategoryCallback
import dashboard.cards.v2.CourseCategoryAdapter
import edu.app.core.ui.dashboard.cards.viewmodel.CourseInCategoryViewModel

class CourseInCategorySheet(
    private val deeplinkModel: DeeplinkModel?,
    private val viewModelFactory: ViewModelFactory,
    private val categoryCallback: CategoryCallback,
    private val params: HashMap<String, Any>?= null
) : BaseBottomSheetFragment() {

    private lateinit var binding: CourseInCategoryBinding
    private lateinit var viewModel: CourseInCategoryViewModel

    private var adapter: CourseCategoryAdapter? = null
    /**
     * Read at close time and when an empty list arrives, so setCallbackOnDismiss only has to run
     * before either happens.
     */
    private var callbackOnDismiss = false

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
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            // Inside recyclerView.apply a bare adapter means the RecyclerView's adapter, so the
            // labelled this@CourseInCategorySheet is needed to keep the same instance in the
            // sheet's field for later selection reads.
            adapter = CourseCategoryAdapter(arrayListOf(), params)
                .apply { this@CourseInCategorySheet.adapter = this }
        }

        binding.btnSubmit.setOnClickListener { onSubmitClicked(it) }
        binding.btnClose.setOnClickListener { onCancelClicked(it) }
    }

    private fun onSubmitClicked(view: View) {
        // With no selection the tap does nothing; otherwise only the category id is sent, with
        // null for the subject list.
        if (adapter?.getSelectedCategory() != null) {
            viewModel.submitSelection(deeplinkModel, adapter?.getSelectedCategory()?.id, null)
        }
    }

    private fun onCancelClicked(view: View) {
        closeSheet()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Because the dialog cannot be cancelled, back presses reach the key listener below, which
        // routes them through closeSheet so the callback rule still applies.
        dialog.setCancelable(false)
        dialog.setOnKeyListener { _, keyCode, _ -> onDialogKey(keyCode) }
        dialog.setCanceledOnTouchOutside(false)

        val behavior = dialog.behavior
        behavior.setHideable(false)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)

        return dialog
    }

    private fun handleCategoriesState(state: Resource<ArrayList<CategoryItem>>) {
        when (state.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> {
                hideLoading()
                // Any load error notifies the callback whatever callbackOnDismiss holds, while the
                // sheet itself stays shown.
                categoryCallback.onCategoryDialogClosed()
            }
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // A null or empty list leaves the adapter as it was; the callback fires only if
                // callbackOnDismiss is set.
                if (state.data.isNullOrEmpty()) {
                    if (callbackOnDismiss) {
                        categoryCallback.onCategoryDialogClosed()
                    }
                    return
                }

                adapter?.updateCategories(state.data)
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
                // A success carrying null data returns before the callback and dismiss, so the
                // sheet stays open.
                val data = state.data ?: return
                categoryCallback.onCategoryDialogClosed()
                dismiss()
            }
            else -> {}
        }
    }

    private fun onDialogKey(keyCode: Int): Boolean {
        // Returning true consumes the back key; every other key is left to the dialog's default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeSheet()
            return true
        }
        return false
    }

    fun setCallbackOnDismiss(isCallback: Boolean) {
        callbackOnDismiss = isCallback
    }


    private fun closeSheet() {
        // Dismisses first and notifies second, so the callback runs after the sheet is already
        // closing.
        dismiss()

        if (callbackOnDismiss) {
            categoryCallback.onCategoryDialogClosed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object
}
