/*
 * A plain holder whose properties are all mutable. mobile defaults to an empty string, id and type
 * to 0, and every other field to null, so exists and signedUp can be unset as well as yes or no.
 */
package co.valmera.app.data.model.base

/**
 * A user as the login and verify calls return it. exists and signedUp hold YesNo values; type is
 * a UserType value.
 */
class UserBaseModel {
    var id: Int = 0
    var type: Int = 0
    var name: String? = null
    var email: String? = null
    var mobile: String = ""
    var imageUrl: String? = null
    var dob: String? = null
    var bio: String? = null
    var exists: Int? = null
    var signedUp: Int? = null
}
