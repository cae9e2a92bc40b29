/*
 * Plain holder of one bought course's fields. Only id has a non-null default, zero; every other
 * field starts null.
 */
package co.valmera.app.data.model.studentprofile.course

/**
 * A course a student bought. buyDate and expiresAt are ISO dates; hasPermission is a YesNo value.
 */
class CourseModel {
    var id: Int = 0
    var name: String? = null
    var thumbnail: String? = null
    var buyDate: String? = null
    var expiresAt: String? = null
    var hasPermission: Int? = null
    var receiptUrl: String? = null
}
