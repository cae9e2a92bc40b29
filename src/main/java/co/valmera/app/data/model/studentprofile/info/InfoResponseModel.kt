/*
 * Wraps a list of profile fields, which may be null, under data.responseData. Each field holds
 * only raw strings and boxed numbers, so options stays unparsed JSON text until a reader decodes
 * it.
 */
package co.valmera.app.data.model.studentprofile.info

/**
 * The profile's info tab: the user's profile fields (data.responseData), each shown as an editable
 * row of EditUserProfile.
 */
class InfoResponseModel {
    var data: Data? = null

    class Data {
        var responseData: ArrayList<ProfileField>? = null
    }

    /**
     * One field: its [type] (AppConstants.ProfileFieldType), the choices of a radio or country code
     * field as JSON text ([{"label"}] or [{"value"}]), and its value (a document's file address).
     */
    class ProfileField {
        var id: Int? = null
        var title: String? = null
        var type: String? = null
        var options: String? = null
        var value: String? = null
        /**
         * An Int flag rather than a Boolean, boxed so that an unset value stays null.
         */
        var isMandatory: Int? = null
    }
}
