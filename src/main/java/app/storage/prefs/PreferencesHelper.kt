/*
 * Declares the contract for a persistent key-value store of tokens, user and organization profile,
 * notification, survey and feature settings. Most values are plain mutable properties. Some are
 * read through a read-only property but written only through a paired setter function, so the
 * setter is the one way to change them. Several switch-like values, such as storeEnabled, are
 * typed Int rather than Boolean. clearAll gives a single reset point for everything stored.
 */
package app.storage.prefs

import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import app.utils.AppConstants
import java.util.ArrayList
import java.util.HashSet

interface PreferencesHelper {
    var accessToken: String?
    var refreshToken: String?
    var attestationData: String?
    var currentUserId: Int
    /**
     * Int properties such as currentUserType and the user ids cannot be null. The implementation
     * must therefore return some value for a key that was never stored.
     */
    var currentUserType: Int
    var guestId: Int
    var removedGuestToken: String?
    var currentUserName: String?
    val states: GetOverviewModel.States
    /**
     * This is the write path for states, which is read-only. Key and name therefore change
     * together through this call.
     */
    fun setStateKeyAndName(key: String?, name: String?)
    var currentUserEmail: String?
    var currentUserMobile: String?
    var currentUserBio: String?
    var currentUserDob: String?
    var currentUserImgUrl: String?
    var currentStudentId: Int
    var currentStudentParents: String?
    fun setUserCreatedDate(value: String?)
    fun setOrgCreatedDate(value: String?)
    var currentTutorId: Int
    var currentParentId: Int
    var currentParentChildren: String?
    var currentParentViewingStudentId: Int
    var fcmDeviceId: String?
    var isFcmTopicsChecked: Boolean
    var fcmDeviceIdSent: Boolean
    var notificationFlag: Int
    var voiceNoteFlag: Int
    var subscriberDataFlag: Boolean
    val subscriberData: String
    /**
     * The setter accepts a null value and an isSubscribed flag. Reading back goes through
     * subscriberData, which is a non-null String.
     */
    fun setSubscriberData(value: String?, isSubscribed: Boolean)
    var handRaise: Boolean
    var newNotiCount: Int
    fun clearAll()
    var courseMaxCoupon: String?
    var appDateFormat: String?
    var appTimeFormat: String?
    var currency: String?
    var marketingImage: String?
    var orgColor: String?
    fun setAppIcon(value: String?)
    fun setOrgName(value: String?)
    fun setGoogleApi(api: String?)
    var orgSettings: OrgSettingsResponse?
    var orgDrawerData: String?
    var appPermissionsStatus: MutableMap<String, Boolean>?
    var isUserPermissionAccepted: Boolean
    fun setAppUsageStartDate(value: String?)
    val utmData: UtmModel?
    var isUtmDataSync: Boolean
    /**
     * Stores the parsed model and its raw string together. utmData and utmStr are read-only, so
     * this call is the one way to change either of them.
     */
    fun setUtmData(model: UtmModel?, utmStr: String?)
    val utmStr: String?
    val userLoggedInMode: Int
    /**
     * Takes an AppMode enum, but userLoggedInMode reads back an Int, so the stored form is an Int.
     */
    fun setUserLoggedInMode(mode: AppConstants.AppMode)
    fun setCurrentFacebookAppId(value: String?)
    var newStoreUi: Int
    var appReviewer: Int
    /**
     * The backup name, email and number are written as one group and read back through the three
     * read-only properties below.
     */
    fun setBackupUser(backupCurrentUserName: String?, backupCurrentUserLastUsedEmail: String?, backupCurrentUserLastUsedNumber: String?)
    val backupCurrentUserName: String?
    val backupCurrentUserLastUsedEmail: String?
    val backupCurrentUserLastUsedNumber: String?
    var enquiryCaretakerTutorId: Int
    var notificationsSound: Boolean
    var notificationsVibrate: Boolean
    var webEngageLuid: String?
    var amsSessionId: String?
    var diy: Int
    var userSettingsSms: Int
    fun setUserSettingsNotifications(value: Int)
    var userSettingsContentStore: Int
    var userSettingsEmail: Int
    var sendSmsEnabledStatus: Int
    val guestNotifEnabled: Int
    var isPip: Boolean
    var groupStudyEnabled: Int
    var storeEnabled: Int
    var currentUserWatermarkActive: Int
    var currentTutorPremiumStatus: Int
    /**
     * Nullable Long, so a missing expiry is kept distinct from a stored zero.
     */
    var currentTutorPremiumExpiry: Long?
    var currentTutorUpgradeToPro: String?
    var isToShowInfoHint: Boolean
    var currentTutorPremiumType: String?
    var helpVideos: ArrayList<HelpVideoData>?
    var purchaseCanceledCourseId: Int
    /**
     * Null is allowed. The HashSet keeps each dialog identifier at most once.
     */
    var alreadyShownDialogsList: HashSet<String>?
    var tutorTaxAmount: Float
    fun setTokenExpiryTime(expiryTime: String?)
    var caretakerTutorId: Int
    var guestTotalOrgStudents: String?
    var lastUsedEmailAddress: String?
    var lastUsedMobileNumber: String?
    var defaultSelectedState: String?
    var yourScheduleHashMap: String?
    var tooltipCount: Int
    var isUpdateSubscriberLoading: Boolean
    var tooltipDate: String?
    var newLoader: Int
    var isUxcamEnable: Int
    var webSocketEnable: Int
    var contactUsDeeplink: String?
    fun getIntForKey(key: Int) : Int
    fun setIntForKey(key: Int, value: Int)
    /**
     * Keeps one count per video id string. getVideoCount reads it back for the same id.
     */
    fun setVideoCount(videoId: String, count: Int)
    fun getVideoCount(videoId: String) : Int
    /**
     * Holds one survey hash per Int screen number. getSurveyHashByScreen reads it back by the same
     * number.
     */
    fun setSurveyHashByScreen(hash: String?, screen: Int)
    fun getSurveyHashByScreen(screen: Int) : String?
    fun shouldShowCourseSurvey(hash: String?) : Boolean
    fun shouldShowHomeSurvey(hash: String?) : Boolean
    fun shouldShowBatchSurvey(hash: String?) : Boolean
    /**
     * screen is a String here, unlike the Int screen of setSurveyHashByScreen, so callers must
     * pass it in this form.
     */
    fun setCompletedSurveyHash(hash: String?, screen: String?)
    fun setFreeStudyMaterialCount(value: Int)
    fun setSignedUpCount(value: Int)
    fun setActiveSubscriber(value: Int)
    var youtubeHtmlScript: String?
    var restrictScreenCast: Int
    var webStoreEnabled: Int
    var webStoreUrl: String?
}
