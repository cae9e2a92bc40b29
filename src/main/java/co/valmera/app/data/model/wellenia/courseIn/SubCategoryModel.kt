/*
 * Carries a category choice outward; addCategory and addSubCategory are Int flags rather than
 * Booleans, and all fields may be null.
 */
package co.valmera.app.data.model.wellenia.courseIn

/**
 * What is sent when categories are picked on a card: whether to add the category and the
 * subcategories, the screen to edit, and the picked subcategories.
 */
class SubCategoryModel {
    var addCategory: Int? = null
    var addSubCategory: Int? = null
    var editScreenName: String? = null
    var subCategoryList: ArrayList<CategoryItem>? = null
}
