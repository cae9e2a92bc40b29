/*
 * Holds a list of CategoryResponse under data; both may be null, and each category starts
 * unselected.
 */
package co.valmera.app.data.model.videostore.categories

/**
 * The course categories (GET v2/course/categoryList/get).
 */
class GetCategoriesModel {
    var data: Data? = null

    class Data {
        var categories: ArrayList<CategoryResponseModel.CategoryResponse>? = null
    }
}
