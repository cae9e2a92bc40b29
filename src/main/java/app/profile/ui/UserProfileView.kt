/*
 * The presenter calls onProfileImageUpdated only with a non-empty url, and onProfileImageRemoved
 * when the saved url was null or empty.
 */
package app.profile.ui

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.studentprofile.TabsResponseModel

/** The user profile screen as its presenter sees it. */
interface UserProfileView : MvpView {

    fun showProfile(profileData: TabsResponseModel.TabsResponse?)

    fun onProfileImageUpdated(url: String)

    fun onProfileImageRemoved()

    fun onBatchDataChanged()

    fun onPageLoaded(size: Int)
}
