/*
 * Stand-in for the Freshchat SDK (com.freshchat.consumer.sdk.Freshchat), which no registry here
 * serves: the members the app calls, keeping what it is told in memory.
 */
package com.freshchat.consumer.sdk

import android.content.Context

class Freshchat private constructor() {

    /** The push token last handed over; null after a reset. */
    var pushRegistrationToken: String? = null
        private set

    /**
     * This only keeps the token in memory. The real SDK registers it for push delivery.
     */
    fun setPushRegistrationToken(token: String) {
        pushRegistrationToken = token
    }

    companion object {
        private val instance = Freshchat()

        @JvmStatic
        fun getInstance(context: Context): Freshchat = instance

        /** Forgets the signed-in user (here: the push token). */
        @JvmStatic
        fun resetUser(context: Context) {
            instance.pushRegistrationToken = null
        }
    }
}
