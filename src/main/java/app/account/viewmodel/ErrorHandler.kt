package app.account.viewmodel

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import q.a.c_2

/**
 * What AccountViewModel does for every view model: API errors, retries, the saved user and org,
 * and the role queries. View models implement it by delegating to their AccountViewModel and
 * override what they handle themselves (handleRetry, for the calls only they can replay).
 */
interface ErrorHandler {
    /**
     * bundle and apiTag default to null, so callers can pass only the exception.
     */
    fun handleApiError(e: RetrofitException?, bundle: Bundle? = null, apiTag: String? = null)
    fun handleError(e: RetrofitException?, bundle: Bundle? = null, apiTag: String? = null)
    fun handleRetry(bundle: Bundle?, apiTag: String?)
    fun getOrganizationDetails(): OrganizationDetails?
    fun loadSavedOrganizationDetails(): OrganizationDetails?
    fun updateDeviceToken(fcmToken: String?)
    fun fetchInstalmentDetails(instalmentId: Int?)
    fun fetchOrgDetails()
    fun fetchFeeSettings(tutorId: Int)
    fun ensureStudentSelected(): Boolean
    fun getCurrentUser(): UserBaseModel?
    fun isFaculty(): Boolean
    fun isParent(): Boolean
    fun isProTutor(): Boolean
    fun isTutor(): Boolean
    fun isStudent(): Boolean
    fun isGuest(): Boolean
    fun hasValidPhone(): Boolean
    fun getHelpVideos(): ArrayList<HelpVideoData>?
    /**
     * getPermissionEnums returns an array and getPermissionEnumsList a list. Both take any number
     * of permission strings, including none.
     */
    fun getPermissionEnums(vararg permissions: String): Array<c_2>
    fun getPermissionEnumsList(vararg permissions: String): List<c_2>
    fun trackFunnelEvent(uiId: Int?, event: String?, data: String?, eventGroup: String?, contentType: String?)
    fun logout(showMessage: Boolean)

    /** Whether the device is connected to a network now. */
    fun isInternetAvailable(): Boolean {
        val manager = ValmeraApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
