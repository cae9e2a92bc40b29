/*
 * Holds what a login knows of a user who must still register. The int flags are passed through as
 * received, and user and countryResponse are filled in after construction. The Truecaller
 * constructor has no OTP or session and sets isLogin to 0. It stores registrationType in
 * isRegisteredUser and puts its arguments in the primary constructor's order.
 */
package co.valmera.app.ui.common.loginV2

import co.valmera.app.data.model.base.UserBaseModel
import com.google.gson.JsonArray
import com.truecaller.android.sdk.TrueProfile

/**
 * What a login knows of a user who must still register: the number or email (and the OTP session
 * that verified it, or the Truecaller profile), the org's sign-up settings (YesNo values), and
 * the user and countries the verify call returned.
 */
class RegistrationData(
    val mobileNumberOrEmail: String,
    val otp: String?,
    val sessionId: Long?,
    val requiresEmail: Int,
    val isParentLoginAvailable: Int,
    val isRegisteredUser: Int,
    val isRetryVoiceCallEnabled: Int,
    val isMobileNumberVerificationRequired: Int,
    val isLogin: Int,
    val truecallerProfile: TrueProfile? = null,
    val countryCode: String? = null,
    val isStudentFromResDomain: Int = 0
) {
    /**
     * Not a constructor argument; null until something assigns it.
     */
    var user: UserBaseModel? = null
    /**
     * Null until something assigns it; it is the raw JsonArray, not parsed into models.
     */
    var countryResponse: JsonArray? = null

    /** The Truecaller form: the number comes from the profile, with no OTP session. */
    constructor(
        mobile: String,
        isEmailRequired: Int,
        isParentLoginAvailable: Int,
        enableCallRetry: Int,
        isMobileVerificationRequired: Int,
        isStudentFromResDomain: Int,
        truecallerProfile: TrueProfile?,
        prefillCountry: String?,
        registrationType: Int
    ) : this(
        mobile, null, null, isEmailRequired, isParentLoginAvailable, registrationType, enableCallRetry,
        isMobileVerificationRequired, 0, truecallerProfile, prefillCountry, isStudentFromResDomain
    )
}
