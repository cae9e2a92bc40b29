/*
 * Equality and the hash use id alone. Two entries with id 3, one named "Maths" and one named
 * "Math", count as the same category, and a set keeps the first one added.
 */
package co.valmera.app.data.model.chatV2

/**
 * A category (or subcategory) the user can map to. hasSubCategory is a YesNo value. Two
 * categories are equal when their ids are, so sets of picked categories hold each once.
 */
class Category {
    var id: Int = 0
    var name: String = ""
    var hasSubCategory: Int = 0

    override fun equals(other: Any?): Boolean = other is Category && other.id == id

    override fun hashCode(): Int = id
}
