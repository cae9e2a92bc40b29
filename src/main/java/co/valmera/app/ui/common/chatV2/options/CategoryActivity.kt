/*
 * Shows the category sheet and passes the user's choices to CategoryPresenter. The presenter's
 * loading state and results go to the sheet, and the sheet's callbacks go back to the presenter. A
 * first fetch with no argument lists the top level, and a fetch with the selection lists its
 * subcategories. Submitting the selection shows the server's message, opens the returned deeplink
 * and closes the activity. If there are no categories, the activity closes.
 */
package co.valmera.app.ui.common.chatV2.options

import android.os.Bundle
import android.widget.Toast
import app.chat.category.select.CategoryBottomSheet
import app.chat.category.select.CategoryPresenter
import app.chat.category.select.CategoryView
import app.utils.DeeplinkNavigator
import co.valmera.app.data.model.chatV2.Category
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * Asks the user which categories they are here for, in the category sheet: the top-level ones
 * first, then the subcategories of those that have some; the choice is saved and its deeplink
 * opened.
 */
class CategoryActivity : BaseActivity(), CategoryView, CategoryBottomSheet.BottomSheetListener {

    @Inject
    lateinit var presenter: CategoryPresenter<CategoryView>

    private lateinit var sheet: CategoryBottomSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        presenter.attachView(this)
        // after a recreate, the sheet the framework restored is the one shown
        sheet = supportFragmentManager.findFragmentByTag(TAG) as? CategoryBottomSheet
            ?: CategoryBottomSheet(this).also { it.show(supportFragmentManager, TAG) }
        // This runs the pending show transaction now, so the sheet is added before the presenter's
        // first loading or results calls reach it.
        supportFragmentManager.executePendingTransactions()
        presenter.fetchCategories()
    }

    /**
     * The view is detached before super so no presenter result reaches a destroyed activity.
     */
    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showLoading() = sheet.showLoading()

    override fun hideLoading() = sheet.hideLoading()

    override fun showCategories(response: CategoryResponseModel.CategoryResponse) = sheet.showCategories(response)

    /**
     * A null deeplink opens nothing, but the activity still finishes.
     */
    override fun onCategoriesSubmitted(s: String, deeplinkModel: DeeplinkModel?) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
        DeeplinkNavigator.openDeeplink(this, deeplinkModel)
        finish()
    }

    override fun onOptionsSelected(selectedOptions: HashSet<Category>) = presenter.submitCategories(selectedOptions)

    /**
     * This fetches the subcategories of the current selection. Back (onBackClicked) fetches the
     * top level again.
     */
    override fun onSubCategoriesRequested(selectedOptions: HashSet<Category>) = presenter.fetchCategories(selectedOptions)

    /**
     * Applying a filter submits the selection, the same as onOptionsSelected.
     */
    override fun onFilterApplied(selectedOptions: HashSet<Category>) = presenter.submitCategories(selectedOptions)

    override fun onNoCategories() = finish()

    override fun onBackClicked() = presenter.fetchCategories()

    companion object {
        const val TAG = "CategoryBottomSheet"
    }
}
