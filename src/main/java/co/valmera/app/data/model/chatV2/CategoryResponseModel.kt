/*
 * categoryResponse starts as an empty CategoryResponse, but its heading, subHeading and categories
 * list all start null.
 */
package co.valmera.app.data.model.chatV2

/**
 * The categories offered to pick from (GET /v2/orgCat/get), with the sheet's heading.
 */
class CategoryResponseModel {
    var categoryResponse: CategoryResponse = CategoryResponse()

    class CategoryResponse {
        var heading: String? = null
        var subHeading: String? = null
        var categories: ArrayList<Category>? = null
    }
}
