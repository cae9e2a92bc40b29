/*
 * Wraps the category list; a missing data field leaves the list null, not empty.
 */
package co.valmera.app.data.model.wellenia.courseIn

/** The categories (or subjects) a category sheet offers; each item's isSelected marks the user's choice. */
class CategoryDataModel {
    var data: ArrayList<CategoryItem>? = null
}
