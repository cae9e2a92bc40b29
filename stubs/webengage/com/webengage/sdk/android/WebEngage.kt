/*
 * Stand-in for the WebEngage SDK (com.webengage.sdk.android.WebEngage), which no registry here
 * serves: the members the app calls, keeping the identified user in memory.
 */
package com.webengage.sdk.android

class WebEngage private constructor() {

    private val user = User()

    fun user(): User = user

    class User {
        /** The user WebEngage knows this device by; null when logged out. */
        var userId: String? = null
            private set

        fun login(userId: String) {
            this.userId = userId
        }

        fun logout() {
            userId = null
        }
    }

    companion object {
        private val instance = WebEngage()

        @JvmStatic
        fun get(): WebEngage = instance
    }
}
