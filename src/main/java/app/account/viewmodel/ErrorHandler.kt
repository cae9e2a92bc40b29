package app.account.viewmodel

import android.os.Bundle
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import q.a.c_2

/**
 * BaseViewModel implements this by delegating to an AccountViewModel and forwards handleError and
 * showData explicitly.
 */
interface ErrorHandler {
    /**
     * organizationDetails and organization are separate members, and each implementation supplies
     * both.
     */
    val organizationDetails: OrganizationDetails?
    val displayName: String
    val user: UserBaseModel?
    val rating: Float
    val token2: String?
    val organization: OrganizationDetails?
    val position: Int
    val count: Int
    val helpVideos: ArrayList<HelpVideoData>?
    val currentPage: Int
    val tabCount: Int
    val limit: Int
    val offset: Int
    val retryCount: Int
    fun isVerified(): Boolean
    fun isActive(): Boolean
    fun isLoading(): Boolean
    fun canPlay(): Boolean
    fun isOnline(): Boolean
    fun isLoggedIn(): Boolean
    fun isSignedIn(): Boolean
    fun isSubscribed(): Boolean
    fun showData(bundle: Bundle, extra: String)
    fun selectTab(index: Int)
    fun setRefreshing(b: Boolean)
    fun setLoading(b: Boolean)
    fun openScreen(bundle: Bundle, screen: String)
    fun refreshData()
    fun applyFilters(limit: Int?, i: Int?, topRatedPage: Int?, i2: Int?, order: Int?, autoSelected: Int?, resultPage: String?, home: String?)
    fun updateProfile(imageId: Int?, imageUrl: String, mobile: String, countryExtension: String, censorMobileNumber: String)
    fun showBadge(badgeCount: Int?)
    fun showMessage(it: String)
    fun showDialog(title: String, message: String)
    /**
     * mobileHeader and tag default to null, so callers can pass only the exception.
     */
    fun handleError(it: RetrofitException, mobileHeader: Bundle? = null, tag: String? = null)
    fun isAllowed(permission: String): Boolean
    /**
     * getCourses returns an array and getCourseList a list. Both take any number of location
     * strings, including none.
     */
    fun getCourses(vararg location: String): Array<c_2>
    fun getCourseList(vararg location: String): List<c_2>
    fun hasPermission(): Boolean
    fun hasNetwork(): Boolean
}
