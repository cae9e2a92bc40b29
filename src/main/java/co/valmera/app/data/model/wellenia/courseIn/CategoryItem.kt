/*
 * Describes one category or subject; isSelected is a nullable Int rather than a Boolean, following
 * its YesNo encoding.
 */
package co.valmera.app.data.model.wellenia.courseIn

/**
 * A category or subject the user can pick. isSelected holds a YesNo value.
 */
class CategoryItem {
    var id: Int? = null
    var parentId: Int? = null
    var name: String? = null
    var iconUrl: String? = null
    var isSelected: Int? = null
}
