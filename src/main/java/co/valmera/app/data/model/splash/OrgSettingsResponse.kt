/*
 * Maps the org's login settings into a nullable data block of YesNo flags and locale and format
 * strings.
 */
package co.valmera.app.data.model.splash

/**
 * The org's login settings (GET v2/org/settings/login). The Int flags hold YesNo values.
 */
class OrgSettingsResponse {
    var data: Data? = null

    class Data {
        /**
         * Boxed Ints, so a missing flag reads as null and has to be handled apart from any stored
         * value.
         */
        var isEmailRequired: Int? = null
        var isParentLoginAvailable: Int? = null
        var isRetryViaCallEnabled: Int? = null
        var isMobileVerificationRequired: Int? = null
        var countryCode: String? = null
        var countryISO: String? = null
        var dateTimeStamp: String? = null
        var timeFormat: String? = null
    }
}
