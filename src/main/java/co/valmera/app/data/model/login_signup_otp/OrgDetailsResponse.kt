/*
 * Two nullable levels lead to OrganizationDetails, so either level may be null.
 */
package co.valmera.app.data.model.login_signup_otp

/**
 * The org's details (GET v2/org/details).
 */
class OrgDetailsResponse {
    var orgDetailsData: OrgDetailsData? = null

    class OrgDetailsData {
        var organizationDetails: OrganizationDetails? = null
    }
}
