/*
 * Stand-in for the Truecaller SDK's entry (com.truecaller.android.sdk.TruecallerSDK), which no
 * registry here serves: the members the login screen calls. The Truecaller app's signed-in profile
 * on this device is what [profile] holds; with none, the SDK is not usable. Asked for the profile,
 * it shares it as the Truecaller app does once the user agrees.
 */
package com.truecaller.android.sdk

import android.app.Activity

class TruecallerSDK private constructor(private val callback: ITrueCallback) {

    /** Whether a Truecaller profile can be shared on this device. */
    val isUsable: Boolean get() = profile != null

    /**
     * Ignores the activity and shows no consent screen; with no profile the callback is never
     * called, whereas the SDK reports a failure.
     */
    fun getUserProfile(activity: Activity) {
        profile?.let { callback.onSuccessProfileShared(it) }
    }

    companion object {
        /** The profile of the Truecaller app signed in on this device; null when there is none. */
        @JvmStatic
        var profile: TrueProfile? = null

        private var instance: TruecallerSDK? = null

        @JvmStatic
        fun init(callback: ITrueCallback) {
            instance = TruecallerSDK(callback)
        }

        @JvmStatic
        fun getInstance(): TruecallerSDK = instance ?: throw IllegalStateException("TruecallerSDK.init was not called")
    }
}
