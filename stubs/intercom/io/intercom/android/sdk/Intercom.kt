/*
 * Stand-in for the Intercom SDK (io.intercom.android.sdk.Intercom), which can't be had here: the
 * members the app calls, keeping the signed-in state in memory.
 */
package io.intercom.android.sdk

class Intercom private constructor() {

    /** Whether a user is registered with Intercom on this device. */
    var isLoggedIn: Boolean = false
        internal set

    fun logout() {
        isLoggedIn = false
    }

    companion object {
        private val client = Intercom()

        @JvmStatic
        fun client(): Intercom = client
    }
}
