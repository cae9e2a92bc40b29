package co.valmera.app.data.model.base

/**
 * A student as lists of students and a parent's login show them.
 */
class StudentBaseModel {
    var studentId: Int = -1
    var name: String? = null
    var imageUrl: String? = null
}
