/*
 * Declares the two presenter operations: loading categories, optionally under chosen parents, and
 * submitting a selection.
 */
package app.chat.category.select

import app.account.viewmodel.MvpPresenter
import co.valmera.app.data.model.chatV2.Category

interface CategoryPresenter<V: CategoryView>:
    MvpPresenter<V> {

    fun fetchCategories(selectedCategory: HashSet<Category> = HashSet(0))
    fun submitCategories(selectedItems: HashSet<Category>)
}
