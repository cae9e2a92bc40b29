/*
 * Declares the callbacks that give the view its loaded categories and the result of a submission
 * with an optional deeplink.
 */
package app.chat.category.select

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel

interface CategoryView:
    MvpView {

    fun showCategories(response: CategoryResponseModel.CategoryResponse)
    fun onCategoriesSubmitted(s: String, deeplinkModel: DeeplinkModel?)
}
