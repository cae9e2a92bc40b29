/*
 * The outer class has no members. It only namespaces CategoryResponse, which pairs a category's id
 * and name with its NameId subcategories.
 */
package co.valmera.app.data.model.videostore.categories

import co.valmera.app.data.model.base.NameId

/**
 * Course categories (not the chat categories of chatV2).
 */
class CategoryResponseModel {

    /**
     * A course category with its subcategories. Callers mark it picked with setIsSelected.
     */
    class CategoryResponse {
        var id: Int? = null
        var name: String? = null
        var subCat: ArrayList<NameId>? = null
        var isSelected: Boolean = false

        /**
         * Kotlin names the isSelected property's own setter setSelected, so this differently named
         * method does not clash with it and makes the same assignment.
         */
        fun setIsSelected(isSelected: Boolean) {
            this.isSelected = isSelected
        }
    }
}
