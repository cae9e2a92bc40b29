package co.valmera.app.data.model.base

/**
 * A student as a parent's login lists them.
 */
class StudentBaseModel {
    var studentId: Int = -1
    var name: String? = null
}
