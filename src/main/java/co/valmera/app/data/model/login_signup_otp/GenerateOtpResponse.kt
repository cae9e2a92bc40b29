package co.valmera.app.data.model.login_signup_otp

/**
 * The data of a generated OTP.
 */
class GenerateOtpResponse
