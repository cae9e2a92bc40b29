package app.storage.prefs

import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import app.constants.AppConstants
import java.util.ArrayList
import java.util.HashSet

/**
 * Contract for typed app preference storage. Getters with a nullable return can yield null to
 * callers, so each caller must handle that case.
 */
interface PreferencesHelper {
    fun getAuthToken(): String?
    fun getSessionToken(): String?
    fun setAuthToken(value: String?)
    fun setPlaybackSpeed(value: Float)
    fun getGuestToken(): String?
    fun getAppVersionCode(): Int
    fun setAppVersionCode(value: Int)
    fun setSessionToken(value: String?)
    /**
     * Both the list and each element are nullable, so callers must null-check at both levels
     * before use.
     */
    fun getHelpVideos(): ArrayList<HelpVideoData?>?
    fun setVersionCode(value: Int)
    fun setTokenExpiry(value: Int)
    fun getVersionCode(): Int
    fun setPushEnabled(value: Boolean)
    fun getTokenExpiry(): Int
    fun getOrgId(): Int
    fun getDeviceId(): String?
    fun setGuestToken(value: String?)
    fun setOrgId(value: Int)
    fun getBatchId(): Int
    fun setDeviceId(value: String?)
    fun setFcmTopic(value: String?)
    fun getFcmTopic(): String?
    fun setUserName(value: String?)
    fun isGuestUser(): Boolean
    fun getUserName(): String?
    fun getPlaybackSpeed(): Float
    fun isPushEnabled(): Boolean
    fun getFullName(): String?
    fun setBatchId(value: Int)
    fun setLastIndex(value: Int)
    fun setFullName(value: String?)
    fun setFirstName(value: String?)
    /**
     * Both the set and its entries are nullable. This is a HashSet, so duplicate tags collapse
     * into one.
     */
    fun getSelectedTags(): HashSet<String?>?
    fun saveUtm(model: UtmModel, jsonData: String?)
    fun setOnboardingComplete(value: Boolean)
    fun setLastPosition(value: Int)
    fun setLoggedIn(value: Boolean)
    fun setCurrentPage(value: Int)
    fun setMaxPage(value: Int)
    fun setLastName(value: String?)
    fun getFirstName(): String?
    fun getLastIndex(): Int
    fun getLastPosition(): Int
    fun getCurrentPage(): Int
    fun setUserEmail(value: String?)
    fun getMaxPage(): Int
    fun setEmail(value: String?)
    /**
     * Sets a single named flag. setFlags replaces the whole map, and getFlags may return null.
     */
    fun setFlag(flag: String, state: Boolean)
    fun isOnboardingComplete(): Boolean
    fun setRange(index: Int, total: Int)
    fun setSelectedIndex(value: Int)
    fun setUserId(value: Long?)
    fun setUserPhone(value: String?)
    fun setSortOrder(value: Int)
    fun setRetryCount(value: Int)
    fun getLastName(): String?
    fun setMobile(value: String?)
    fun setDeviceToken(value: String?)
    fun getUserEmail(): String?
    fun setAuthFlag(value: Int)
    fun getEmail(): String?
    fun setFcmToken(value: String?)
    /**
     * The getter is nullable but setOrgSettings takes a non-null value, so this setter cannot
     * store null.
     */
    fun getOrgSettings(): OrgSettingsResponse?
    fun setAuthVersion(value: Int)
    fun getSelectedIndex(): Int
    fun getSortOrder(): Int
    fun getUserPhone(): String?
    fun getValueAt(index: Int): String?
    fun setDeviceName(value: String?)
    fun setDeviceModel(value: String?)
    fun setOrgName(value: String?)
    fun getMobile(): String?
    fun getDeviceToken(): String?
    fun getFcmToken(): String?
    fun getRetryCount(): Int
    fun setSelectedTabPosition(value: Int)
    fun getAuthFlag(): Int
    fun setItemCount(value: Int)
    fun setNotificationIndex(value: Int)
    fun getDeviceName(): String?
    fun setWatchedCount(value: Int)
    fun setAdmin(value: Boolean)
    fun isBookmarked(id: String): Boolean
    fun setBatchIndex(value: Int)
    fun isLoggedIn(): Boolean
    fun setLogoUrl(value: String?)
    fun setCounter(key: String, value: Int)
    fun setPlanId(value: Int)
    fun isAdmin(): Boolean
    fun setStartPage(value: Int)
    fun setCourseName(value: String?)
    fun getAuthVersion(): Int
    fun setUserRole(value: String?)
    fun getSelectedTabPosition(): Int
    fun isVideoWatched(id: String): Boolean
    fun setCoowner(value: Boolean)
    fun getDeviceModel(): String?
    fun setUserType(value: String?)
    fun setTermsAccepted(value: Boolean)
    fun getFlags(): Map<String, Boolean>?
    fun isCoowner(): Boolean
    fun getItemCount(): Int
    fun getNotificationIndex(): Int
    /**
     * Keyed int storage that pairs with getIntValue(key), alongside the fixed-name int properties.
     */
    fun setIntValue(key: String, value: Int)
    fun getOrgName(): String?
    fun getLogoUrl(): String?
    fun getCourseName(): String?
    fun getUserRole(): String?
    fun setRefreshToken(value: String?)
    fun setVideoId(value: String?)
    fun setVideoUrl(value: String?)
    /**
     * Unlike the other getters, this takes an Int argument, so the result depends on the value
     * passed.
     */
    fun getSyncCount(value: Int): Int
    fun setOffset(value: Int)
    /**
     * All three credentials are non-null Strings here, although orgId is an Int in setOrgId and
     * getOrgId.
     */
    fun setCredentials(userId: String, name: String, orgId: String)
    fun setFlags(flags: Map<String, Boolean>?)
    fun getUserType(): String?
    fun setSelectedTab(value: Int)
    fun saveKeyValue(key: String, value: String)
    fun setVideoTitle(value: String?)
    fun getWatchedCount(): Int
    fun getRefreshToken(): String?
    fun setAccountType(value: String?)
    fun setPageSize(value: Int)
    fun getVideoId(): String?
    fun isTermsAccepted(): Boolean
    fun getBatchIndex(): Int
    fun setPlanExpiry(value: String?)
    fun setTotalCount(value: Int)
    fun setPlanType(value: String?)
    fun setCountryCode(value: String?)
    fun getPlanId(): Int
    /**
     * Accepts null, which is the same nullability getHelpVideos can return.
     */
    fun setHelpVideos(value: ArrayList<HelpVideoData?>?)
    fun setStateCode(value: String?)
    fun setPlanName(value: String?)
    fun setFilterId(value: Int)
    fun isFirstLaunch(): Boolean
    fun getVideoUrl(): String?
    fun isDarkMode(): Boolean
    fun setOrgSettings(value: OrgSettingsResponse)
    fun getStartPage(): Int
    fun setLanguage(value: String?)
    fun setActiveLocale(value: String?)
    fun getOffset(): Int
    fun getVideoTitle(): String?
    fun getSelectedTab(): Int
    fun getAccountType(): String?
    fun getPlanExpiry(): String?
    fun getPlanType(): String?
    fun setSchoolName(value: String?)
    fun getPageSize(): Int
    fun setFirstLaunch(value: Boolean)
    fun getCountryCode(): String?
    fun clearSessionData()
    fun setBadgeCount(value: Int)
    fun isFlagSet(flag: String): Boolean
    fun getTotalCount(): Int
    fun isSyncPending(): Boolean
    fun getFilterId(): Int
    fun setBatchCount(value: Int)
    fun getStateCode(): String?
    fun getBadgeCount(): Int
    fun setOrgColor(value: String?)
    fun getBatchCount(): Int
    fun getCoursePosition(): Int
    fun getMinVersion(): Int
    fun getIntValue(key: String): Int
    fun setOrgTitle(value: String?)
    fun setKeyValue(key: String, value: String)
    fun setDarkMode(value: Boolean)
    fun isAnalyticsEnabled(): Boolean
    fun setSelectedTags(value: HashSet<String?>?)
    fun getUtmModel(): UtmModel?
    fun setCoursePosition(value: Int)
    fun getPlanName(): String?
    fun setMinVersion(value: Int)
    fun getNotificationCount(): Int
    fun setNotificationCount(value: Int)
    fun setPendingCount(value: Int)
    fun setDeviceType(value: Int)
    fun setAppVersion(value: String?)
    fun getLanguage(): String?
    fun setAppMode(appMode: AppConstants.AppMode?)
    fun setSyncPending(value: Boolean)
    fun getActiveLocale(): String?
    fun getOverviewStates(): GetOverviewModel.States?
    fun getPendingCount(): Int
    fun getSchoolName(): String?
    fun setVideoQuality(value: Int)
    /**
     * The user id is a nullable Long. Callers must handle null before using it as a number.
     */
    fun getUserId(): Long?
    fun setNickname(value: String?)
    fun getOrgColor(): String?
    fun setCoverImage(value: String?)
    fun setAnalyticsEnabled(value: Boolean)
    fun getOrgTitle(): String?
    fun getAppVersion(): String?
    fun setOrgLogo(value: String?)
    fun setDebugMode(value: Boolean)
}
