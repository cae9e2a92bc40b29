/*
 * sessionId is a boxed Long that stays null until set, so it is wide enough for 64-bit ids.
 */
package co.valmera.app.data.model.login_signup_otp

/**
 * The data of a generated OTP: the session the entered OTP is verified against.
 */
class GenerateOtpResponse {
    var sessionId: Long? = null
}
