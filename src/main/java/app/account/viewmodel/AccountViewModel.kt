/*
 * Manages the signed-in session for one screen. It logs users out, refreshes an expired access
 * token and replays the failed request, saves login and organization data through DataManager, and
 * registers push tokens and topics. Results reach the UI as Action objects sent on the
 * application's action bus. Each request is a DataManager Rx stream subscribed on the io scheduler
 * and observed on the ui scheduler, and all of them are added to one CompositeDisposable that
 * onCleared disposes. Failed requests go through handleApiError or handleError; an expired-token
 * 401 leads to refreshTokenAndRetry, whose success calls handleRetry to re-run the request named
 * by its tag.
 */
package app.account.viewmodel

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.viewmodel.AccountViewModel.Companion.Action.*
import app.utils.AppConstants
import app.common.CleverTapHelper
import app.utils.ErrorLogger
import app.utils.rx.SchedulerProvider
import app.utils.ViewUtils
import app.data.DataManager
import app.data.funnel.FunnelEventFactory
import app.data.remote.info.AppInfo
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.chatV2.events.BaseSocketEvent
import co.valmera.app.data.model.chatV2.events.GlobalSocketEvent
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.GuestLoginDetails
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse
import co.valmera.app.data.model.payments.settings.FeeSettingsModel
import co.valmera.app.data.model.util.BlockedPackagesResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.khal.huvon.R
import com.freshchat.consumer.sdk.Freshchat
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.webengage.sdk.android.WebEngage
import f.u.a.e_2
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.push.IntercomPushClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import javax.inject.Inject
import q.a.c_2
import timber.log.Timber

/**
 * Acts as an ErrorHandler itself. Retries for tags it does not own are passed on to the handler
 * given to setListener.
 */
class AccountViewModel @Inject constructor(
  private val dataManager: DataManager,
  private val schedulerProvider: SchedulerProvider,
  private val application: Application,
  private val firebaseMessaging: FirebaseMessaging,
  private val compositeDisposable: CompositeDisposable,
  private val cleverTapSingleton: CleverTapHelper
) : ViewModel(), ErrorHandler {
  companion object {
    /**
     * Receivers can tell actions apart by subclass or by actionCode. Each subclass passes a fixed
     * code to the constructor.
     */
    sealed class Action(
        val actionCode: Int
    ) {
      class ShowErrorAction(val message: String?) : Action(-1)
      /**
       * Carries the original request's bundle and tag so a receiver can issue the same call again.
       */
      class RetryAction(val bundle: Bundle?, val tag: String?) : Action(0)
      class ShowMessageAction(val message: String? = null, val code: Int? = null) : Action(1)
      class RestartAction : Action(2)
      class ClearCacheAction : Action(3)
      class ResetSessionAction : Action(4)
      class LoadingAction(val loading: Boolean) : Action(5)
      class FeeSettingsAction(val feeSettings: FeeSettingsModel) : Action(7)
      class TaxSettingsFailedAction: Action(8)
      class CreateLeadAction(val response: CreateLeadResponse?): Action(9)
      class OrgDetailsAction: Action(10)
      class BlockedPackagesAction(val blockedPackages: ArrayList<String>): Action(11)
      class NavigateAction(val message: String?): Action(12)
      class SocketEventAction(val event: GlobalSocketEvent): Action(13)
      class CmsBlockedPackagesAction(val cmsBlockedPackages: ArrayList<String>): Action(14)
      class ConflictAction(val message: String?): Action(15)
    }
  }

  val actionLiveData = MutableLiveData<Action>()
  /**
   * Receives handleRetry only for tags other than the fee-settings and org-details tags. While it
   * is null, those retries are dropped.
   */
  private var listener: ErrorHandler? = null

  /**
   * Tags name the request to replay in handleRetry after a token refresh. This one is public, and
   * the fee-settings error path sends it into handleApiError.
   */
  val feeSettingsApiTag: String = "API_FEE_SETTINGS"
  private val orgDetailsApiTag: String = "API_ORG_DETAILS"

  /**
   * Subclassing TypeToken keeps the generic list type at runtime, so Gson can build
   * StudentBaseModel items despite erasure. Used by ensureStudentSelected.
   */
  private class StudentListTypeToken : TypeToken<ArrayList<StudentBaseModel>>()

  /**
   * Same list type as StudentListTypeToken, used by isStudentOfParent.
   */
  private class StudentListTypeTokenAlt : TypeToken<ArrayList<StudentBaseModel>>()

  /**
   * Gives Gson the target type when loadSavedOrganizationDetails parses the cached organization
   * JSON.
   */
  private class OrganizationDetailsTypeToken : TypeToken<OrganizationDetails>()

  private class LogoutThread: Thread(Runnable {

  })

  /**
   * The order matters. Values that must survive are read before clearCache and written back
   * afterwards. ClearCacheAction goes out only after that restore, and ResetSessionAction only
   * after clearState.
   */
  fun performLogout(showMsg: Boolean, wipeStudent: Boolean) {
    if(showMsg) {
      // Sent before any cleanup, so the message goes out even though the session state is wiped
      // right after.
      dispatchErrorMessage(getString(R.string.you_have_been_logged_out))
    }
    Freshchat.resetUser(application)
    Intercom.client().logout()
    unsubscribeFromTopics(getDeviceId())

    dataManager.setUserLoggedInMode(AppConstants.AppMode.MODE_LOGGED_OUT)
    // The user name, white-label data and FCM token are captured here because clearCache below
    // would erase them.
    val bId = dataManager.getUserName()
    val wl = dataManager.getWhiteLabelData()
    val deviceToken = dataManager.getFcmToken()
    // WebEngage logout is skipped for guests and when the stored user type is -1.
    if(dataManager.getUserType() != AppConstants.UserType.GUEST.value && dataManager.getUserType() != -1) {
      WebEngage.get().user().logout()
    }
    dataManager.onSessionRefresh()
    dataManager.clearCache()
    dataManager.restoreUserData(bId, deviceToken, wl) // Restore the values read before the clear
    dispatchAction(ClearCacheAction())
    dataManager.clearState()
    dispatchAction(ResetSessionAction())
    e_2.f()

    // Only the RestartAction depends on this flag. logout always passes true.
    if(wipeStudent) {
      dispatchAction(RestartAction())
    }

    LogoutThread().start()
  }

  fun setListener(handler: ErrorHandler) {
    listener = handler
  }

  fun getSchedulerProvider(): SchedulerProvider {
    return schedulerProvider
  }

  fun getCompositeDisposable(): CompositeDisposable {
    return compositeDisposable
  }

  /**
   * Only sends a LoadingAction on the bus; no state is kept here.
   */
  fun setLoading(isLoading: Boolean) {
    dispatchAction(LoadingAction(isLoading))
  }

  /**
   * Every action in this class goes out through this call. The cast throws ClassCastException if
   * the application is not that subclass.
   */
  fun dispatchAction(action: Action) {
    (application as ValmeraApplication).getActionBus().send(action)
  }

  /**
   * Both arguments are optional. Called with no arguments, it sends a ShowMessageAction whose
   * message and code are null.
   */
  fun dispatchErrorMessage(message: String? = null, code: Int? = null) {
    dispatchAction(ShowMessageAction(message, code))
  }

  /** A message telling the user a request went through (a string resource). */
  fun showSuccessMessage(resId: Int) {
    // getString returns "" when the resource lookup fails, so the message can be empty.
    dispatchAction(ShowMessageAction(getString(resId)))
  }

  /**
   * A null error is ignored. Only an HTTP 401 with an expired token triggers a refresh; every
   * other error, including a 401 whose token has not expired, becomes a RetryAction for the UI.
   */
  override fun handleError(e: RetrofitException?, bundle: Bundle?, apiTag: String?) {
    if (e == null) return
    if (
      e.getKind() == RetrofitException.ErrorKind.HTTP &&
      e.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED &&
      e.isTokenExpired()
    ) {
      refreshTokenAndRetry(bundle, apiTag)
    } else {
      dispatchAction(RetryAction(bundle, apiTag))
    }
  }

  /**
   * The UI shows loading until a callback runs. On success, onLoginTokenReceived stores the new
   * token and replays the request through handleRetry. On any failure, onLoginError forces a
   * logout with a message.
   */
  fun refreshTokenAndRetry(bundle: Bundle?, apiTag: String?) {
    dispatchAction(LoadingAction(true))
    compositeDisposable.add(
      dataManager.refreshAuthTokenModel(buildRefreshBody())
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe(
          { onLoginTokenReceived(bundle, apiTag, it) },
          { onLoginError(it) }
        )
    )
  }

  /**
   * Uses the same test as handleError but does nothing for other errors, so the caller stays
   * responsible for showing them.
   */
  fun retryOnUnauthorized(e: RetrofitException?, bundle: Bundle?, apiTag: String?) {
    if (e == null) return
    if (
      e.getKind() == RetrofitException.ErrorKind.HTTP &&
      e.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED &&
      e.isTokenExpired()
    ) {
      refreshTokenAndRetry(bundle, apiTag)
    }
  }

  /**
   * The checks run in a fixed order. Example: a 409 always becomes ConflictAction; a 401 with an
   * unexpired token and a server message becomes ShowErrorAction with that message; a 500 with no
   * message becomes the generic some_error text. A null error shows the default API error.
   */
  override fun handleApiError(e: RetrofitException?, bundle: Bundle?, apiTag: String?) {
    if (e == null) {
      dispatchAction(ShowErrorAction(getString(R.string.api_default_error)))
    } else {
      when (e.getKind()) {
        RetrofitException.ErrorKind.HTTP -> {
          when {
            e.getStatusCode() == 409 -> {
              dispatchAction(ConflictAction(e.getErrorMessage()))
            }
            // An expired-token 401 shows no error. The request is replayed after the refresh
            // instead.
            e.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED && e.isTokenExpired() -> {
              refreshTokenAndRetry(bundle, apiTag)
            }
            e.getErrorMessage() != null -> {
              dispatchAction(ShowErrorAction(e.getErrorMessage()))
            }
            else -> {
              dispatchAction(ShowErrorAction(getString(R.string.some_error)))
            }
          }
        }
        // NETWORK failures get the connection message. Every other kind falls through to the
        // generic text.
        RetrofitException.ErrorKind.NETWORK -> {
          dispatchAction(ShowErrorAction(getString(R.string.connection_error)))
        }
        else -> {
          dispatchAction(ShowErrorAction(getString(R.string.some_error)))
        }
      }
    }
  }

  /**
   * Reads only the cached JSON; no request is made.
   */
  override fun getOrganizationDetails(): OrganizationDetails? {
    return loadSavedOrganizationDetails()
  }


  /**
   * The reset block runs only while the refreshed flag is false, and it sets that flag to true so
   * later calls skip it. Registration starts only if the token has not been sent and the user is
   * logged in. It continues in onFcmTokenTask once the Firebase instance-id task completes.
   */
  override fun updateDeviceToken(fcmToken: String?) {
    if(fcmToken == null) return
    if (!dataManager.isFcmTokenRefreshed()) {
      dataManager.setFcmToken(null)
      dataManager.setFcmTokenSentToServer(false)
      dataManager.setFcmTokenRefreshed(true)
    }
    if (
      !dataManager.isFcmTokenSentToServer() &&
      dataManager.getUserLoggedInMode() == AppConstants.AppMode.MODE_LOGGED_IN.type
    ) {
      // Cleared before the new registration, so the stored token is set again only after the
      // server accepts the new one in onDeviceTokenRegistered.
      dataManager.setFcmToken(null)
      dataManager.setFcmTokenSentToServer(false)
      FirebaseInstanceId.getInstance()
        .instanceId
        .addOnCompleteListener { onFcmTokenTask(fcmToken, it) }
    }
  }

  fun postNavigation(message: String?) {
    dispatchAction(NavigateAction(message))
  }

  /**
   * A null id sends an empty JSON object. The response is sent as CreateLeadAction. On error, the
   * message comes from RetrofitException and is null for any other throwable.
   */
  override fun fetchInstalmentDetails(instalmentId: Int?) {
    val data = JsonObject()
    instalmentId?.let { data.addProperty("instalmentId", it) }
    dispatchAction(LoadingAction(true))
    compositeDisposable.add(
      dataManager.createEzCredLead(dataManager.getAccessToken(), data)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe(
          { onLeadCreated(it) },
          { onLeadError(it) }
        )
    )
  }

  /**
   * Runs without a loading indicator. Failures are only logged, and the UI gets no action.
   */
  fun fetchBlockedPackages() {
    compositeDisposable.add(
      dataManager.fetchBlockedPackages(dataManager.getAccessToken())
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe(
          { onBlockedPackagesLoaded(it) },
          { onBlockedPackagesError(it) }
        )
    )
  }

  /**
   * With isDelete true the body is {"deviceType":"android","deviceToken":"abc"}; otherwise only
   * deviceToken is set. Gson stores a null token as JSON null.
   */
  fun buildDeviceTokenBody(token: String?, isDelete: Boolean): JsonObject {
    val jsonObject = JsonObject()
    if (isDelete) jsonObject.addProperty("deviceType", "android")
    jsonObject.addProperty("deviceToken", token)
    return jsonObject
  }

  /**
   * A null or empty token does nothing. Otherwise it leaves the unregistered topics, joins bId and
   * the general topics, then joins topics for the user's role. Example: a non-pro tutor with bId
   * "x" joins tutors, x_tutors, non_pro_tutors, x_non_pro_tutors, and also wl_tutors and
   * wl_non_pro_tutors because "x" is not "clp".
   */
  fun registerDeviceToken(bId: String, token: String?) {
    if (!TextUtils.isEmpty(token)) {
      firebaseMessaging.unsubscribeFromTopic("${bId}_unregistered_user")
      firebaseMessaging.unsubscribeFromTopic("unregistered_user")
      firebaseMessaging.subscribeToTopic(bId)
      firebaseMessaging.subscribeToTopic("valmera_all")
      if (bId != "clp") firebaseMessaging.subscribeToTopic("wl_all")

      if (dataManager.getUserType() == AppConstants.UserType.TUTOR.value) {
        firebaseMessaging.subscribeToTopic("tutors")
        firebaseMessaging.subscribeToTopic("${bId}_tutors")
        if(isProTutor()) {
          firebaseMessaging.subscribeToTopic("pro_tutors")
          firebaseMessaging.subscribeToTopic("${bId}_pro_tutors")
        } else {
          firebaseMessaging.subscribeToTopic("non_pro_tutors")
          firebaseMessaging.subscribeToTopic("${bId}_non_pro_tutors")
        }

        if (bId != "clp") {
          firebaseMessaging.subscribeToTopic("wl_tutors")
          if(isProTutor()) {
            firebaseMessaging.subscribeToTopic("wl_pro_tutors")
          } else {
            firebaseMessaging.subscribeToTopic("wl_non_pro_tutors")
          }
        }
      } else if (dataManager.getUserType() == AppConstants.UserType.STUDENT.value) {
        firebaseMessaging.subscribeToTopic("students")
        firebaseMessaging.subscribeToTopic("${bId}_students")
        if (bId != "clp") {
          firebaseMessaging.subscribeToTopic("wl_students")
        }
      } else if (dataManager.getUserType() == AppConstants.UserType.PARENT.value) {
        firebaseMessaging.subscribeToTopic("parents")
        firebaseMessaging.subscribeToTopic("${bId}_parents")
        if (bId != "clp") {
          firebaseMessaging.subscribeToTopic("wl_parents")
        }
      }

      // The CleverTap instance may be null, in which case its push id is not set.
      cleverTapSingleton.getCleverTapInstance(application)?.pushFcmRegistrationId(token, true)
      token?.let {
        Freshchat.getInstance(application).setPushRegistrationToken(it)
        // Send the token to Intercom
        val intercomPushClient = IntercomPushClient()
        intercomPushClient.sendTokenToIntercom(application, it)
      }
      // The token and the sent flag are stored only when the server accepts the post. A failure is
      // swallowed and leaves isFcmTokenSentToServer false, so updateDeviceToken will try again.
      compositeDisposable.add(
        dataManager.postDeviceUser(dataManager.getAccessToken(), buildDeviceTokenBody(token, true))
          .subscribeOn(schedulerProvider.io())
          .observeOn(schedulerProvider.ui())
          .subscribe(
            { onDeviceTokenRegistered(token, it) },
            { ignoreError(it) }
          )
      )
    }
  }

  /**
   * Leaves bId, the general topic and both plain and bId-prefixed role topics. The wl_ topics are
   * left only when bId is not "clp", matching the join side in registerDeviceToken.
   */
  fun unsubscribeFromTopics(bId: String) {
    firebaseMessaging.unsubscribeFromTopic(bId)
    firebaseMessaging.unsubscribeFromTopic("valmera_all")

    if (bId != "clp") {
      firebaseMessaging.unsubscribeFromTopic("wl_all")
      firebaseMessaging.unsubscribeFromTopic("wl_tutors")
      firebaseMessaging.unsubscribeFromTopic("wl_students")
      firebaseMessaging.unsubscribeFromTopic("wl_parents")
    }
    // With generic
    firebaseMessaging.unsubscribeFromTopic("tutors")
    firebaseMessaging.unsubscribeFromTopic("students")
    firebaseMessaging.unsubscribeFromTopic("parents")

    // With bId
    firebaseMessaging.unsubscribeFromTopic("${bId}_tutors")
    firebaseMessaging.unsubscribeFromTopic("${bId}_students")
    firebaseMessaging.unsubscribeFromTopic("${bId}_parents")
  }

  /**
   * Example body: {"refreshToken":"<stored refresh token>","orgId":12}. The refresh token is read
   * from storage at call time.
   */
  fun buildRefreshBody(): JsonObject {
    val preRefreshToken = dataManager.getRefreshToken()
    val refreshTokenBody = JsonObject()
    refreshTokenBody.addProperty("refreshToken", preRefreshToken)
    refreshTokenBody.addProperty("orgId", getOrgId())
    return refreshTokenBody
  }

  fun getOrgId(): Int {
    return AppInfo.DeviceInfo.getOrgId().toInt()
  }

  fun getDeviceId(): String {
    return AppInfo.DeviceInfo.getDeviceId()
  }

  /**
   * Passed as the onError callback so failed device-token posts do not reach RxJava's global error
   * handler.
   */
  private fun ignoreError(throwable: Throwable) {}

  fun getApplication(): Application {
    return application
  }

  /**
   * On success, onOrgDetailsLoaded caches the details and sends OrgDetailsAction. On failure, the
   * error goes to handleApiError with orgDetailsApiTag, so a token refresh can replay this call.
   */
  override fun fetchOrgDetails() {
    dispatchAction(LoadingAction(true))
    compositeDisposable.add(dataManager.fetchOrgDetails(dataManager.getAccessToken())
      .subscribeOn(schedulerProvider.io())
      .observeOn(schedulerProvider.ui())
      .subscribe({
        onOrgDetailsLoaded(it)
      }, {
        onOrgDetailsError(it)
      })
    )
  }

  /**
   * -1 means no caretaker, and the request then sends null. The original tutorId, including -1, is
   * still passed to both callbacks. That is the value stored on success and put in the retry
   * bundle on failure. Example: 42 sends 42; -1 sends null.
   */
  override fun fetchFeeSettings(tutorId: Int) {
    dispatchAction(LoadingAction(true))
    val token = dataManager.getAccessToken()
    val caretakerId = if (tutorId == -1) null else tutorId
    compositeDisposable.add(dataManager.fetchFeeSettings(token, caretakerId).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe({
      onFeeSettingsLoaded(tutorId, it)
    }, {
      onFeeSettingsError(tutorId, it)
    })
    )
  }

  /**
   * Returns false for anyone who is not a parent. Otherwise it parses the stored children JSON. If
   * there are children and no student is selected (-1), the first child becomes selected, and the
   * method returns true whenever the list is non-empty.
   */
  override fun ensureStudentSelected(): Boolean {
    if (!isParent()) return false
    val listType = StudentListTypeToken().type
    val students: ArrayList<StudentBaseModel>? = Gson().fromJson(dataManager.getChildrenJson(), listType)
    if (!students.isNullOrEmpty() && students.size > 0) {
      if (dataManager.getSelectedStudentId() == -1) {
        dataManager.setSelectedStudentId(students[0].studentId)
      }
      return true
    }
    return false
  }

  /**
   * Builds a new UserBaseModel from stored fields on every call, so changing it does not change
   * what is stored.
   */
  override fun getCurrentUser(): UserBaseModel {
    val user = UserBaseModel()
    user.id = dataManager.getUserId()
    user.name = dataManager.getUserName()
    user.email = dataManager.getUserEmail()
    user.mobile = dataManager.getUserMobile()
    user.type = dataManager.getUserType()
    return user
  }

  override fun isFaculty(): Boolean {
    // A null plan type counts as not faculty.
    return dataManager.getPremiumPlanType()?.let { it == "faculty" } ?: false
  }

  override fun isParent(): Boolean {
    return dataManager.getUserType() == AppConstants.UserType.PARENT.value
  }

  override fun isProTutor(): Boolean {
    // True only when the plan type is exactly "premium"; null gives false.
    return dataManager.getPremiumPlanType()?.let { it == "premium" } ?: false
  }

  override fun isTutor(): Boolean {
    return dataManager.getUserType() == AppConstants.UserType.TUTOR.value
  }

  override fun isStudent(): Boolean {
    return dataManager.getUserType() == AppConstants.UserType.STUDENT.value
  }

  override fun isGuest(): Boolean {
    return dataManager.getUserType() == AppConstants.UserType.GUEST.value
  }

  override fun hasValidPhone(): Boolean =
    ViewUtils.hasValidPhone(dataManager.getOrgId())

  override fun getHelpVideos(): ArrayList<HelpVideoData>? {
    return dataManager.getHelpVideos()
  }

  /**
   * Spreads the varargs into ErrorLogger's own vararg call.
   */
  override fun getPermissionEnums(vararg permissions: String): Array<c_2> {
    return ErrorLogger.getPermissionEnums(*permissions)
  }

  override fun getPermissionEnumsList(vararg permissions: String): List<c_2> {
    return ErrorLogger.getPermissionEnumsList(*permissions)
  }

  fun hasFeatureFlag(flag: String): Boolean {
    return dataManager.hasFeature(flag)
  }

  fun hasWhitelistFlag(flag: String): Boolean {
    return dataManager.isWhitelisted(flag)
  }

  /**
   * Scans the stored children list and returns true on the first studentId that matches.
   */
  fun isStudentOfParent(id: Int): Boolean {
    val listType = StudentListTypeTokenAlt().type
    val students: ArrayList<StudentBaseModel> = Gson().fromJson(dataManager.getChildrenJson(), listType)
    students.forEach {
      if (it.studentId == id) {
        return true
      }
    }
    return false
  }

  /**
   * Disposing cancels every request still running and the socket subscription. RxJava disposes any
   * disposable added to it afterwards right away.
   */
  public override fun onCleared() {
    super.onCleared()
    compositeDisposable.dispose()
  }

  /**
   * Events are read on io and delivered on the main thread. onSocketEvent forwards only
   * GlobalSocketEvent instances.
   */
  fun subscribeToSocketEvents() {
    compositeDisposable.add(
      (application as ValmeraApplication).socketEvents
        .toObservable()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          onSocketEvent(it)
        }
    )
  }

  /**
   * The outcome is only logged. Nothing is sent to the UI and there is no retry.
   */
  fun publishFunnelEvent(data: JsonObject) {
    compositeDisposable.add(
      dataManager.postStoreEvent(dataManager.getAccessToken(), data)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribe(
          { onPublishFunnelSuccess(data, it) },
          { onPublishFunnelFailure(data, it) }
        )
    )
  }

  /**
   * Only students send funnel events. Calls for other user types return without doing anything.
   */
  override fun trackFunnelEvent(
    uiId: Int?,
    event: String?,
    data: String?,
    eventGroup: String?,
    contentType: String?
  ) {
    if (!isStudent()) return

    val eventJson = FunnelEventFactory.createFunnelEvent(
      uiId = uiId,
      event = event,
      data = data,
      eventGroup = eventGroup,
      contentType = contentType
    )
    publishFunnelEvent(eventJson)
  }

  /**
   * Only the access token and its expiry are replaced; the refresh token stays as it was. The
   * failed request is replayed before loading is turned off.
   */
  private fun onLoginTokenReceived(bundle: Bundle?, apiTag: String?, response: AuthTokenModel) {
    dataManager.setAccessToken(response.authToken.token)
    dataManager.setTokenExpiryTime(response.authToken.tokenExpiryTime)
    handleRetry(bundle, apiTag)
    dispatchAction(LoadingAction(false))
  }

  /**
   * Any refresh failure ends the session through logout(true), which shows the logged-out message
   * and sends RestartAction.
   */
  private fun onLoginError(throwable: Throwable) {
    dispatchAction(LoadingAction(false))
    logout(true)
  }

  /**
   * Each list is sent as its own action, and only when it is non-empty. An empty response
   * therefore sends nothing.
   */
  private fun onBlockedPackagesLoaded(response: BlockedPackagesResponseModel) {
    val blockedPackages = response.data.blockedPackages
    if (blockedPackages.isNotEmpty()) {
      dispatchAction(BlockedPackagesAction(blockedPackages))
    }

    val cmsBlockedPackages = response.data.cmsBlockedPackages
    if(ViewUtils.isGreaterThan(cmsBlockedPackages.size, 0) && cmsBlockedPackages.isNotEmpty()) {
      dispatchAction(CmsBlockedPackagesAction(cmsBlockedPackages))
    }
  }

  private fun onBlockedPackagesError(throwable: Throwable) {
    Log.d("TAG", "fetchBlockedPackages: ${throwable.localizedMessage}")
  }

  private fun onLeadCreated(response: CreateLeadResponse?) {
    dispatchAction(LoadingAction(false))
    dispatchAction(CreateLeadAction(response))
  }

  private fun onLeadError(throwable: Throwable) {
    dispatchAction(LoadingAction(false))
    // Uses the server's message when the throwable is a RetrofitException; otherwise the message
    // is null.
    dispatchAction(ShowMessageAction((throwable as? RetrofitException)?.getErrorMessage()))
  }

  /**
   * Marks the token as sent, which stops updateDeviceToken from registering it again.
   */
  private fun onDeviceTokenRegistered(token: String?, response: BaseResponseModel) {
    dataManager.setFcmToken(token)
    dataManager.setFcmTokenSentToServer(true)
  }

  /**
   * A failed or result-less instance-id task ends registration quietly.
   */
  private fun onFcmTokenTask(bId: String, task: Task<InstanceIdResult>) {
    if(!task.isSuccessful) return

    task.result?.let {
      registerDeviceToken(bId, it.token)
    }
  }

  /**
   * The caretakerId parameter is the raw tutorId from fetchFeeSettings, so -1 is stored as is. Tax
   * is saved before the UI gets FeeSettingsAction.
   */
  private fun onFeeSettingsLoaded(caretakerId: Int, settings: FeeSettingsModel) {
    dataManager.setTax(settings.feeSettings.getTax())
    dataManager.setCaretakerTutorId(caretakerId)
    dispatchAction(LoadingAction(false))
    dispatchAction(FeeSettingsAction(settings))
  }

  /**
   * The UI first gets a message and TaxSettingsFailedAction. The id is then put under
   * CARETAKER_TUTOR_ID so handleRetry can re-run the same request after a refresh. handleApiError
   * may also send a ShowErrorAction.
   */
  private fun onFeeSettingsError(caretakerId: Int, throwable: Throwable) {
    dispatchAction(LoadingAction(false))
    dispatchAction(ShowMessageAction(getString(R.string.error_fetching_tax_settings)))
    dispatchAction(TaxSettingsFailedAction())
    val bundle = Bundle()
    bundle.putInt("CARETAKER_TUTOR_ID", caretakerId)
    handleApiError(throwable as? RetrofitException, bundle, feeSettingsApiTag)
  }

  /**
   * Fee settings need the bundle for the id, while org details need none. Example: a bundle with
   * CARETAKER_TUTOR_ID=42 and the fee tag calls fetchFeeSettings(42); a bundle without the key
   * gives getInt's default 0. Any other tag goes to the listener.
   */
  override fun handleRetry(bundle: Bundle?, apiTag: String?) {
    if (bundle != null && apiTag == feeSettingsApiTag) {
      fetchFeeSettings(bundle.getInt("CARETAKER_TUTOR_ID"))
    } else if (apiTag == orgDetailsApiTag) {
      fetchOrgDetails()
    } else {
      listener?.handleRetry(bundle, apiTag)
    }
  }

  /**
   * Null organization details in the response are skipped by saveOrganizationDetails, but
   * OrgDetailsAction is still sent.
   */
  private fun onOrgDetailsLoaded(response: OrgDetailsResponse) {
    dispatchAction(LoadingAction(false))
    saveOrganizationDetails(response.orgDetailsData?.organizationDetails)
    dispatchAction(OrgDetailsAction())
  }

  private fun onOrgDetailsError(throwable: Throwable) {
    dispatchAction(LoadingAction(false))
    handleApiError(throwable as? RetrofitException, null, orgDetailsApiTag)
  }

  /**
   * Null or empty JSON returns null. Anything else is parsed with Gson, which throws on malformed
   * JSON.
   */
  override fun loadSavedOrganizationDetails(): OrganizationDetails? {
    val details = dataManager.getOrganizationDetailsJson()
    return if(details.isNullOrEmpty()) {
      null
    } else {
      val type = OrganizationDetailsTypeToken().type
      Gson().fromJson<OrganizationDetails>(details, type)
    }
  }

  /**
   * Null is ignored. Besides the single flags, the whole object is saved as JSON, which is what
   * loadSavedOrganizationDetails reads back.
   */
  fun saveOrganizationDetails(organizationDetails: OrganizationDetails?) {
    if (organizationDetails == null) return
    dataManager.setIsContentStoreFeature(organizationDetails.isContentStoreFeature)
    dataManager.setIsStoreEnabled(organizationDetails.isStoreEnabled)
    dataManager.setIsGroupStudyEnabled(organizationDetails.isGroupStudyEnabled)
    dataManager.setOrganizationDetailsJson(Gson().toJson(organizationDetails))
    dataManager.setHelpVideos(organizationDetails.helpVideos)
    dataManager.setYoutubeKey(organizationDetails.youtubeKey)
    dataManager.setIsWatermarkActive(organizationDetails.isWatermarkActive)
    dataManager.setIsWebSocketEnabled(organizationDetails.isWebSocketEnabled)
    dataManager.setFacebookAppId(organizationDetails.facebookAppId)
    dataManager.setTotalStudents(organizationDetails.totalStudents)
    dataManager.setOrgCreatedDate(organizationDetails.orgCreatedDate)
    dataManager.setTotalSignedUp(organizationDetails.totalSignedUp)
    dataManager.setTotalStudyMaterial(organizationDetails.totalStudyMaterial)
    dataManager.setAppUsageStartDate(organizationDetails.appUsageStartDate)
    dataManager.setYoutubeHtml(organizationDetails.youtubeHtml)
    dataManager.setUxCamEnabled(organizationDetails.uxCamEnabled)
    dataManager.setRestrictScreenCast(organizationDetails.restrictScreenCast)
    dataManager.setCurrencySymbol(organizationDetails.currencySymbol)
    dataManager.setAppIconUrl(organizationDetails.appIconUrl)
    dataManager.setOrgName(organizationDetails.orgName)
    dataManager.setContactUs(Gson().toJson(organizationDetails.contactUs))
    dataManager.setSendSmsEnabled(organizationDetails.sendSmsEnabled)
    dataManager.setIsNewStoreUI(organizationDetails.isNewStoreUI)
    dataManager.setNewLoader(organizationDetails.newLoader)
    dataManager.setIsWebStoreEnabled(organizationDetails.isWebStoreEnabled)
    dataManager.setWebStoreUrl(organizationDetails.webStoreUrl)
    dataManager.setOrgAppColor(organizationDetails.orgAppColor)
    dataManager.setImgMarketing(organizationDetails.imgMarketing)
    dataManager.setIsDiy(organizationDetails.isDiy)
    dataManager.setIsActiveSubscriber(organizationDetails.isActiveSubscriber)
  }

  /**
   * Null input leaves the stored tokens as they were.
   */
  fun saveTokens(userLoginDetails: UserLoginDetails?) {
    if (userLoginDetails == null) return
    dataManager.setAccessToken(userLoginDetails.token)
    dataManager.setRefreshToken(userLoginDetails.refreshToken)
    dataManager.setTokenExpiryTime(userLoginDetails.tokenExpiryTime)
  }

  /**
   * Sets logged-in mode and puts "+" before the mobile number, so "15550100" is stored as
   * "+15550100". The settings and organization fields are saved only when userSettings is present.
   */
  fun saveLoggedInUser(userLoginDetails: UserLoginDetails?) {
    if (userLoginDetails == null) return
    dataManager.setUserLoggedInMode(AppConstants.AppMode.MODE_LOGGED_IN)
    dataManager.setUserId(userLoginDetails.user.id)
    dataManager.setUserName(userLoginDetails.user.name)
    dataManager.setUserEmail(userLoginDetails.user.email)
    dataManager.setUserMobile("+" + userLoginDetails.user.mobile)
    dataManager.setUserImageUrl(userLoginDetails.user.imageUrl)
    dataManager.setUserDob(userLoginDetails.user.dob)
    dataManager.setUserBio(userLoginDetails.user.bio)
    dataManager.setUserType(userLoginDetails.user.type)
    dataManager.setUserCreatedDate(userLoginDetails.userCreatedDate)
    if(userLoginDetails.userSettings != null){
      dataManager.setSmsSetting(userLoginDetails.userSettings.sms)
      dataManager.setEmailSetting(userLoginDetails.userSettings.emails)
      dataManager.setNotificationSetting(userLoginDetails.userSettings.notifications)
      dataManager.setIsContentStoreFeature(userLoginDetails.organizationDetails.isContentStoreFeature)
      dataManager.setIsStoreEnabled(userLoginDetails.organizationDetails.isStoreEnabled)
      dataManager.setIsGroupStudyEnabled(userLoginDetails.organizationDetails.isGroupStudyEnabled)
      dataManager.setOrganizationDetailsJson(Gson().toJson(userLoginDetails.organizationDetails))
      dataManager.setYoutubeKey(userLoginDetails.organizationDetails.youtubeKey)
      dataManager.setIsWatermarkActive(userLoginDetails.organizationDetails.isWatermarkActive)
      dataManager.setFacebookAppId(userLoginDetails.organizationDetails.facebookAppId)
    }
  }

  /**
   * Help videos and the YouTube key are saved only when organization details come with the guest
   * login.
   */
  fun saveGuestLoginDetails(guestLoginDetails: GuestLoginDetails?) {
    if (guestLoginDetails == null) return
    dataManager.setGuestId(guestLoginDetails.guestId)
    if (guestLoginDetails.organizationDetails != null) {
      dataManager.setHelpVideos(guestLoginDetails.organizationDetails.helpVideos)
      dataManager.setYoutubeKey(guestLoginDetails.organizationDetails.youtubeKey)
    }
  }

  /**
   * Gson writes the upgrade model as JSON, and a null model is stored as the string "null".
   */
  fun saveTutorLoginDetails(tutorLoginDetails: TutorLoginDetails?) {
    if (tutorLoginDetails == null) return
    dataManager.setTutorId(tutorLoginDetails.tutorId)
    dataManager.setPremiumExpiry(tutorLoginDetails.premiumExpiry)
    dataManager.setPremiumStatus(tutorLoginDetails.premiumStatus)
    dataManager.setPremiumType(tutorLoginDetails.premiumType)
    val upgradeString = Gson().toJson(tutorLoginDetails.upgradeToProModel)
    dataManager.setUpgradeToProModel(upgradeString)
    if (tutorLoginDetails.organizationDetails != null) {
      dataManager.setHelpVideos(tutorLoginDetails.organizationDetails.helpVideos)
      dataManager.setYoutubeKey(tutorLoginDetails.organizationDetails.youtubeKey)
    }
  }

  /**
   * The children JSON is written first because isStudentOfParent reads it. A previous selection
   * that is still one of the children is kept; otherwise the first child is selected, and an empty
   * list sets -1. Example: selected 7 with children [3, 7] stays 7; with [3, 5] it becomes 3.
   */
  fun saveParentLoginDetails(parentLoginDetails: ParentLoginDetails?) {
    parentLoginDetails?.let {
      dataManager.setParentId(parentLoginDetails.parentId)
      dataManager.setChildrenJson(Gson().toJson(parentLoginDetails.children))

      if (it.children.isNotEmpty()) {
        if (dataManager.getSelectedStudentId() != -1) {
          if (isStudentOfParent(dataManager.getSelectedStudentId())) {
            dataManager.setSelectedStudentId(dataManager.getSelectedStudentId())
            return
          }
        }
        dataManager.setSelectedStudentId(parentLoginDetails.children[0].studentId)
      } else {
        dataManager.setSelectedStudentId(-1)
      }
    }
  }

  /**
   * Null input is ignored. The parents list is stored as JSON.
   */
  fun saveStudentLoginDetails(studentLoginDetails: StudentLoginDetails?) {
    studentLoginDetails?.let {
      dataManager.setStudentId(studentLoginDetails.studentId)
      val parents = studentLoginDetails.parents
      dataManager.setParentsJson(Gson().toJson(parents))
    }
  }

  /**
   * Always passes wipeStudent as true, so every logout through this path sends RestartAction.
   */
  override fun logout(showMessage: Boolean) {
    performLogout(showMessage, true)
  }

  /**
   * Any exception from the resource lookup gives "", so callers never get a null or a thrown
   * error.
   */
  fun getString(id: Int): String {
    return try {
      application.getString(id)
    } catch (e: Exception) {
      ""
    }
  }

  /**
   * Other BaseSocketEvent types are dropped without notice.
   */
  private fun onSocketEvent(event: BaseSocketEvent) {
    if (event is GlobalSocketEvent) {
      dispatchAction(SocketEventAction(event))
    }
  }

  /**
   * The success and failure callbacks only log the event JSON through Timber at error level.
   */
  private fun onPublishFunnelSuccess(event: JsonObject, body: BaseResponseModel) {
    Timber.e("publishFunnelEvent Success: $event")
  }

  private fun onPublishFunnelFailure(event: JsonObject, throwable: Throwable) {
    Timber.e("publishFunnelEvent Failure: $event")
  }

}
