/*
 * This is the app's single data entry point. Every ApiService-backed member returns the client's
 * Observable, Call, suspend Response or LiveData as is, with no schedulers, retries or error
 * mapping added, so subscribers own threading and failures. Stored settings are read from and
 * written to SharedPreferencesStore on each call, and no copies are kept here. A few values live
 * only in this object's fields and reset when the process restarts: network flag, card count, last
 * detail course id, selected content, content positions, and the keys from setSafetyNetKeys.
 * Offline download records go through the field-injected courseDataSource.
 */
package app.data

import java.util.UUID
import com.google.gson.JsonParser
import com.google.gson.Gson
import app.data.remote.info.AppInfo

import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel
import co.valmera.app.data.model.homework.HomeworkListModel
import app.data.content.ContentItem
import app.data.remote.ApiService
import app.data.remote.resource.ApiResource
import app.storage.prefs.SharedPreferencesStore
import co.valmera.app.data.model.antmedia.models.getExistingSession.GetExistingSessionResponseModel
import app.utils.AppConstants
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import androidx.lifecycle.LiveData
import app.ui.tutor.graph.model.CourseStatsModel
import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.valmera.app.data.model.chat.CreateConversationResponse
import co.valmera.app.data.model.chatV2.CategoryPostResponseModel
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import co.valmera.app.data.model.chatV2.ChatUsersResponseModel
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel
import co.valmera.app.data.model.chatV2.filters.FiltersData
import co.valmera.app.data.model.common.SurveyMonkey.SurveyMonkeyHash
import co.valmera.app.data.model.dynamicStore.FetchStoreTabsResponseModel
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.grow.videos.GrowVideoTemplateFormModel
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel
import co.valmera.app.data.model.liveClasses.LiveStreamResponseModel
import co.valmera.app.data.model.login_signup_otp.GenerateOtp
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.notifications.NotificationRecipientsModel
import co.valmera.app.data.model.notifications.landing.LandingScreenBaseResponseModel
import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse
import co.valmera.app.data.model.payments.settings.FeeSettingsModel
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.sms.SmsCountModel
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.student.AddStudentErrorModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.tests.student.StudentTestStatsModelv2
import co.valmera.app.data.model.tutordashboard.AddFacultyContactsModel
import co.valmera.app.data.model.util.BlockedPackagesResponseModel
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel
import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.LikeResponseModel
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.model.videostore.overview.faculty.FacultyAddedResponseModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel
import co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel
import co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.Fixed.FixedBaseResponseModel
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel
import co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel
import co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel
import co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Response
import javax.inject.Inject
import javax.inject.Singleton

/**
 * DataManager: API members go to the ApiService client, session and settings to the preferences.
 */
@Singleton
class AppDataManager @Inject constructor(
    private val api: ApiService,
    private val prefs: SharedPreferencesStore
) : DataManager {

    /**
     * Each read goes back to prefs, so the next request gets whatever token was last written by
     * any path, including saveAccessToken further down.
     */
    override fun getAccessToken(): String? = prefs.accessToken

    override fun setAccessToken(accessToken: String?) {
        prefs.accessToken = accessToken
    }

    /**
     * Stored next to the access token; this class does not write either token from a refresh
     * response (see refreshAuthTokenModel).
     */
    override fun getRefreshToken(): String? = prefs.refreshToken

    override fun setRefreshToken(refreshToken: String?) {
        prefs.refreshToken = refreshToken
    }

    /**
     * Expiry is kept as a String through prefs' own setter; saveExpiryTime in the student region
     * forwards here.
     */
    override fun setTokenExpiryTime(expiryTime: String?) = prefs.setTokenExpiryTime(expiryTime)

    /**
     * getCurrentUserId in the tutor region reads the same currentUserId, so the two always agree.
     */
    override fun getUserId(): Int = prefs.currentUserId

    override fun setUserId(userId: Int) {
        prefs.currentUserId = userId
    }

    override fun getUserType(): Int = prefs.currentUserType

    override fun setUserType(userType: Int) {
        prefs.currentUserType = userType
    }

    override fun getUserName(): String? = prefs.currentUserName

    override fun setUserName(name: String?) {
        prefs.currentUserName = name
    }

    override fun getUserEmail(): String? = prefs.currentUserEmail

    override fun setUserEmail(email: String?) {
        prefs.currentUserEmail = email
    }

    /**
     * getPhoneNumber in the live region returns this same currentUserMobile value.
     */
    override fun getUserMobile(): String? = prefs.currentUserMobile

    override fun setUserMobile(mobile: String?) {
        prefs.currentUserMobile = mobile
    }

    /**
     * Bio, birth date and image URL have setters but no getters in this class.
     */
    override fun setUserBio(bio: String?) {
        prefs.currentUserBio = bio
    }

    override fun setUserDob(dob: String?) {
        prefs.currentUserDob = dob
    }

    override fun setUserImageUrl(imageUrl: String?) {
        prefs.currentUserImgUrl = imageUrl
    }

    /**
     * Members written as "= prefs.setX(...)" call a prefs method instead of assigning a property,
     * so any formatting of the value happens inside SharedPreferencesStore.
     */
    override fun setUserCreatedDate(createdDate: String?) = prefs.setUserCreatedDate(createdDate)

    override fun getStudentId(): Int = prefs.currentStudentId

    override fun setStudentId(studentId: Int) {
        prefs.currentStudentId = studentId
    }

    /**
     * Parent and guest ids have setters here but no getters; the tutor id from setTutorId is read
     * back by tutorId() in the tutor region.
     */
    override fun setParentId(parentId: Int) {
        prefs.currentParentId = parentId
    }

    override fun setTutorId(tutorId: Int) {
        prefs.currentTutorId = tutorId
    }

    override fun setGuestId(guestId: Int) {
        prefs.guestId = guestId
    }

    /**
     * Children and parents are kept as raw JSON strings. This class neither parses nor checks
     * them, and setParentsJson has no matching getter.
     */
    override fun getChildrenJson(): String? = prefs.currentParentChildren

    override fun setChildrenJson(childrenJson: String?) {
        prefs.currentParentChildren = childrenJson
    }

    override fun setParentsJson(parentsJson: String?) {
        prefs.currentStudentParents = parentsJson
    }

    /**
     * getSelectedUserId in the student region reads this same currentParentViewingStudentId.
     */
    override fun getSelectedStudentId(): Int = prefs.currentParentViewingStudentId

    override fun setSelectedStudentId(studentId: Int) {
        prefs.currentParentViewingStudentId = studentId
    }

    override fun getUserLoggedInMode(): Int = prefs.userLoggedInMode

    /**
     * Takes an AppConstants.AppMode while getUserLoggedInMode returns an Int, so the mapping
     * between the two sits in prefs.setUserLoggedInMode.
     */
    override fun setUserLoggedInMode(mode: AppConstants.AppMode) = prefs.setUserLoggedInMode(mode)

    /**
     * getDeviceToken in the account region reads the same fcmDeviceId, and restoreUserData
     * overwrites it.
     */
    override fun getFcmToken(): String? = prefs.fcmDeviceId

    override fun setFcmToken(token: String?) {
        prefs.fcmDeviceId = token
    }

    /**
     * onSessionRefresh sets this back to false, so after a session refresh the token reads as not
     * sent until setFcmTokenSentToServer(true) is called again.
     */
    override fun isFcmTokenSentToServer(): Boolean = prefs.fcmDeviceIdSent

    override fun setFcmTokenSentToServer(sent: Boolean) {
        prefs.fcmDeviceIdSent = sent
    }

    /**
     * The refreshed flag is kept in the isFcmTopicsChecked preference, so anything reading that
     * preference directly sees this value.
     */
    override fun isFcmTokenRefreshed(): Boolean = prefs.isFcmTopicsChecked

    override fun setFcmTokenRefreshed(refreshed: Boolean) {
        prefs.isFcmTopicsChecked = refreshed
    }

    /**
     * Clears stored preferences through prefs.clearAll. This object's own fields keep their
     * values: network flag, card count, course id, selected content, content positions, and the
     * safetyNetApiKey and safetyNetNonce keys.
     */
    override fun clearCache() = prefs.clearAll()

    /**
     * Stored as an OrgSettingsResponse object; getOrgPreference and setSavedOrgPreference in the
     * account region convert it to and from JSON with Gson.
     */
    override fun getOrgSettings(): OrgSettingsResponse? = prefs.orgSettings

    override fun setOrgSettings(orgSettings: OrgSettingsResponse?) {
        prefs.orgSettings = orgSettings
    }

    /**
     * getDateTimeStampPref and getTimeFormatPref in the account region read these two formats
     * back.
     */
    override fun setDateTimeStampPref(dateFormat: String?) {
        prefs.appDateFormat = dateFormat
    }

    override fun setTimeFormatPref(timeFormat: String?) {
        prefs.appTimeFormat = timeFormat
    }

    override fun getHelpVideos(): ArrayList<HelpVideoData>? = prefs.helpVideos

    override fun setHelpVideos(helpVideos: ArrayList<HelpVideoData>?) {
        prefs.helpVideos = helpVideos
    }

    override fun getCurrencySymbol(): String? = prefs.currency

    override fun setCurrencySymbol(symbol: String?) {
        prefs.currency = symbol
    }

    /**
     * The getter is getPremiumPlanType and the setter is setPremiumType, but both use
     * currentTutorPremiumType.
     */
    override fun getPremiumPlanType(): String? = prefs.currentTutorPremiumType

    override fun setPremiumType(type: String?) {
        prefs.currentTutorPremiumType = type
    }

    override fun setPremiumExpiry(expiry: Long?) {
        prefs.currentTutorPremiumExpiry = expiry
    }

    /**
     * getPremiumStatus in the student region reads this status back; the premium expiry and the
     * upgrade model have setters only.
     */
    override fun setPremiumStatus(status: Int) {
        prefs.currentTutorPremiumStatus = status
    }

    override fun setUpgradeToProModel(model: String?) {
        prefs.currentTutorUpgradeToPro = model
    }

    /**
     * Returns prefs.states as non-null. setDefaultState writes a key and name through
     * setStateKeyAndName, and clearState in the account region passes empty strings to that same
     * setter.
     */
    override fun getStates(): GetOverviewModel.States = prefs.states

    override fun setDefaultState(key: String?, name: String?) = prefs.setStateKeyAndName(key, name)

    /**
     * orgDrawerData is reached several ways: this getter, getWhiteLabelData, restoreUserData, and
     * orgDetailsJson parsing it for hasFeature and isWhitelisted. Changing its format affects all
     * of them.
     */
    override fun getOrganizationDetailsJson(): String? = prefs.orgDrawerData

    override fun setOrganizationDetailsJson(json: String?) {
        prefs.orgDrawerData = json
    }

    /**
     * The schedule dot map is kept as a JSON string; turning it into a map is left to the caller.
     */
    override fun getYourScheduleDotHashMap(): String? = prefs.yourScheduleHashMap

    override fun setYourScheduleDotHashMap(json: String?) {
        prefs.yourScheduleHashMap = json
    }

    override fun setOrgName(name: String?) = prefs.setOrgName(name)

    override fun setAppIconUrl(url: String?) = prefs.setAppIcon(url)

    override fun setOrgAppColor(color: String?) {
        prefs.orgColor = color
    }

    override fun setImgMarketing(url: String?) {
        prefs.marketingImage = url
    }

    override fun setContactUs(deeplink: String?) {
        prefs.contactUsDeeplink = deeplink
    }

    /**
     * Feature switches from here on are Ints passed through unchanged, not Booleans; a caller
     * holding a Boolean can use Boolean?.toFlag to get 1 or 0.
     */
    override fun setIsStoreEnabled(enabled: Int) {
        prefs.storeEnabled = enabled
    }

    override fun setIsGroupStudyEnabled(enabled: Int) {
        prefs.groupStudyEnabled = enabled
    }

    override fun setIsContentStoreFeature(enabled: Int) {
        prefs.userSettingsContentStore = enabled
    }

    override fun setIsWatermarkActive(active: Int) {
        prefs.currentUserWatermarkActive = active
    }

    override fun setIsWebSocketEnabled(enabled: Int) {
        prefs.webSocketEnable = enabled
    }

    override fun setFacebookAppId(appId: String?) = prefs.setCurrentFacebookAppId(appId)

    override fun setOrgCreatedDate(date: String?) = prefs.setOrgCreatedDate(date)

    /**
     * setTotalSignedUp and setTotalStudyMaterial store counts through prefs methods, whereas
     * setTotalStudents in the account region stores its count as a String.
     */
    override fun setTotalSignedUp(count: Int) = prefs.setSignedUpCount(count)

    override fun setTotalStudyMaterial(count: Int) = prefs.setFreeStudyMaterialCount(count)

    override fun setAppUsageStartDate(date: String?) = prefs.setAppUsageStartDate(date)

    override fun setYoutubeHtml(html: String?) {
        prefs.youtubeHtmlScript = html
    }

    override fun setYoutubeKey(key: String?) = prefs.setGoogleApi(key)

    override fun setUxCamEnabled(enabled: Int) {
        prefs.isUxcamEnable = enabled
    }

    override fun setRestrictScreenCast(restrict: Int) {
        prefs.restrictScreenCast = restrict
    }

    override fun setSendSmsEnabled(enabled: Int) {
        prefs.sendSmsEnabledStatus = enabled
    }

    override fun setIsNewStoreUI(enabled: Int) {
        prefs.newStoreUi = enabled
    }

    override fun setNewLoader(enabled: Int) {
        prefs.newLoader = enabled
    }

    override fun setIsWebStoreEnabled(enabled: Int) {
        prefs.webStoreEnabled = enabled
    }

    override fun setWebStoreUrl(url: String?) {
        prefs.webStoreUrl = url
    }

    override fun setIsDiy(diy: Int) {
        prefs.diy = diy
    }

    override fun setIsActiveSubscriber(active: Int) = prefs.setActiveSubscriber(active)

    override fun setSmsSetting(setting: Int) {
        prefs.userSettingsSms = setting
    }

    override fun setEmailSetting(setting: Int) {
        prefs.userSettingsEmail = setting
    }

    override fun setNotificationSetting(setting: Int) = prefs.setUserSettingsNotifications(setting)

    /**
     * getTax in the student region reads this Float back.
     */
    override fun setTax(tax: Float) {
        prefs.tutorTaxAmount = tax
    }

    /**
     * The elvis stores -1 in place of null: setCaretakerTutorId(null) leaves -1, and
     * setCaretakerTutorId(42) leaves 42.
     */
    override fun setCaretakerTutorId(tutorId: Int?) {
        prefs.caretakerTutorId = tutorId ?: -1
    }

    /**
     * Hashes are stored per screen number through prefs' survey-hash methods, so each screen's Int
     * keys its own value.
     */
    override fun getDeeplinkHash(screen: Int): String? = prefs.getSurveyHashByScreen(screen)

    override fun setDeeplinkHash(hash: String?, screen: Int) = prefs.setSurveyHashByScreen(hash, screen)

    /**
     * This is the one suspend member: it runs inside a coroutine and returns Retrofit's Response.
     * An HTTP error code comes back as an unsuccessful Response to check, while a network failure
     * is thrown.
     */
    override suspend fun fetchStreamUrl(token: String?, param: JsonObject?): Response<HmsStreamUrlResponse> = api.fetchStreamUrl(token, param)

    /**
     * API members from here on hand back ApiService's Observable as is; nothing is subscribed,
     * scheduled or retried here, and a nullable token is passed on unchanged.
     */
    override fun acceptContentUpdate(token: String?, courseId: Int): Observable<BaseResponseModel> = api.acceptContentUpdate(token, courseId)

    /**
     * Batch calls here take batchId as a String?, while fetchBatchSubjects and fetchUpcomingLive
     * take an Int id, so ids are not interchangeable across members.
     */
    override fun addBatchCoowners(token: String?, batchId: String?, body: JsonObject?): Observable<AddFacultyContactsModel> = api.addBatchCoowners(token, batchId, body)

    override fun addBatchStudents(token: String?, batchId: String?, body: JsonObject?): Observable<AddStudentErrorModel> = api.addBatchStudents(token, batchId, body)

    /**
     * Takes courseId as an Int alongside the body, the same shape fetchCourseCoowners and
     * updateCourseCoowner use in the videostore region.
     */
    override fun addCourseCoowner(token: String?, courseId: Int, body: JsonObject?): Observable<FacultyAddedResponseModel> = api.addCourseCoowner(token, courseId, body)

    override fun addCourseToLibrary(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.addCourseToLibrary(token, body)

    /**
     * addNewCourseCart and createCartOrder both answer with CartResponseModel, whereas
     * subscribeCart and purchaseCourse answer with SubscribeCartResponseModel.
     */
    override fun addLiveVideoRecharge(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.addLiveVideoRecharge(token, body)

    override fun addNewCourseCart(token: String?, body: JsonObject?): Observable<CartResponseModel> = api.addNewCourseCart(token, body)

    /**
     * The coupon calls (apply, details, history, course coupons and max discount) take a body and
     * no token argument, unlike most members here.
     */
    override fun applyCourseCoupon(body: JsonObject?): Observable<CourseCouponApplyModel> = api.applyCourseCoupon(body)

    override fun createBatchClass(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.createBatchClass(token, body)

    override fun createCartOrder(token: String?, body: JsonObject?): Observable<CartResponseModel> = api.createCartOrder(token, body)

    override fun createConversation(token: String?, body: JsonObject?): Observable<CreateConversationResponse> = api.createConversation(token, body)

    override fun createEzCredLead(token: String?, body: JsonObject?): Observable<CreateLeadResponse> = api.createEzCredLead(token, body)

    override fun createOVLiveSession(token: String?, body: JsonObject?): Observable<CreateOVLiveSessionResponseModel> = api.createOVLiveSession(token, body)

    override fun createScheduledLiveSession(token: String?, body: JsonObject?): Observable<CreateLiveSessionResponseModel> = api.createScheduledLiveSession(token, body)

    override fun createStudentLiveSession(token: String?, body: JsonObject?): Observable<CreateLiveSessionResponseModel> = api.createStudentLiveSession(token, body)

    /**
     * batchCode is a String? here, while fetchBatchContent takes batchCode as an Int.
     */
    override fun deleteBatchResource(token: String?, batchCode: String?, id: Int): Observable<BaseResponseModel> = api.deleteBatchResource(token, batchCode, id)

    override fun deleteCourse(token: String?, courseId: Int): Observable<BaseResponseModel> = api.deleteCourse(token, courseId)

    /**
     * Returns a Retrofit Call rather than an Observable: the caller must execute or enqueue it,
     * and a Call runs once, so a retry needs clone(). verifyUserCall below works the same way.
     */
    override fun deleteDevicesCall(token: String?, body: JsonObject?): Call<BaseResponseModel> = api.deleteDevicesCall(token, body)

    override fun deleteFolders(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.deleteFolders(token, body)

    override fun deleteInstallment(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.deleteInstallment(token, body)

    override fun deleteNotification(token: String?, notificationId: String?): Observable<BaseResponseModel> = api.deleteNotification(token, notificationId)

    override fun deleteVideoFolders(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.deleteVideoFolders(token, body)

    override fun deleteVideos(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.deleteVideos(token, body)

    override fun editCourse(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.editCourse(token, body)

    /**
     * courseId is nullable and passed on as given, alongside the non-null sessionId.
     */
    override fun endLiveClass(token: String?, sessionId: Int, courseId: Int?, body: JsonObject?): Observable<EndLiveClassResponseModel> = api.endLiveClass(token, sessionId, courseId, body)

    /**
     * The card fetches from here on take a JSON body and a zone string with no token argument;
     * fetchContentCarousel names its zone zoneCode, and fetchScheduleCard takes no zone.
     */
    override fun fetchActionCarousel(body: JsonObject?, zone: String?): Observable<ActionCarouselBaseResponseModel> = api.fetchActionCarousel(body, zone)

    /**
     * startValue is the paging start. typeId, showFreeBatches and showGradeBar are nullable and
     * forwarded even when null.
     */
    override fun fetchBatchContent(token: String?, typeId: Int?, batchCode: Int, startValue: Int, resourceType: String?, showFreeBatches: Int?, showGradeBar: Int?): Observable<GetBatchContentModel> = api.fetchBatchContent(token, typeId, batchCode, startValue, resourceType, showFreeBatches, showGradeBar)

    override fun fetchBatchCoowner(token: String?, batchCode: String?, orgId: Int?): Observable<NameIdModel> = api.fetchBatchCoowner(token, batchCode, orgId)

    override fun fetchBatchSubjects(token: String?, id: Int, showGradeBar: Int): Observable<NameIdModel> = api.fetchBatchSubjects(token, id, showGradeBar)

    override fun fetchBatchTabsOrder(token: String?, showFreeBatches: String?): Observable<BatchTabsOrderSettings> = api.fetchBatchTabsOrder(token, showFreeBatches)

    /**
     * Pages by limit and offset: the second page of 20 is limit 20, offset 20, and the third is
     * limit 20, offset 40.
     */
    override fun fetchBatchesListing(token: String?, limit: Int, offset: Int, not_consumer_id: String?, sortBy: String?, isLiveBatchRequired: Int?, status: Int?): Observable<BatchesListingModel> = api.fetchBatchesListing(token, limit, offset, not_consumer_id, sortBy, isLiveBatchRequired, status)

    override fun fetchBlockedPackages(token: String?): Observable<BlockedPackagesResponseModel> = api.fetchBlockedPackages(token)

    override fun fetchCarouselCardNew(body: JsonObject?, zone: String?): Observable<CarouselCardNewResponse> = api.fetchCarouselCardNew(body, zone)

    override fun fetchCarouselCardsWithText(body: JsonObject?, zone: String?): Observable<CarouselCardsWithTextBaseResponseModel> = api.fetchCarouselCardsWithText(body, zone)

    override fun fetchCarouselEvents(body: JsonObject?, zone: String?): Observable<CarouselEventsBaseResponseModel> = api.fetchCarouselEvents(body, zone)

    override fun fetchCarouselFeatured(body: JsonObject?, zone: String?): Observable<CarouselFeaturedCardBaseResponseModel> = api.fetchCarouselFeatured(body, zone)

    override fun fetchCategories(token: String?, type: String?): Observable<GetCategoriesModel> = api.fetchCategories(token, type)

    override fun fetchCategoryOrgCat(token: String?, filterId: String?): Observable<CategoryResponseModel> = api.fetchCategoryOrgCat(token, filterId)

    override fun fetchChatUsers(token: String?, status: String?, receiverType: String?, mobile: String?, countryExt: String?, name: String?, email: String?, orgId: Int, batchId: Int): Observable<ChatUsersResponseModel> = api.fetchChatUsers(token, status, receiverType, mobile, countryExt, name, email, orgId, batchId)

    override fun fetchCommonDynamicCard(body: JsonObject?, zone: String?): Observable<DynamicCardCommonResponseModel> = api.fetchCommonDynamicCard(body, zone)

    override fun fetchContentCarousel(body: JsonObject?, zoneCode: String?): Observable<ContentCarouselBaseResponseModel> = api.fetchContentCarousel(body, zoneCode)

    override fun fetchContinueCard(body: JsonObject?, zone: String?): Observable<ContinueBaseResponseModel> = api.fetchContinueCard(body, zone)

    override fun fetchCouponDetails(body: JsonObject?): Observable<CouponBaseModel> = api.fetchCouponDetails(body)

    override fun fetchCouponHistory(body: JsonObject?): Observable<CouponHistoryBaseModel> = api.fetchCouponHistory(body)

    override fun fetchCourseCoupons(body: JsonObject?): Observable<CourseCouponsModel> = api.fetchCourseCoupons(body)

    override fun fetchCourseFeedbackCard(body: JsonObject?, zone: String?): Observable<CourseFeedbackBaseResponseModel> = api.fetchCourseFeedbackCard(body, zone)

    override fun fetchCourseListUrl(token: String?, courseStatus: String?): Observable<CourseListModel> = api.fetchCourseListUrl(token, courseStatus)

    override fun fetchCourseListingCard(body: JsonObject?, zone: String?): Observable<CourseListingCardBaseResponseModel> = api.fetchCourseListingCard(body, zone)

    /**
     * showFreeBatches is an Int? here but a String? in fetchBatchTabsOrder above, though both
     * return BatchTabsOrderSettings.
     */
    override fun fetchCourseTabOrder(token: String?, showFreeBatches: Int?): Observable<BatchTabsOrderSettings> = api.fetchCourseTabOrder(token, showFreeBatches)

    override fun fetchCourseTestStats(token: String?, showGradeBar: Int, batchId: String?, status: Int, enabled: Int?): Observable<StudentTestStatsModelv2> = api.fetchCourseTestStats(token, showGradeBar, batchId, status, enabled)

    override fun fetchCourseUpdates(token: String?, batchId: Int, limit: Int, offset: Int): Observable<GetCourseUpdatesModel> = api.fetchCourseUpdates(token, batchId, limit, offset)

    /**
     * fetchHide and fetchBatch arrive as Strings and isFlow as an Int?, with search and
     * offset/limit paging; no value is converted here.
     */
    override fun fetchCoursesTabFilter(token: String?, type: String?, fetchHide: String?, isFlow: Int?, search: String?, fetchBatch: String?, offset: Int, limit: Int): Observable<CourseListModel> = api.fetchCoursesTabFilter(token, type, fetchHide, isFlow, search, fetchBatch, offset, limit)

    override fun fetchDynamicScheduleCard(body: JsonObject?, zone: String?): Observable<DynamicScheduleCardResponseModel> = api.fetchDynamicScheduleCard(body, zone)

    override fun fetchEmptyResourceCard(body: JsonObject?, zone: String?): Observable<EmptyResourceBaseResponseModel> = api.fetchEmptyResourceCard(body, zone)

    override fun fetchEzCredCard(body: JsonObject?, zone: String?): Observable<EzCredCardResposeModel> = api.fetchEzCredCard(body, zone)

    override fun fetchFeeSettings(token: String?, batchId: Int?): Observable<FeeSettingsModel> = api.fetchFeeSettings(token, batchId)

    override fun fetchFeedbackCard(body: JsonObject?, zone: String?): Observable<FeedbackBaseResponseModel> = api.fetchFeedbackCard(body, zone)

    /**
     * Pages with take and skip instead of limit and offset: take 20, skip 40 asks for the third
     * page of 20.
     */
    override fun fetchFilters(token: String?, q: String?, isLeadRequired: String?, take: Int?, skip: Int?): Observable<FiltersData> = api.fetchFilters(token, q, isLeadRequired, take, skip)

    override fun fetchFixedCard(body: JsonObject?, zone: String?): Observable<FixedBaseResponseModel> = api.fetchFixedCard(body, zone)

    override fun fetchFocusContentCard(body: JsonObject?, zone: String?): Observable<FocusContentBaseResponseModel> = api.fetchFocusContentCard(body, zone)

    override fun fetchForceUpdate(token: String?, buildType: String?): Observable<ForceUpdateModel> = api.fetchForceUpdate(token, buildType)

    override fun fetchGamesCard(body: JsonObject?, zone: String?): Observable<GamesCardResposeModel> = api.fetchGamesCard(body, zone)

    override fun fetchGraphResult(body: JsonObject?): Observable<CourseStatsModel> = api.fetchGraphResult(body)

    override fun fetchInfoCard(body: JsonObject?, zone: String?): Observable<InfoBaseResponseModel> = api.fetchInfoCard(body, zone)

    override fun fetchInlineVideoCard(body: JsonObject?, zone: String?): Observable<InlineVideoResponseModel> = api.fetchInlineVideoCard(body, zone)

    override fun fetchKycVideoCard(body: JsonObject?, zone: String?): Observable<KycVideoCardResposeModel> = api.fetchKycVideoCard(body, zone)

    override fun fetchLandingPages(token: String?): Observable<LandingScreenBaseResponseModel> = api.fetchLandingPages(token)

    override fun fetchListingWithoutFilter(body: JsonObject?, zone: String?): Observable<ListingWithoutFilterBaseResponseModel> = api.fetchListingWithoutFilter(body, zone)

    override fun fetchLiveClassesMain(body: JsonObject?, zone: String?): Observable<LiveClassesMainResponseModel> = api.fetchLiveClassesMain(body, zone)

    override fun fetchLiveClassesNew(body: JsonObject?, zone: String?): Observable<LiveClassesNewResponseModel> = api.fetchLiveClassesNew(body, zone)

    override fun fetchLiveRecharge(token: String?): Observable<LiveStreamResponseModel> = api.fetchLiveRecharge(token)

    /**
     * Returns LiveData of ApiResource, observed with a lifecycle owner; fetchOrgSettingsLogin
     * below takes the same four arguments but returns an Observable.
     */
    override fun fetchLoginOrgSettings(appCountryCode: String, appTimeZone: String, orgId: Int, orgCode: String): LiveData<ApiResource<OrgSettingsResponse>> = api.fetchLoginOrgSettings(appCountryCode, appTimeZone, orgId, orgCode)

    override fun fetchMarketingTemplateForm(token: String?, templateId: String, batchCode: String?, courseCodeV2: String?): Observable<GrowVideoTemplateFormModel> = api.fetchMarketingTemplateForm(token, templateId, batchCode, courseCodeV2)

    override fun fetchMaxDiscountCoupon(body: JsonObject?): Observable<CourseMaxDiscountCouponModel> = api.fetchMaxDiscountCoupon(body)

    override fun fetchNotificationRecipients(token: String?, type: String?): Observable<NotificationRecipientsModel> = api.fetchNotificationRecipients(token, type)

    override fun fetchOnboardingCard(body: JsonObject?, zone: String?): Observable<OnboardingProcessModel> = api.fetchOnboardingCard(body, zone)

    override fun fetchOrgDetails(token: String?): Observable<OrgDetailsResponse> = api.fetchOrgDetails(token)

    override fun fetchOrgSettingsLogin(appCountryCode: String, appTimeZone: String, orgId: Int, orgCode: String): Observable<OrgSettingsResponse> = api.fetchOrgSettingsLogin(appCountryCode, appTimeZone, orgId, orgCode)

    override fun fetchParticipants(token: String?, batchCode: String?, filter: String?, not_consumer_id: Int, limit: Int): Observable<ParticipantsResponseModel> = api.fetchParticipants(token, batchCode, filter, not_consumer_id, limit)

    override fun fetchPaymentCarousel(body: JsonObject?, zone: String?): Observable<PaymentCarouselBaseResponseModel> = api.fetchPaymentCarousel(body, zone)

    /**
     * attendId is an Int? and refId a String?; both are forwarded as given.
     */
    override fun fetchPaymentGateways(token: String?, attendId: Int?, refId: String?): Observable<GatewaysPayloadResponse> = api.fetchPaymentGateways(token, attendId, refId)

    override fun fetchPurchaseCourse(body: JsonObject?, zone: String?): Observable<PurchaseCourseResponseModel> = api.fetchPurchaseCourse(body, zone)

    override fun fetchRecommendedCourses(token: String?, orgId: String?): Observable<BaseBundleModel> = api.fetchRecommendedCourses(token, orgId)

    override fun fetchResourceFolderByBatch(token: String?, orgId: String?, offset: Int?, body: JsonObject?): Observable<FreeResourceV2ApiModel> = api.fetchResourceFolderByBatch(token, orgId, offset, body)

    override fun fetchSafetyNetCard(body: JsonObject?, zone: String?): Observable<SafetyNetBaseResponseModel> = api.fetchSafetyNetCard(body, zone)

    override fun fetchScheduleCard(body: JsonObject?): Observable<ItemYourScheduleCardResponseModel> = api.fetchScheduleCard(body)

    override fun fetchShareCard(body: JsonObject?, zone: String?): Observable<ShareCardBaseResponseModel> = api.fetchShareCard(body, zone)

    override fun fetchShareCardAlt(body: JsonObject?, zone: String?): Observable<ShareCardBaseResponseModel> = api.fetchShareCardAlt(body, zone)

    override fun fetchShareCardBatch(body: JsonObject?, zone: String?): Observable<ShareCardBaseResponseModel> = api.fetchShareCardBatch(body, zone)

    override fun fetchSignedPayload(token: String?, body: JsonObject?): Observable<SignedPayloadResponse> = api.fetchSignedPayload(token, body)

    override fun fetchSmsDetails(token: String?): Observable<SmsDetailsModel> = api.fetchSmsDetails(token)

    override fun fetchSmsLength(token: String?, body: JsonObject?): Observable<SmsCountModel> = api.fetchSmsLength(token, body)

    override fun fetchStaggeredText(body: JsonObject?, zone: String?): Observable<StaggeredTextBaseResponseModel> = api.fetchStaggeredText(body, zone)

    override fun fetchStatsCard(body: JsonObject?, zone: String?): Observable<StatsCardBaseResponseModel> = api.fetchStatsCard(body, zone)

    override fun fetchStatsTiles(body: JsonObject?, zone: String?): Observable<StatsTilesResponseModel> = api.fetchStatsTiles(body, zone)

    override fun fetchStoreTabs(body: JsonObject?): Observable<FetchStoreTabsResponseModel> = api.fetchStoreTabs(body)

    override fun fetchSurveyMonkeyHash(token: String?, surveyId: String?, collector: String?, region: String?): Observable<SurveyMonkeyHash> = api.fetchSurveyMonkeyHash(token, surveyId, collector, region)

    override fun fetchTags(token: String?, showFreeBatches: Int?, filterType: String?, showGradeBar: Int?): Observable<TagsListModel> = api.fetchTags(token, showFreeBatches, filterType, showGradeBar)

    override fun fetchTestAppearance(token: String?, attendId: Int): Observable<TestLinkModel?> = api.fetchTestAppearance(token, attendId)

    override fun fetchTextListCard(body: JsonObject?, zone: String?): Observable<TextListBaseResponseModel> = api.fetchTextListCard(body, zone)

    /**
     * isScheduled is an Int? flag; Boolean?.toFlag turns true into 1, false into 0 and null into
     * null.
     */
    override fun fetchUpcomingLive(token: String?, batchId: Int, isScheduled: Int?, offset: Int, limit: Int): Observable<UpcomingListResponseModel> = api.fetchUpcomingLive(token, batchId, isScheduled, offset, limit)

    override fun fetchWebViewCard(body: JsonObject?, zone: String?): Observable<WebViewBaseResponseModel> = api.fetchWebViewCard(body, zone)

    override fun fetchWelleNia(body: JsonObject?): Observable<FetchCardsResponseModel> = api.fetchWelleNia(body)

    override fun generateOtp(body: JsonObject?): Observable<GenerateOtp> = api.generateOtp(body)

    /**
     * getOverview in the courses region calls this same API with storeEvent in the isLibrary
     * position and status null.
     */
    override fun getCourseOverview(token: String?, courseId: Int?, isLibrary: Boolean?, status: Int?): Observable<GetOverviewModel> = api.getCourseOverview(token, courseId, isLibrary, status)

    /**
     * guestLogin, registerUser and verifyUserAsync return a raw JsonObject, so reading fields from
     * the response is left to the caller.
     */
    override fun guestLogin(body: JsonObject?): Observable<JsonObject> = api.guestLogin(body)

    override fun joinHmsSession(token: String?, body: JsonObject?): Observable<JoinHMSSessionResponseModel> = api.joinHmsSession(token, body)

    override fun patchBatchClass(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.patchBatchClass(token, body)

    override fun patchBatchFolderResource(token1: String?, token: String?, folderId: Int, body: JsonObject?): Observable<BaseResponseModel> = api.patchBatchFolderResource(token1, token, folderId, body)

    override fun patchBatchResourceVideo(token: String?, batchId: String?, folderId: Int, body: JsonObject?): Observable<BaseResponseModel> = api.patchBatchResourceVideo(token, batchId, folderId, body)

    /**
     * This five-argument patchEnquiryActivity is a different overload from the three-argument one
     * in the live region, which goes to a live session call.
     */
    override fun patchEnquiryActivity(token: String?, id: Int, limit: Int, body: JsonObject?, isWhatsappRequired: Int?): Observable<BaseResponseModel> = api.patchEnquiryActivity(token, id, limit, body, isWhatsappRequired)

    override fun patchFolder(token: String?, orgId: Int, body: JsonObject?): Observable<BaseResponseModel> = api.patchFolder(token, orgId, body)

    /**
     * Takes a zone string where most calls take a token.
     */
    override fun patchNotification(zone: String?, notificationId: String?, body: JsonObject?): Observable<BaseResponseModel> = api.patchNotification(zone, notificationId, body)

    override fun patchVideo(token: String?, orgId: Int?, body: JsonObject?): Observable<BaseResponseModel> = api.patchVideo(token, orgId, body)

    override fun patchVideoFolder(token: String?, orgId: Int, body: JsonObject?): Observable<BaseResponseModel> = api.patchVideoFolder(token, orgId, body)

    override fun postBatchRequestStudent(token: String?, batchId: String?, isFlow: Int?): Observable<BaseResponseModel> = api.postBatchRequestStudent(token, batchId, isFlow)

    override fun postBatchResources(token: String?, batchId: String?, body: JsonObject?): Observable<BaseResponseModel> = api.postBatchResources(token, batchId, body)

    override fun postCategoryMapping(token: String?, body: JsonObject?): Observable<CategoryPostResponseModel> = api.postCategoryMapping(token, body)

    override fun postDeviceUser(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.postDeviceUser(token, body)

    override fun postEnquiryCaretaker(token: String?, body: JsonObject?): Observable<AddFacultyContactsModel> = api.postEnquiryCaretaker(token, body)

    override fun postEventCourse(token: String?, typeId: Int?, body: JsonObject?): Observable<BaseResponseModel> = api.postEventCourse(token, typeId, body)

    override fun postFacultyCaretaker(token: String?, body: JsonObject?): Observable<AddFacultyContactsModel> = api.postFacultyCaretaker(token, body)

    override fun postFolderBatch(token: String?, batchId: String?, body: JsonObject?): Observable<BaseResponseModel> = api.postFolderBatch(token, batchId, body)

    override fun postInstallmentAlert(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.postInstallmentAlert(token, body)

    override fun postNotification(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.postNotification(token, body)

    override fun postResource(token: String?, orgId: Int?, body: JsonObject?): Observable<BaseResponseModel> = api.postResource(token, orgId, body)

    override fun postStoreEvent(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.postStoreEvent(token, body)

    override fun postStudentResources(token: String?, batchId: String?, typeId: Int?, body: JsonObject?): Observable<FreeResourceV2ApiModel> = api.postStudentResources(token, batchId, typeId, body)

    override fun postTutorParents(token: String?, body: JsonObject?, orgId: Int): Observable<BaseResponseModel> = api.postTutorParents(token, body, orgId)

    override fun postVideoFolder(token: String?, orgId: Int?, body: JsonObject?): Observable<FreeResourceV2ApiModel> = api.postVideoFolder(token, orgId, body)

    override fun postVideoFolders(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.postVideoFolders(token, body)

    override fun putCourseStatus(token: String?, body: JsonObject?): Observable<PublishUnpublishResponseModel> = api.putCourseStatus(token, body)

    /**
     * token and myToken are two separate strings forwarded in that order.
     */
    override fun putUrlBody(token: String?, myToken: String?, body: JsonObject?): Observable<BaseResponseModel> = api.putUrlBody(token, myToken, body)

    override fun rechargeSms(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.rechargeSms(token, body)

    /**
     * Sends the refresh body and returns the AuthTokenModel as is. Storing the new tokens is left
     * to the caller, for example through setAccessToken, setRefreshToken and setTokenExpiryTime.
     */
    override fun refreshAuthTokenModel(body: JsonObject?): Observable<AuthTokenModel> = api.refreshAuthTokenModel(body)

    override fun registerUser(body: JsonObject?): Observable<JsonObject> = api.registerUser(body)

    override fun retryOtp(body: JsonObject?): Observable<GenerateOtp> = api.retryOtp(body)

    /**
     * purchaseCourse in the videostore region calls this same api.subscribeCart, so both names
     * reach one endpoint.
     */
    override fun subscribeCart(token: String?, body: JsonObject?): Observable<SubscribeCartResponseModel> = api.subscribeCart(token, body)

    override fun updateChatParticipants(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.updateChatParticipants(token, body)

    override fun updateChatPermissions(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.updateChatPermissions(token, body)

    override fun updateConversation(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.updateConversation(token, body)

    override fun updateCourseLike(token: String?, body: JsonObject?): Observable<LikeResponseModel> = api.updateCourseLike(token, body)

    override fun updateCoursePermissions(token: String?, courseId: Int, body: JsonObject?): Observable<BaseResponseModel> = api.updateCoursePermissions(token, courseId, body)

    override fun updateFeatureStatus(token: String?, body: JsonObject?): Observable<BaseResponseModel> = api.updateFeatureStatus(token, body)

    override fun updateParentToStudent(token: String?, orgId: String?, body: JsonObject?): Observable<AddStudentErrorModel> = api.updateParentToStudent(token, orgId, body)

    override fun verifyUserAsync(body: JsonObject?): Observable<JsonObject> = api.verifyUserAsync(body)

    /**
     * Same body as verifyUserAsync, but as a one-shot Retrofit Call.
     */
    override fun verifyUserCall(body: JsonObject?): Call<JsonObject> = api.verifyUserCall(body)

    // region live

    override fun getExistingSessionById(token: String?, sessionId: Int, isAgora: Int?): Observable<GetExistingSessionResponseModel> =
        api.fetchExistingSession(token, sessionId, isAgora)

    /**
     * Shares its response type with getExistingSessionById above, but posts a JSON body through
     * api.createStudentSession instead of looking a session up by id.
     */
    override fun getExistingSession(token: String?, body: JsonObject?): Observable<GetExistingSessionResponseModel> =
        api.createStudentSession(token, body)

    /**
     * Overloads the five-argument patchEnquiryActivity. Kotlin picks this one for a three-argument
     * call, which goes to api.startOVLiveSession and returns CreateOVLiveSessionResponseModel.
     */
    override fun patchEnquiryActivity(token: String?, sessionId: Int, body: JsonObject?): Observable<CreateOVLiveSessionResponseModel> =
        api.startOVLiveSession(token, sessionId, body)

    /**
     * Held in memory and starting as true. It reports whatever setNetworkConnected was last told,
     * not a live check, and reads true again after a process restart.
     */
    private var networkConnected = true

    override fun isNetworkConnected(): Boolean = networkConnected

    override fun setNetworkConnected(connected: Boolean) {
        networkConnected = connected
    }

    override fun getPhoneNumber(): String? = prefs.currentUserMobile

    // endregion

    // region student

    override fun getSelectedUserId(): Int = prefs.currentParentViewingStudentId

    /**
     * Student-region API members leave their return type to inference from ApiService, so each
     * keeps whatever that method declares; changing one there changes it here.
     */
    override fun fetchProfileTabs(token: String?, userId: Int) = api.fetchProfileTabs(token, userId)

    override fun fetchPerformanceBasic(token: String?, userId: Int, tabCategoryId: Int, subTabId: Int) =
        api.fetchPerformanceBasic(token, userId, tabCategoryId, subTabId)

    override fun fetchPerformanceData(
        token: String?, userId: Int, tabCategoryId: Int, subTabId: Int, batchIdColl: String?, courses: String?,
        startDate: String?, endDate: String?, testType: String?
    ) = api.fetchPerformanceData(token, userId, tabCategoryId, subTabId, batchIdColl, courses, startDate, endDate, testType)

    override fun fetchBatchProgressTab(token: String?, userId: Int, tabCategoryId: Int) =
        api.fetchBatchProgressTab(token, userId, tabCategoryId)

    override fun fetchPaymentsTab(token: String?, userId: Int, tabCategoryId: Int) = api.fetchPaymentsTab(token, userId, tabCategoryId)

    override fun fetchAssignmentTabData(token: String?, userId: Int, tabCategoryId: Int) =
        api.fetchAssignmentTabData(token, userId, tabCategoryId)

    override fun fetchAssignmentTabs(
        token: String?, userId: Int, tabCategoryId: Int, batchIdColl: String?, courses: String?,
        startDate: String?, endDate: String?, testType: String?
    ) = api.fetchAssignmentTabs(token, userId, tabCategoryId, batchIdColl, courses, startDate, endDate, testType)

    /**
     * body comes before userId here, while updateProfileDetails takes userId before body; named
     * arguments keep the two apart.
     */
    override fun patchProfilesUser(token: String?, body: JsonObject?, userId: Int) = api.patchProfilesUser(token, body, userId)

    override fun fetchProfileInfo(token: String?, userId: Int, tabCategoryId: Int) = api.fetchProfileInfo(token, userId, tabCategoryId)

    override fun updateProfileDetails(token: String?, userId: Int, body: JsonObject?) = api.updateProfileDetails(token, userId, body)

    /**
     * tutorId is nullable and forwarded as given, while recordId and instalmentId are required.
     */
    override fun fetchSendReminder(token: String?, recordId: Int, instalmentId: Int, tutorId: Int?) =
        api.fetchSendReminder(token, recordId, instalmentId, tutorId)

    override fun fetchLeaderboardTestStats(
        token: String?, testId: Int, limit: Int, offset: Int, batchTestId: String?, batchIdArray: String?
    ) = api.fetchLeaderboardTestStats(token, testId, limit, offset, batchTestId, batchIdArray)

    /**
     * contentId and courseId are both required Ints, with limit/offset paging.
     */
    override fun fetchCourseLeaderboard(token: String?, contentId: Int, limit: Int, offset: Int, courseId: Int) =
        api.fetchCourseLeaderboard(token, contentId, limit, offset, courseId)

    override fun getS3SignedUrl(token: String?, body: JsonObject?) = api.getS3SignedUrl(token, body)

    /**
     * body is an OkHttp RequestBody the caller builds; it is sent to url with contentType, both
     * forwarded unchanged.
     */
    override fun putFileUpload(url: String?, body: okhttp3.RequestBody?, contentType: String?) = api.putFileUpload(url, body, contentType)

    override fun getPremiumStatus(): Int = prefs.currentTutorPremiumStatus

    override fun getTax(): Float = prefs.tutorTaxAmount

    /**
     * Emits a list of records, not a number. courseId goes through toIntOrNull, so null, blank or
     * "12a" gives an empty list, while "12" gives courseDataSource.records(12, status), and the
     * elvis also turns a null result into an empty list. fromCallable defers the read to
     * subscription, so the subscriber chooses its thread.
     */
    override fun getContentItemsCount(courseId: String?, status: Int): Observable<List<app.data.content.ContentItem>> =
        Observable.fromCallable { courseId?.toIntOrNull()?.let { courseDataSource.records(it, status) } ?: emptyList() }

    /**
     * A null contentId does nothing; otherwise the record is removed through courseDataSource, the
     * same as deleteOfflineContent.
     */
    override fun deleteDownload(contentId: String?) {
        contentId?.let { courseDataSource.deleteRecord(it) }
    }

    /**
     * Returns -1 when contentId is null and courseDataSource's status otherwise:
     * getDownloadState(null) is -1, and getDownloadState("v1") is recordStatus("v1").
     */
    override fun getDownloadState(contentId: String?): Int = contentId?.let { courseDataSource.recordStatus(it) } ?: -1

    /**
     * saveAccessToken and saveExpiryTime forward to setAccessToken and setTokenExpiryTime, so both
     * pairs of names write the same preferences.
     */
    override fun saveAccessToken(accessToken: String?) = setAccessToken(accessToken)

    override fun saveExpiryTime(expiryTime: String?) = setTokenExpiryTime(expiryTime)

    // endregion

    // region home

    private var cardCount = 0
    /**
     * safetyNetApiKey and safetyNetNonce are set together by setSafetyNetKeys and live in memory,
     * so they are gone after a process restart.
     */
    private var safetyNetApiKey: String? = null
    private var safetyNetNonce: String? = null

    /**
     * Card count starts at 0 and is held in memory, not in prefs.
     */
    override fun getCardCount(): Int = cardCount

    override fun setCardCount(count: Int) {
        cardCount = count
    }

    /**
     * Both keys are replaced together, so passing null for one clears it even when the other is
     * new.
     */
    override fun setSafetyNetKeys(apiKey: String?, nonce: String?) {
        safetyNetApiKey = apiKey
        safetyNetNonce = nonce
    }


    // endregion

    // region account

    override fun setTotalStudents(count: Int) {
        // The preference is a String, so a count of 25 is stored as "25".
        prefs.guestTotalOrgStudents = count.toString()
    }

    /**
     * Comes from AppInfo.DeviceInfo rather than prefs, as a String.
     */
    override fun getOrgId(): String = AppInfo.DeviceInfo.getOrgId()

    /**
     * Same fcmDeviceId as getFcmToken.
     */
    override fun getDeviceToken(): String? = prefs.fcmDeviceId

    /**
     * Made on first use: with no attestationData stored, a random UUID is created, saved and
     * returned. Later calls return the saved value until that preference is removed.
     */
    override fun getDeviceFingerprint(): String =
        prefs.attestationData ?: UUID.randomUUID().toString().also { prefs.attestationData = it }

    /**
     * getGuestToken reads the same removedGuestToken, so setLastAuthToken changes what both
     * return.
     */
    override fun getLastAuthToken(): String? = prefs.removedGuestToken

    override fun setLastAuthToken(token: String?) {
        prefs.removedGuestToken = token
    }

    override fun getGuestToken(): String? = prefs.removedGuestToken

    /**
     * Serialises the stored OrgSettingsResponse with a new Gson on each call. No stored settings
     * gives null, not the text "null". getSavedOrgPreference returns this same string.
     */
    override fun getOrgPreference(): String? = prefs.orgSettings?.let { Gson().toJson(it) }

    override fun getSavedOrgPreference(): String? = getOrgPreference()

    /**
     * Reverse of getOrgPreference: null clears the setting, and valid JSON is parsed into
     * OrgSettingsResponse. Malformed JSON makes Gson throw before the assignment, so the old value
     * stays.
     */
    override fun setSavedOrgPreference(json: String?) {
        prefs.orgSettings = json?.let { Gson().fromJson(it, OrgSettingsResponse::class.java) }
    }

    /**
     * getUserPreference and getSavedUserPreference both return lastUsedMobileNumber, which
     * setSavedUserPreference writes.
     */
    override fun getUserPreference(): String? = prefs.lastUsedMobileNumber

    override fun getSavedUserPreference(): String? = prefs.lastUsedMobileNumber

    override fun setSavedUserPreference(value: String?) {
        prefs.lastUsedMobileNumber = value
    }

    override fun getWhiteLabelData(): String? = prefs.orgDrawerData

    /**
     * All three values are written as given, nulls included; fcmDeviceId here is the token that
     * getDeviceToken and getFcmToken read.
     */
    override fun restoreUserData(userName: String?, deviceToken: String?, whiteLabelData: String?) {
        prefs.currentUserName = userName
        prefs.fcmDeviceId = deviceToken
        prefs.orgDrawerData = whiteLabelData
    }

    /**
     * Clearing the sent flag makes isFcmTokenSentToServer false after a session refresh.
     */
    override fun onSessionRefresh() {
        prefs.fcmDeviceIdSent = false
    }

    override fun clearState() {
        prefs.setStateKeyAndName("", "")
    }

    /**
     * Reads one flag from the parsed org details. A JSON boolean is returned as is; any other
     * primitive is true when its string equals AppConstants.YesNo.YES.value as a string. No
     * details, no such key, a null, object or array value, or details that are not a JSON object
     * all give false. For example, {"chat": true} gives hasFeature("chat") true and
     * hasFeature("x") false.
     */
    override fun hasFeature(flag: String): Boolean =
        orgDetailsJson()?.get(flag)?.takeIf { it.isJsonPrimitive }?.let {
            if (it.asJsonPrimitive.isBoolean) it.asBoolean else it.asString == AppConstants.YesNo.YES.value.toString()
        } ?: false

    /**
     * True when the details hold a whitelist array with an element whose string equals flag. A
     * whitelist of ["a","b"] makes isWhitelisted("b") true and isWhitelisted("c") false, and a
     * missing or non-array whitelist gives false.
     */
    override fun isWhitelisted(flag: String): Boolean =
        orgDetailsJson()?.get("whitelist")?.takeIf { it.isJsonArray }?.asJsonArray?.any { it.asString == flag } ?: false

    override fun getDateTimeStampPref(): String? = prefs.appDateFormat

    override fun getTimeFormatPref(): String? = prefs.appTimeFormat

    /**
     * Parses orgDrawerData afresh on each call, so hasFeature and isWhitelisted see the latest
     * stored details. JSON that is not an object gives null, and text that is not JSON makes
     * JsonParser throw.
     */
    private fun orgDetailsJson(): JsonObject? =
        prefs.orgDrawerData?.let { JsonParser.parseString(it) }?.takeIf { it.isJsonObject }?.asJsonObject

    // endregion

    // region tutor screens

    override fun tutorId(): Int = prefs.currentTutorId

    /**
     * Same currentUserId as getUserId.
     */
    override fun getCurrentUserId(): Int = prefs.currentUserId

    /**
     * Tutor-screen API members pass token and ids straight to ApiService; the nullable search in
     * the homework lists is forwarded as given.
     */
    override fun fetchBatchClass(token: String?, batchId: Int, day: Int): Observable<BatchTimingModel> = api.fetchBatchClass(token, batchId, day)

    override fun deleteBatchClass(token: String?, classId: Int): Observable<BaseResponseModel> = api.deleteBatchClass(token, classId)

    override fun fetchBatchHomeworks(token: String?, batchId: Int, limit: Int, offset: Int, search: String?): Observable<HomeworkListModel> =
        api.fetchBatchHomeworks(token, batchId, limit, offset, search)

    override fun fetchStudentHomeworks(token: String?, batchId: Int, limit: Int, offset: Int, search: String?, studentId: Int?): Observable<HomeworkListModel> =
        api.fetchStudentHomeworks(token, batchId, limit, offset, search, studentId)

    /**
     * Sends a body of folders to api.deleteResources, whereas deleteBatchResource above removes
     * one resource by id.
     */
    override fun deleteBatchResourceFolders(token: String?, batchCode: String?, body: JsonObject?): Observable<BaseResponseModel> =
        api.deleteResources(token, batchCode, body)

    override fun postVideoAddBatch(token: String?, body: JsonObject?): Observable<co.valmera.app.data.model.resources.AddBatchVideoResponseModel> =
        api.postVideoAddBatch(token, body)

    override fun createBatchResource(token: String?, batchCode: String?, body: JsonObject?): Observable<co.valmera.app.data.model.resources.AddBatchVideoResponseModel> =
        api.createBatchResource(token, batchCode, body)

    // endregion

    // region videostore

    /** Offline downloads and their records. */
    @Inject
    lateinit var courseDataSource: app.download.tracker.CourseDataSource

    /**
     * Starts at -1 and is set by getCourseDetail before the request is even subscribed, so
     * getCourseId returns the last id asked for whether or not that request succeeds.
     */
    private var courseId = -1

    /**
     * The position is recorded in memory before courseDataSource saves the item, so
     * getContentPosition answers for its id even if the save throws. courseDataSource is a
     * lateinit field, so any download member called before injection throws
     * UninitializedPropertyAccessException.
     */
    override fun updateContentItem(item: app.data.content.ContentItem) {
        keepContentItem(item)
        courseDataSource.saveRecord(item)
    }

    /**
     * Status and progress are read from courseDataSource by content id on each call, with no copy
     * kept here.
     */
    override fun getOfflineContentStatus(id: String): Int = courseDataSource.recordStatus(id)

    override fun getOfflineContentProgress(id: String): Int = courseDataSource.recordProgress(id)

    override fun deleteOfflineContent(id: String) = courseDataSource.deleteRecord(id)

    override fun getCourseDetail(token: String?, courseId: Int): Observable<co.valmera.app.data.model.videostore.course.GetCourseDetailModel> {
        this.courseId = courseId
        return api.fetchCourseDetail(token, courseId)
    }

    override fun getCourseId(): Int = courseId

    /**
     * Posts the purchase body to api.subscribeCart, the same endpoint that subscribeCart uses.
     */
    override fun purchaseCourse(token: String?, body: JsonObject?): Observable<SubscribeCartResponseModel> = api.subscribeCart(token, body)

    override fun fetchCourseTabsList(token: String?): Observable<co.valmera.app.data.model.videostore.storetabs.TabsListModel> = api.fetchCourseTabsList(token)

    override fun fetchCoursesTab(token: String?, userId: Int, tabCategoryId: Int): Observable<co.valmera.app.data.model.studentprofile.course.CoursesTabResponse> =
        api.fetchCoursesTab(token, userId, tabCategoryId)

    /**
     * The show-or-skip decision for a survey hash is made inside prefs.
     */
    override fun shouldShowCourseSurvey(hash: String?): Boolean = prefs.shouldShowCourseSurvey(hash)

    /**
     * Pages by limit and offset with an optional search; limit 10 and offset 10 ask for the second
     * page of 10.
     */
    override fun fetchCourseCoowners(token: String?, courseId: Int, limit: Int, offset: Int, search: String?):
        Observable<co.valmera.app.data.model.videostore.overview.faculty.AllFacultiesResponseModel> = api.fetchCourseCoowners(token, courseId, limit, offset, search)

    override fun updateCourseCoowner(token: String?, courseId: Int, body: JsonObject?): Observable<BaseResponseModel> = api.updateCourseCoowner(token, courseId, body)

    // endregion

    // region notifications and grow

    override fun fetchNotifications(token: String?, limit: Int, offset: Int, type: String?, studentId: Int?): Observable<co.valmera.app.data.model.notifications.NotificationResponseModel> =
        api.fetchNotifications(token, limit, offset, type, studentId)

    override fun putNotifications(token: String?): Observable<BaseResponseModel> = api.putNotifications(token)

    /**
     * putNotifications sends no id, while putNotificationsById targets one notification id.
     */
    override fun putNotificationsById(token: String?, notificationId: String?): Observable<BaseResponseModel> = api.putNotificationsById(token, notificationId)

    override fun fetchPosterFilterTags(token: String?): Observable<co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel> = api.fetchPosterFilterTags(token)

    override fun fetchPosters(token: String?, categoryId: Int, limit: Int, offset: Int): Observable<co.valmera.app.data.model.grow.posters.PostersModel> =
        api.fetchPosters(token, categoryId, limit, offset)

    override fun fetchVideoCollateralFilters(token: String?): Observable<co.valmera.app.data.model.grow.videos.VideoCollateralFiltersResponse> = api.fetchVideoCollateralFilters(token)

    override fun fetchVideoTemplates(token: String?, type: String?, limit: Int, offset: Int): Observable<co.valmera.app.data.model.grow.videos.VideoTemplates> =
        api.fetchVideoTemplates(token, type, limit, offset)

    override fun fetchMyVideoTemplates(token: String?, limit: Int, offset: Int): Observable<co.valmera.app.data.model.grow.videos.MyVideosTemplatesModel> =
        api.fetchMyVideoTemplates(token, limit, offset)

    // endregion

    // region courses

    private val contentItems = LinkedHashMap<String, ContentItem>()

    /**
     * Held in memory: setSelectedContentId(null) clears it, and a new process starts with null.
     */
    private var selectedContent: String? = null

    /**
     * Maps to getCourseOverview with storeEvent in the isLibrary slot and status null, so
     * getOverview(t, 7, true) calls api.getCourseOverview(t, 7, true, null).
     */
    override fun getOverview(token: String?, courseId: Int, storeEvent: Boolean): Observable<GetOverviewModel> =
        api.getCourseOverview(token, courseId, storeEvent, null)

    /** Notes the item the player opens, for its list position. */
    private fun keepContentItem(item: ContentItem) {
        // Keyed by item.id, so a later item with the same id replaces the earlier one while
        // keeping its place in the LinkedHashMap. Locking the map itself pairs with
        // getContentPosition's lock for calls from different threads.
        synchronized(contentItems) { contentItems[item.id] = item }
    }

    /**
     * Returns -1 for an id never passed through updateContentItem; otherwise it returns the
     * position of the last item stored under that id, read under the same lock.
     */
    override fun getContentPosition(id: String): Int = synchronized(contentItems) { contentItems[id]?.position ?: -1 }

    override fun getSelectedContentId(): String? = selectedContent

    override fun setSelectedContentId(id: String?) {
        selectedContent = id
    }

    // endregion

    // region livestream

    override fun fetchLiveVideosList(token: String?, type: Int?, entityId: Int?, search: String?, limit: Int, offset: Int):
        Observable<co.valmera.app.data.model.liveClasses.LiveClassListingResponseModel> =
        api.fetchLiveVideosList(token, type, entityId, search, limit, offset)

    /**
     * sessionId is nullable here, unlike the non-null sessionId of getExistingSessionById.
     */
    override fun fetchLiveClassInfo(token: String?, sessionId: Int?, isAgora: Int?):
        Observable<co.valmera.app.data.model.liveClasses.LiveClassInfoResponseModel> = api.fetchLiveClassInfo(token, sessionId, isAgora)

    /**
     * Sends a body along with the id.
     */
    override fun deleteLiveVideo(token: String?, id: Int, body: JsonObject?): Observable<BaseResponseModel> = api.deleteLiveVideo(token, id, body)

    // endregion

    // region dashboard

    override fun fetchCategoryData(token: String?, url: String?): Observable<co.valmera.app.data.model.wellenia.courseIn.CategoryDataModel> =
        api.fetchCategoryData(token, url)

    // endregion
}
