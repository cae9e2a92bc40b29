/*
 * Only studentId is non-null; it defaults to 0, while name and image start null.
 */
package co.valmera.app.data.model.base

/**
 * A student as lists of students show them.
 */
class StudentBaseModel {
    var studentId: Int = 0
    var name: String? = null
    var imageUrl: String? = null
}
