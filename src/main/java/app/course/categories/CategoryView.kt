/*
 * Callbacks the category presenter calls on its screen: the full or filtered category list, the
 * course overview, and error or plain messages, each of which may be null.
 */
package app.course.categories

import app.account.viewmodel.MvpView

import co.valmera.app.data.model.videostore.categories.CategoryResponseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel

interface CategoryView: MvpView {
    fun showCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?)
    fun showFilteredCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?)
    fun showError(message: String?)
    fun showMessage(message: String?)
    fun showOverview(overview: GetOverviewModel.OverViewModel?)
}
