/*
 * Drives the login screen's network work: loading org settings, checking for a forced update,
 * guest login and the Truecaller verify-then-login flow. Each request is an Rx chain that runs on
 * the io scheduler, is observed on the ui scheduler and is added to compositeDisposable, and its
 * outcome is posted to one of four LiveData fields wrapped in Resource or ValueEvent. Saving login
 * details, tracking and API error handling are all handed to the injected AccountViewModel. The
 * Truecaller flow runs checkTruecallerUser, then onTruecallerUserChecked, and sometimes a second
 * call through loginWithTruecaller. Every step of that flow reports through loginResultLiveData.
 */
package app.auth.login

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.login_signup_otp.GuestLoginDetails
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.common.loginV2.RegistrationData
import co.khal.huvon.R
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.truecaller.android.sdk.TrueProfile
import app.data.DataManager
import app.account.viewmodel.AccountViewModel
import app.account.viewmodel.ErrorHandler
import app.account.viewmodel.Resource
import app.utils.ViewUtils
import app.utils.AppConstants
import app.client.core.utils.PhoneUtil
import app.client.core.utils.event.ValueEvent
import app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * ErrorHandler is implemented by delegation to base, and several of its members are also
 * overridden below to forward to base explicitly, so either way the call reaches the same
 * AccountViewModel.
 */
class LoginViewModel @Inject constructor(
    val dataManager: DataManager,
    val compositeDisposable: CompositeDisposable,
    val schedulerProvider: SchedulerProvider,
    val phoneUtil: PhoneUtil,
    val base: AccountViewModel,
) : ViewModel(), ErrorHandler by base {

    /**
     * Kotlin runs initializers in declaration order, so this block runs before the LiveData
     * properties declared below it have been assigned.
     */
    init {
        base.setListener(this)
    }

    /**
     * Each LiveData is mutable only inside this class; observers get the read-only views returned
     * by the getters further down.
     */
    private val loginDetailsLiveData = MutableLiveData<Resource<UserLoginDetails>>()
    private val orgSettingsLiveData = MutableLiveData<Resource<OrgSettingsResponse>>()
    private var forceUpdateLiveData = MutableLiveData<ValueEvent<ForceUpdateModel.ForceUpdate>>()
    /**
     * Shared by checkTruecallerUser, loginWithTruecaller and their callbacks, so a later post from
     * one path replaces whatever an earlier path posted.
     */
    private val loginResultLiveData = MutableLiveData<Resource<GuestLoginState>>()

    override fun isParent(): Boolean {
        return base.isParent()
    }

    override fun hasValidPhone(): Boolean {
        return base.hasValidPhone()
    }

    override fun isStudent(): Boolean {
        return base.isStudent()
    }

    override fun isTutor(): Boolean {
        return base.isTutor()
    }

    override fun trackFunnelEvent(step: Int?, source: String?, medium: String?, campaign: String?, buttonText: String?) {
        base.trackFunnelEvent(step, source, medium, campaign, buttonText)
    }

    override fun handleApiError(retrofitException: RetrofitException?, errorTitle: Bundle?, buttonText: String?) {
        base.handleApiError(retrofitException, errorTitle, buttonText)
    }

    override fun handleRetry(errorTitle: Bundle?, buttonText: String?) {
        base.handleRetry(errorTitle, buttonText)
    }

    /**
     * Despite its name this forwards to base.retryOnUnauthorized rather than handleApiError; the
     * force-update failure path uses it.
     */
    fun handleApiErrorWithLog(retrofitException: RetrofitException?, errorTitle: Bundle?, buttonText: String?) {
        base.retryOnUnauthorized(retrofitException, errorTitle, buttonText)
    }

    fun getLoginDetailsLiveData(): LiveData<Resource<UserLoginDetails>> = loginDetailsLiveData
    fun getOrgSettingsLiveData(): LiveData<Resource<OrgSettingsResponse>> = orgSettingsLiveData
    fun getForceUpdateLiveData(): LiveData<ValueEvent<ForceUpdateModel.ForceUpdate>> = forceUpdateLiveData
    fun getLoginResultLiveData(): LiveData<Resource<GuestLoginState>> = loginResultLiveData

    /**
     * Read from dataManager on every access, so it reflects whatever onOrgSettingsResponse last
     * stored.
     */
    val orgSettings: OrgSettingsResponse? get() = dataManager.getOrgSettings()

    fun saveTutorDetails(loginRes: TutorLoginDetails) {
        base.saveTutorLoginDetails(loginRes)
    }

    fun saveStudentDetails(loginRes: StudentLoginDetails) {
        base.saveStudentLoginDetails(loginRes)
    }

    fun saveParentDetails(loginRes: ParentLoginDetails) {
        base.saveParentLoginDetails(loginRes)
    }

    fun saveLoginDetails(loginRes: UserLoginDetails) {
        base.saveLoggedInUser(loginRes)
    }

    fun saveGuestDetails(loginRes: GuestLoginDetails) {
        base.saveGuestLoginDetails(loginRes)
    }

    /**
     * Stores only the tokens from the response through base.saveTokens; saveLoginDetails stores
     * the user record.
     */
    fun saveUserDetails(response: UserLoginDetails) {
        base.saveTokens(response)
    }

    /**
     * Logged in only when the stored mode equals the MODE_LOGGED_IN type value; any other mode
     * gives false.
     */
    fun isLoggedIn() = dataManager.userLoggedInMode == AppConstants.AppMode.MODE_LOGGED_IN.type

    /**
     * The default arguments are read from base at call time, with orgCode defaulting to the device
     * id. Loading is posted before the request starts, so observers see it ahead of the success or
     * error.
     */
    fun loadOrgSettings(countryCode: String, timeZone: String, orgId: Int = base.getOrgId(), orgCode: String = base.getDeviceId()) {
        orgSettingsLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.fetchOrgSettingsLogin(countryCode, timeZone, orgId, orgCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onOrgSettingsResponse(it) }, { onOrgSettingsError(it) })
        )
    }

    /**
     * Stores the settings in dataManager before posting success, so the orgSettings getter already
     * returns them when observers react.
     */
    private fun onOrgSettingsResponse(list: OrgSettingsResponse) {
        dataManager.orgSettings = list
        orgSettingsLiveData.postValue(Resource.success(list))
    }

    private fun onOrgSettingsError(throwable: Throwable) {
        // The throwable is ignored; observers always get the same generic error message.
        orgSettingsLiveData.postValue(Resource.error(Error(ValmeraApplication.getInstance().getString(R.string.error_occured))))
    }

    /**
     * guestToken is added only when dataManager holds one. A null profile is written by Gson as a
     * JSON null, and a null fingerprint is also added as a JSON null.
     */
    fun buildTruecallerLoginRequest(loginType: Int, profile: TrueProfile?, fingerPrint: String?): JsonObject = JsonObject().apply {
        addProperty("type", loginType)
        add("trueCallerProfile", Gson().toJsonTree(profile))
        addProperty("fingerprintId", fingerPrint)
        dataManager.guestToken?.let {
            addProperty("guestToken", it)
        }
    }

    /**
     * No loading state is posted here; on the Truecaller path it was already posted by
     * checkTruecallerUser. The response is handled by onOtpLoginResponse and onOtpLoginError.
     */
    fun loginWithTruecaller(type: Int, profile: TrueProfile?, fingerPrint: String?) {
        compositeDisposable.add(
            dataManager.registerUser(buildTruecallerLoginRequest(type, profile, fingerPrint))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onOtpLoginResponse(it) }, { onOtpLoginError(it) })
        )
    }

    /**
     * No loading state is posted. Success posts a ValueEvent with true and the model's
     * forceUpdate; failure posts false with null.
     */
    fun checkForceUpdate(orgCode: String?, versionName: String?) {
        compositeDisposable.add(dataManager.fetchForceUpdate(orgCode, versionName)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onForceUpdateResponse(it) }, { onForceUpdateError(orgCode, versionName, it) }))
    }

    /**
     * A failure inside the post is caught and only printed, so observers may receive nothing.
     */
    private fun onForceUpdateResponse(forceUpdateModel: ForceUpdateModel) {
        try {
            forceUpdateLiveData.postValue(ValueEvent(true, forceUpdateModel.forceUpdate))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The Bundle carries the org code and version name under fixed keys so the error handler can
     * repeat the request. A throwable that is not a RetrofitException becomes null here.
     */
    private fun onForceUpdateError(orgCode: String?, versionName: String?, throwable: Throwable) {
        val errorTitle = Bundle().apply {
            putString("PARAM_ORG_CODE", orgCode)
            putString("PARAM_VERSION_NAME", versionName)
        }
        val retrofitException = throwable as? RetrofitException

        // Observers get the false event before the error is handed on to base.
        forceUpdateLiveData.postValue(ValueEvent(false, null))
        handleApiErrorWithLog(retrofitException, errorTitle, "API_FORCE_UPDATE")
    }

    /**
     * When parsing fails, a navigation message is posted through base and loginResultLiveData is
     * left unchanged, so observers still see the last posted state.
     */
    private fun onOtpLoginResponse(jsonObject: JsonObject) {
        val loginDetails = UserLoginDetails.parseUserDetailsV2(jsonObject)
        if (loginDetails == null) {
            base.postNavigation(ValmeraApplication.context.getString(R.string.error_logging_in))
            return
        }
        // The general record and the tokens are saved first; a type-specific save follows only for
        // tutor, student or parent users. The casts rely on the parser returning the subclass that
        // matches the user type.
        saveLoginDetails(loginDetails)
        saveUserDetails(loginDetails)
        when (loginDetails.getUser().type) {
            AppConstants.UserType.TUTOR.value -> saveTutorDetails(loginDetails as TutorLoginDetails)
            AppConstants.UserType.STUDENT.value -> saveStudentDetails(loginDetails as StudentLoginDetails)
            AppConstants.UserType.PARENT.value -> saveParentDetails(loginDetails as ParentLoginDetails)
        }
        loginResultLiveData.postValue(Resource.success(GuestLoginState.LoginSuccess(loginDetails.token)))
    }

    private fun onOtpLoginError(throwable: Throwable) {
        val retrofitException = throwable as? RetrofitException
        // The error Resource is posted before the message or handler runs, so the screen leaves
        // its loading state in both branches.
        loginResultLiveData.postValue(Resource.error(null))
        // A 400 flagged as an invalid OTP is shown as an invalid-OTP message. Every other failure,
        // including a null `retrofitException` from a non-Retrofit throwable, goes to the shared
        // API error handling.
        if (retrofitException != null && retrofitException.getStatusCode() == 400 && retrofitException.isOtpInvalid) {
            base.dispatchAction(AccountViewModel.Companion.Action.ShowMessageAction(ValmeraApplication.context.getString(R.string.invalid_otp_try_again)))
        } else {
            handleApiError(retrofitException, null, null)
        }
    }

    /**
     * verificationOption is sent under the orgId key. Unlike the login request, no type or
     * guestToken is added.
     */
    fun buildTruecallerProfileRequest(profile: TrueProfile?, verificationOption: Int, fingerPrint: String?): JsonObject = JsonObject().apply {
        add("trueCallerProfile", Gson().toJsonTree(profile))
        addProperty("orgId", verificationOption)
        addProperty("fingerprintId", fingerPrint)
    }

    /**
     * Posts loading and returns the same loginResultLiveData that getLoginResultLiveData exposes,
     * so callers can observe either one.
     */
    fun checkTruecallerUser(type: Int, verificationOption: Int, fingerPrint: String, profile: TrueProfile): LiveData<Resource<GuestLoginState>> {
        loginResultLiveData.postValue(Resource.loading())

        // Built only when first needed, from the Truecaller profile and the stored org settings
        val registrationData = lazy {
            // splitPhoneNumber returns a pair, and its second element is kept as the mobile
            // number.
            val mobile = phoneUtil.splitPhoneNumber(profile.phoneNumber, profile.countryCode).second
            // Every YesNo flag falls back to NO when the org settings or the field are missing,
            // and isStudentFromResDomain is always NO.
            RegistrationData(
                mobile = mobile,
                isEmailRequired = orgSettings?.data?.isEmailRequired ?: AppConstants.YesNo.NO.value,
                isParentLoginAvailable = orgSettings?.data?.isParentLoginAvailable ?: AppConstants.YesNo.NO.value,
                enableCallRetry = orgSettings?.data?.isRetryViaCallEnabled ?: AppConstants.YesNo.NO.value,
                isMobileVerificationRequired = orgSettings?.data?.isMobileVerificationRequired ?: AppConstants.YesNo.NO.value,
                isStudentFromResDomain = AppConstants.YesNo.NO.value,
                truecallerProfile = profile,
                prefillCountry = orgSettings?.data?.countryCode,
                registrationType = type,
            )
        }

        compositeDisposable.add(
            dataManager.verifyUserAsync(buildTruecallerProfileRequest(profile, verificationOption, fingerPrint))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onTruecallerUserChecked(profile, fingerPrint, registrationData, it) }, { onRegistrationCheckError(registrationData, it) })
        )

        return loginResultLiveData
    }

    /**
     * A parsed user or country list is attached to registrationData, which forces the lazy value
     * to be created. Whichever state is posted later then carries these server values.
     */
    private fun onTruecallerUserChecked(profile: TrueProfile, fingerPrint: String, registrationData: Lazy<RegistrationData>, jsonData: JsonObject) {
        val userData = UserLoginDetails.parseUser(jsonData)?.apply {
            registrationData.value.user = this
        }
        UserLoginDetails.parseCountryList(jsonData)?.apply {
            registrationData.value.countryResponse = this
        }

        when {
            // Only a user that exists and has signed up is logged in directly. An existing user
            // who has not signed up either goes through a second login call or is sent to
            // registration. A missing or unparsed user always goes to registration.
            userData?.exists == AppConstants.YesNo.YES.value -> {
                when {
                    ViewUtils.isYes(userData.signedUp) -> {
                        // The same save order as onOtpLoginResponse: general record, then tokens,
                        // then the type-specific details.
                        val loginDetails = UserLoginDetails.parseUserDetailsV2(jsonData)
                            .apply {
                                saveLoginDetails(this)
                                saveUserDetails(this)

                                when (this.getUser().type) {
                                    AppConstants.UserType.TUTOR.value -> saveTutorDetails(this as TutorLoginDetails)
                                    AppConstants.UserType.STUDENT.value -> saveStudentDetails(this as StudentLoginDetails)
                                    AppConstants.UserType.PARENT.value -> saveParentDetails(this as ParentLoginDetails)
                                }
                            }

                        loginResultLiveData.postValue(Resource.success(GuestLoginState.LoginSuccess(loginDetails.token)))
                    }
                    // For example, if isEmailRequired is NO, an existing user with no email still
                    // logs in through registerUser. If it is YES and the email is empty, the next
                    // branch shows registration instead.
                    ViewUtils.isNo(orgSettings?.data?.isEmailRequired) || ViewUtils.isNotEmpty(userData.email) -> {
                        // The user's own type from the response is sent as the login type, not the
                        // type passed to checkTruecallerUser.
                        loginWithTruecaller(userData.type, profile, fingerPrint)
                    }
                    else -> {
                        loginResultLiveData.postValue(Resource.success(GuestLoginState.RegistrationDataState(registrationData.value)))
                    }
                }
            }
            else -> {
                loginResultLiveData.postValue(Resource.success(GuestLoginState.RegistrationDataState(registrationData.value)))
            }
        }
    }

    /**
     * A 404 is treated as an unknown user and leads to registration, which is reported as a
     * success. Every other failure, including a throwable that is not a RetrofitException, posts
     * an error and goes to the shared handler.
     */
    private fun onRegistrationCheckError(registrationData: Lazy<RegistrationData>, throwable: Throwable) {
        val retrofitException = throwable as? RetrofitException
        when {
            retrofitException?.getStatusCode() == 404 -> {
                loginResultLiveData.postValue(Resource.success(GuestLoginState.RegistrationDataState(registrationData.value)))
            }
            else -> {
                loginResultLiveData.postValue(Resource.error(null))
                handleApiError(retrofitException, null, null)
            }
        }
    }

    /**
     * Guest login sends verificationOption as orgId and reports through loginDetailsLiveData, not
     * loginResultLiveData.
     */
    fun loadOrgDetails(verificationOption: Int) {
        loginDetailsLiveData.postValue(Resource.loading())

        val jsonObject = JsonObject().apply {
            addProperty("orgId", verificationOption)
        }

        compositeDisposable.add(
            dataManager.guestLogin(jsonObject)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onLoginDetailsParsed(it) }, { onLoginError(it) })
        )
    }

    /**
     * A null parse result posts the generic error and saves nothing.
     */
    private fun onLoginDetailsParsed(jsonData: JsonObject) {
        val data = UserLoginDetails.parseUserDetailsV2(jsonData)

        if (data == null) {
            loginDetailsLiveData.postValue(Resource.error(Error(ValmeraApplication.getInstance().getString(R.string.error_occured))))
            return
        }

        saveLoginDetails(data)
        saveUserDetails(data)

        // Only guest users get the extra type-specific save on this path; tutor, student and
        // parent users are not given their type-specific save here.
        if (data.getUser().type == AppConstants.UserType.GUEST.value) {
            saveGuestDetails(data as GuestLoginDetails)
        }

        loginDetailsLiveData.postValue(Resource.success(data))
    }

    private fun onLoginError(throwable: Throwable) {
        loginDetailsLiveData.postValue(Resource.error(Error(ValmeraApplication.getInstance().getString(R.string.error_occured))))
    }

    /**
     * Unsubscribes from two topics: the fixed unregistered topic and an org-prefixed copy, which
     * gives abc_unregistered_user for orgCode abc.
     */
    fun unsubscribeFromTopics(orgCode: String) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("unregistered_user")
        FirebaseMessaging.getInstance().unsubscribeFromTopic(orgCode + "_unregistered_user")
    }

    companion object
}
