/*
 * Turns category choices into network requests and passes the results back to the view. Each
 * request runs on the io scheduler and is observed on the ui scheduler. Its subscription goes into
 * compositeDisposable. Fetching sends the chosen parent ids and hands the response to
 * showCategories. Submitting sends only leaf categories and hands the message and optional
 * deeplink to onCategoriesSubmitted. Failures only hide the loader.
 */
package app.chat.category.select

import app.data.DataManager
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.chatV2.Category
import co.valmera.app.data.model.chatV2.CategoryPostResponseModel
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Presenter for the category picker: it loads the categories the user can pick and posts the
 * chosen leaf categories back. Both calls show the loader first, and both the success and error
 * paths hide it.
 */
class CategoryPresenterImpl<V: CategoryView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    CategoryPresenter<V> {

    override fun fetchCategories(selectedCategory: HashSet<Category>) {
        mvpView.showLoading()
        // Both branches make an empty list, which is then filled with each category's id. toString
        // sends it in list form: ids 3 and 7 become "[3, 7]", and no selection becomes "[]".
        val ids = (if (selectedCategory.isNotEmpty()) ArrayList<Int>(0) else ArrayList<Int>()).apply {
            selectedCategory.forEach {
                add(it.id)
            }
        }
        compositeDisposable.add(
            dataManager.fetchCategoryOrgCat(dataManager.accessToken, ids.toString())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { onCategoriesFetched(it) },
                { onCategoriesFetchError(it) }
            )
        )
    }

    override fun submitCategories(selectedItems: HashSet<Category>) {
        mvpView.showLoading()
        val itemsToCategory = HashSet<Category>()
        selectedItems.forEach {
            // Only leaf categories are posted. From {A(id 1, has sub-categories), B(id 4, none)},
            // only 4 is sent.
            if (it.hasSubCategory != AppConstants.YesNo.YES.value)
                itemsToCategory.add(it)
        }
        compositeDisposable.add(
            dataManager.postCategoryMapping(
                dataManager.accessToken,
                buildCategoryRequest(itemsToCategory)
            )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { onSubmitSuccess(it) },
                { onSubmitError(it) }
            )
        )
    }

    private fun onCategoriesFetched(response: CategoryResponseModel) {
        mvpView.hideLoading()
        mvpView.showCategories(response.categoryResponse)
    }

    /**
     * Errors are dropped apart from hiding the loader, and the view is shown no message.
     */
    private fun onCategoriesFetchError(throwable: Throwable) {
        mvpView.hideLoading()
    }

    private fun onSubmitSuccess(response: CategoryPostResponseModel) {
        mvpView.hideLoading()
        mvpView.onCategoriesSubmitted(response.getMessage(), response.categoryResponse?.deeplink)
    }

    private fun onSubmitError(throwable: Throwable) {
        mvpView.hideLoading()
    }

    /**
     * Builds a body like {"categoryIds":[4,9]}. The ids follow the set's iteration order.
     */
    private fun buildCategoryRequest(itemsToCategory: HashSet<Category>): JsonObject {
        return JsonObject().apply {
            val arr = JsonArray()
            itemsToCategory.forEach {
                arr.add(it.id)
            }
            add("categoryIds", arr)
        }
    }
}
