/*
 * Results of fetchProfile and updateProfilePicture come back through UserProfileView rather than
 * as return values. getPermissions and getAuthToken answer directly.
 */
package app.profile.ui

import app.account.viewmodel.MvpPresenter

/** What UserProfileFragment asks of its presenter. */
interface UserProfilePresenter<V : UserProfileView> : MvpPresenter<V> {

    /** Loads the profile header and tabs of the user. */
    fun fetchProfile(userId: Int)

    /** Of the permissions, those not granted yet (the ones to ask for). */
    fun getPermissions(vararg permissions: String): Array<String>

    /**
     * The stored access token, or null when none is held.
     */
    fun getAuthToken(): String?

    /** Sets the user's profile picture to url; an empty url removes it. */
    fun updateProfilePicture(url: String?, userId: Int?)

    /** Whether a tab page is picking items, which keeps the profile's add button hidden. */
    fun isSelectionMode(): Boolean
}
