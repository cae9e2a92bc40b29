/*
 * Stand-in for the Truecaller SDK's profile (com.truecaller.android.sdk.TrueProfile), which no
 * registry here serves: the profile a Truecaller sign-in shares with the app.
 */
package com.truecaller.android.sdk

class TrueProfile(
    @JvmField var firstName: String? = null,
    @JvmField var lastName: String? = null,
    /** The full number, with "+" and the calling code. */
    @JvmField var phoneNumber: String? = null,
    /** The ISO region of the number, e.g. "IN". */
    @JvmField var countryCode: String? = null,
    @JvmField var email: String? = null
)
