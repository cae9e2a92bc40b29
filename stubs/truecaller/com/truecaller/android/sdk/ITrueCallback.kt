/*
 * Stand-in for the Truecaller SDK's callback (com.truecaller.android.sdk.ITrueCallback), which no
 * registry here serves: what the app is told when a profile is shared.
 */
package com.truecaller.android.sdk

interface ITrueCallback {
    /**
     * Unlike the SDK's callback, this declares no onFailureProfileShared, so failed shares cannot
     * be reported.
     */
    fun onSuccessProfileShared(trueProfile: TrueProfile)
}
