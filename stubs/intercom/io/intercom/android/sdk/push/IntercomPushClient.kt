/*
 * Stand-in for the Intercom SDK's push client (io.intercom.android.sdk.push.IntercomPushClient),
 * which can't be had here: keeps the token it is given.
 */
package io.intercom.android.sdk.push

import android.app.Application

class IntercomPushClient {

    fun sendTokenToIntercom(application: Application, token: String) {
        lastToken = token
    }

    companion object {
        /** The push token last sent. */
        @JvmStatic
        var lastToken: String? = null
            private set
    }
}
