/*
 * Wraps the generated OTP's data in a nullable field.
 */
package co.valmera.app.data.model.login_signup_otp

/**
 * The answer to POST v2/otp/generate and v2/otp/retry.
 */
class GenerateOtp {
    var data: GenerateOtpResponse? = null
}
