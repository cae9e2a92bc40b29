/*
 * A when over this sealed type needs only its two cases: a token, which may be null, or
 * registration data.
 */
package app.auth.login

import co.valmera.app.ui.common.loginV2.RegistrationData

/**
 * Where a login ends: signed in with a token, or a new user to register with what is known of them.
 */
sealed class GuestLoginState {
    class LoginSuccess(val token: String?) : GuestLoginState()
    class RegistrationDataState(val data: RegistrationData) : GuestLoginState()
}
