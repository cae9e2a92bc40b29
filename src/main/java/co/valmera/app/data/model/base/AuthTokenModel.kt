/*
 * authToken starts non-null; the token and its expiry stay null unless the response sets them, and
 * both are kept as text.
 */
package co.valmera.app.data.model.base

/**
 * A refreshed access token (POST users/refreshAccessToken).
 */
class AuthTokenModel {
    var authToken: AuthToken = AuthToken()

    class AuthToken {
        var token: String? = null
        var tokenExpiryTime: String? = null
    }
}
