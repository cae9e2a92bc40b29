/*
 * Runs the OTP login and sign-up flow: it sends or resends an OTP, verifies it, and then logs the
 * user in, asks for more registration data, or registers the user. Each DataManager call is an Rx
 * stream that runs on the io scheduler and is observed on the ui scheduler. send and resend report
 * into otpResponse, and the non-guest verify and register paths report into loginResult.
 * Persisting login details and ErrorHandler behaviour both go through the shared AccountViewModel,
 * while guest sessions hand verification to LoginViewModel. fetchOrgSettings loads organisation
 * settings separately and stores their date and time formats.
 */
package app.auth.login

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.login_signup_otp.GenerateOtp
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.common.loginV2.RegistrationData
import co.khal.huvon.R

import app.data.DataManager
import app.data.remote.resource.ApiResource
import app.data.remote.util.ApiResponseUtils
import app.account.viewmodel.AccountViewModel
import app.account.viewmodel.ErrorHandler
import app.account.viewmodel.LoginViewModel
import app.account.viewmodel.Resource
import app.wellenia.util.hasText
import app.auth.util.isNullOrZero
import dashboard.common.isTrue
import app.utils.AppConstants.AppMode
import app.utils.AppConstants.UserType
import app.utils.AppConstants.YesNo
import app.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable
import com.google.gson.JsonObject
import javax.inject.Inject

/**
 * The class implements ErrorHandler by delegating to base, yet the overrides below also forward to
 * the same object explicitly. Constructor parameters are copied into private fields so that later
 * methods can use them.
 */
class GuestLoginViewModel @Inject constructor(
    compositeDisposable: CompositeDisposable,
    schedulerProvider: SchedulerProvider,
    base: AccountViewModel,
    application: Application,
    dataManager: DataManager,
    private val guestLoginViewModel: LoginViewModel,
) : ViewModel(), ErrorHandler by base  {
    /**
     * Collects the Rx subscriptions started by sendOtp, resendOtp, verifyOtp and loginWithOtp.
     */
    private val disposables: CompositeDisposable = compositeDisposable
    private val schedulerProvider: SchedulerProvider = schedulerProvider
    private val baseView: AccountViewModel = base
    private val application: Application = application
    private val dataManager: DataManager = dataManager
    /**
     * Stays null until setOtpHash is called, and createOtpRequest leaves the otpHash key out while
     * it is null.
     */
    private var otpHash: String? = null

    init {
        // Registers this view model as the listener of the shared AccountViewModel as soon as it
        // is constructed.
        baseView.setListener(this)
    }

    /**
     * One holder is shared by send and resend, so a resend's loading, success or error state
     * overwrites the earlier send outcome.
     */
    private val otpResponse = MutableLiveData<Resource<GenerateOtpResponse>>()
    /**
     * The non-guest branch of verifyOtp and loginWithOtp both post here, so observers see a
     * verify-then-register sequence as one stream of states.
     */
    private val loginResult = MutableLiveData<Resource<GuestLoginState>>()

    fun getDataManager(): DataManager {
        return dataManager
    }

    fun isLoggedIn(): Boolean {
        // Logged in means the stored user mode equals the MODE_LOGGED_IN type value; every other
        // stored mode counts as not logged in.
        return dataManager.userLoggedInMode == AppMode.MODE_LOGGED_IN.type
    }

    fun saveUserDetails(loginDetails: UserLoginDetails?) {
        baseView.saveTokens(loginDetails)
    }

    fun saveTutorDetails(loginDetails: TutorLoginDetails?) {
        baseView.saveTutorLoginDetails(loginDetails)
    }

    fun saveStudentDetails(loginDetails: StudentLoginDetails?) {
        baseView.saveStudentLoginDetails(loginDetails)
    }

    fun saveParentDetails(loginDetails: ParentLoginDetails?) {
        baseView.saveParentLoginDetails(loginDetails)
    }

    /**
     * Successful logins call saveLoginDetails, then saveUserDetails (tokens), then the
     * role-specific save method.
     */
    fun saveLoginDetails(loginDetails: UserLoginDetails?) {
        baseView.saveLoggedInUser(loginDetails)
    }

    fun getBaseView(): AccountViewModel {
        return baseView
    }

    /**
     * The hash is included in every later send or resend request until it is replaced, or set to
     * null to drop it.
     */
    fun setOtpHash(hash: String?) {
        otpHash = hash
    }

    fun getCachedOrgSettings(): OrgSettingsResponse? {
        return dataManager.orgSettings
    }


    /**
     * These ErrorHandler overrides forward to the AccountViewModel calls of the same names.
     */
    override fun isInternetAvailable(): Boolean = baseView.isInternetAvailable()

    /**
     * Callers below pass null here whenever the throwable is not a RetrofitException.
     */
    override fun handleApiError(retrofitException: RetrofitException?, args: Bundle?, requestCode: String?) {
        baseView.handleApiError(retrofitException, args, requestCode)
    }

    override fun isStudent(): Boolean = baseView.isStudent()

    override fun handleRetry(args: Bundle?, requestCode: String?) {
        baseView.handleRetry(args, requestCode)
    }

    override fun isGuest(): Boolean {
        return baseView.isGuest()
    }

    override fun trackFunnelEvent(dialogType: Int?, title: String?, message: String?, positiveButtonText: String?, negativeButtonText: String?) {
        baseView.trackFunnelEvent(dialogType,title,message,positiveButtonText,negativeButtonText)
    }

    /**
     * The type is 0 for a mobile number and 1 for an email address. Because retry is false,
     * createOtpRequest adds no retryVoice key and isVoice has no effect here. The country code
     * comes from the cached org settings and is empty when none are cached.
     */
    fun sendOtp(
        enteredMobileNumberOrEmail: String,
        orgId: Int,
        type: Int,
        isVoice: Boolean,
        eventType: String,
    ) {
        val countryCode = dataManager.orgSettings?.data?.countryISO ?: ""
        // Loading is posted before subscribing, so observers see it before any success or error
        // state.
        otpResponse.postValue(Resource.loading(null))
        disposables.add(
            dataManager.generateOtp(
                createOtpRequest(
                    enteredMobileNumberOrEmail,
                    countryCode,
                    orgId,
                    type,
                    false,
                    isVoice,
                    otpHash,
                    eventType
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response: GenerateOtp ->
                        otpResponse.postValue(Resource.success(response.data))
                    }
                ) { throwable: Throwable? ->
                    otpResponse.postValue(Resource.error(null))
                    // A non-Retrofit throwable is cast to null here, so handleApiError receives null
                    // and only the error Resource tells the UI something failed.
                    handleApiError(throwable as? RetrofitException, null, null)
                }
        )
    }


    /**
     * This works like sendOtp but calls retryOtp with retry set to true, so the request carries
     * retryVoice equal to isVoice.
     */
    fun resendOtp(
        enteredMobileNumberOrEmail: String,
        orgId: Int,
        type: Int,
        isVoice: Boolean,
        eventType: String?,
    ) {
        val countryCode = dataManager.orgSettings?.data?.countryISO ?: ""
        otpResponse.postValue(Resource.loading(null))
        disposables.add(
            dataManager.retryOtp(
                createOtpRequest(
                    enteredMobileNumberOrEmail,
                    countryCode,
                    orgId,
                    type,
                    true,
                    isVoice,
                    otpHash,
                    eventType
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response: GenerateOtp ->
                        otpResponse.postValue(Resource.success(response.data))
                    }
                ) { throwable: Throwable? ->
                    otpResponse.postValue(Resource.error(null))
                    // A failed resend first posts the error state and then passes any Retrofit
                    // failure to the shared error handling.
                    handleApiError(throwable as? RetrofitException, null, null)
                }
        )
    }

    /**
     * Builds the send or resend body. For example, type 1, orgId 5, retry true, voice false and a
     * null hash give email, viaEmail 1, retryVoice false, orgId 5 and eventType. A type other than
     * 0 or 1 adds no contact fields at all.
     */
    private fun createOtpRequest(
        enteredMobileNumberOrEmail: String?,
        countryCode: String?,
        orgId: Int,
        type: Int,
        retry: Boolean,
        voice: Boolean,
        otpHash: String?,
        eventType: String?,
    ): JsonObject {
        val jsonObject = JsonObject()
        when (type) {
            0 -> {
                jsonObject.addProperty("countryExt", countryCode)
                jsonObject.addProperty("mobile", enteredMobileNumberOrEmail)
                jsonObject.addProperty("viaSms", 1)
            }
            1 -> {
                jsonObject.addProperty("email", enteredMobileNumberOrEmail)
                jsonObject.addProperty("viaEmail", 1)
            }
        }
        // retryVoice is only sent on resends, where it selects a voice call over a text.
        if (retry) {
            jsonObject.addProperty("retryVoice", voice)
        }
        jsonObject.addProperty("orgId", orgId)
        jsonObject.addProperty("eventType", eventType)
        if (otpHash != null) {
            jsonObject.addProperty("otpHash", otpHash)
        }
        return jsonObject
    }

    /**
     * Guest sessions return the LiveData from LoginViewModel.verifyUser rather than loginResult.
     * getCachedOrgSettings is passed as a function reference so the settings are read when
     * verifyUser needs them. Other sessions return the shared loginResult.
     */
    fun verifyOtp(
        enteredMobileNumberOrEmail: String,
        otp: String,
        type: Int,
        sessionId: Long,
        orgId: Int,
        fingerPrint: String,
    ): LiveData<Resource<GuestLoginState>> {
        if (isGuest()) {
            return guestLoginViewModel.verifyUser(
                enteredMobileNumberOrEmail,
                otp,
                type,
                sessionId,
                orgId,
                fingerPrint,
                this@GuestLoginViewModel::getCachedOrgSettings
            )
        } else {
            // Loading is posted here only on the non-guest path. loginWithOtp posts no loading
            // state of its own, so observers stay in this state until registration finishes.
            loginResult.postValue(Resource.loading(null))

            // The object is built once, on first access, from the org settings cached at that
            // moment, and missing flags default to YesNo.NO. The success handler sets user and
            // countryResponse on this same instance before any RegistrationDataState posts it.
            val registrationData = lazy {
                RegistrationData(
                    enteredMobileNumberOrEmail,
                    otp,
                    sessionId,
                    getCachedOrgSettings()?.data?.isEmailRequired ?: YesNo.NO.value,
                    getCachedOrgSettings()?.data?.isParentLoginAvailable
                        ?: YesNo.NO.value,
                    type,
                    getCachedOrgSettings()?.data?.isRetryViaCallEnabled
                        ?: YesNo.NO.value,
                    getCachedOrgSettings()?.data?.isMobileVerificationRequired
                        ?: YesNo.NO.value,
                    YesNo.NO.value,
                    null,
                    countryCode = getCachedOrgSettings()?.data?.countryCode
                )
            }
            disposables.add(
                dataManager.verifyUserAsync(createVerifyOtpRequest(enteredMobileNumberOrEmail, otp, type, sessionId, orgId, fingerPrint))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ response: JsonObject ->
                        val user: UserBaseModel? = UserLoginDetails.parseUser(response)
                        // The parsed user is attached only when parsing returns one, otherwise the
                        // registration data keeps a null user.
                        user?.let {
                            registrationData.value.user = it
                        }
                        UserLoginDetails.parseCountryList(response)?.let {
                            registrationData.value.countryResponse = it
                        }

                        // Branches: if the user exists and has signed up, details are saved and
                        // LoginSuccess is posted with the token. If the user exists but has not
                        // signed up, the email check below decides between the registration form
                        // and direct registration. If the user is missing or exists is not YES,
                        // registration data is posted.
                        if (user != null && user.exists == YesNo.YES.value) {
                            if (user.signedUp.isTrue()) {
                                val loginDetails = UserLoginDetails.parseUserDetailsV2(response)
                                saveLoginDetails(loginDetails)
                                saveUserDetails(loginDetails)
                                // Each cast assumes parseUserDetailsV2 returned the subclass
                                // matching user.type, otherwise a ClassCastException is thrown
                                // inside the success handler. Types other than tutor, student and
                                // parent get no role-specific save.
                                if (loginDetails.user.type == UserType.TUTOR.value) {
                                    saveTutorDetails(loginDetails as TutorLoginDetails)
                                } else if (loginDetails.user.type == UserType.STUDENT.value) {
                                    saveStudentDetails(loginDetails as StudentLoginDetails)
                                } else if (loginDetails.user.type == UserType.PARENT.value) {
                                    saveParentDetails(loginDetails as ParentLoginDetails)
                                }
                                loginResult.postValue(Resource.success(GuestLoginState.LoginSuccess(loginDetails.token)))
                            } else {
                                // Registration data is requested when the org's cached
                                // isEmailRequired passes the isNullOrZero check as false and the
                                // user's email has no text. Otherwise the user is registered
                                // straight away with the same OTP and session.
                                if (!getCachedOrgSettings()?.data?.isEmailRequired.isNullOrZero() && !user.email.hasText()) {
                                    loginResult.postValue(Resource.success(GuestLoginState.RegistrationDataState(registrationData.value)))
                                } else {
                                    // Registration reports its outcome into the same loginResult
                                    // that verifyOtp returned.
                                    this@GuestLoginViewModel.loginWithOtp(
                                        user.type, user.name,
                                        getCachedOrgSettings()?.data?.countryISO ?: "", user.mobile,
                                        user.email, otp,
                                        sessionId,
                                        fingerPrint
                                    )
                                }
                            }
                        } else {
                            //User exists is false
                            loginResult.postValue(Resource.success(GuestLoginState.RegistrationDataState(registrationData.value)))
                        }
                    }) { throwable: Throwable? ->
                        val retrofitException = throwable as? RetrofitException?
                        if (retrofitException != null && retrofitException.statusCode == 404) {
                            // A 404 from verification is treated as an unknown user and sends them
                            // to registration instead of showing an error. Any other failure posts
                            // an error and goes to handleApiError.
                            loginResult.postValue(Resource.success(GuestLoginState.RegistrationDataState(registrationData.value)))
                        } else {
                            loginResult.postValue(Resource.error(null))
                            handleApiError(retrofitException, null, null)
                        }
                    }
            )
            return loginResult
        }
    }


    /**
     * Type 0 sends mobile with countryExt taken from the cached countryISO. Unlike
     * createOtpRequest, every other type value falls through to email.
     */
    private fun createVerifyOtpRequest(
        enteredMobileNumberOrEmail: String?,
        otp: String?,
        type: Int,
        sessionId: Long,
        orgId: Int,
        fingerPrint: String?,
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("otp", otp)
        jsonObject.addProperty("sessionId", sessionId)
        jsonObject.addProperty("orgId", orgId)
        jsonObject.addProperty("fingerprintId", fingerPrint)
        if (type==0) {
            jsonObject.addProperty("countryExt", dataManager.orgSettings?.data?.countryISO ?: "")
            jsonObject.addProperty("mobile", enteredMobileNumberOrEmail)
        } else {
            jsonObject.addProperty("email", enteredMobileNumberOrEmail)
        }
        return jsonObject
    }


    /**
     * Registers or logs in through registerUser using the verified OTP and session.
     */
    fun loginWithOtp(
        type: Int,
        name: String?,
        countryCode: String,
        mobile: String?,
        email: String?,
        otp: String,
        sessionId: Long,
        fingerPrint: String?,
    ) {
        disposables.add(
            dataManager.registerUser(createLoginRequest(type, name, countryCode, mobile, email, otp, sessionId, fingerPrint))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response: JsonObject ->
                    var loginDetails: UserLoginDetails? = UserLoginDetails.parseUserDetailsV2(response)
                    // When parsing yields no details, an error message goes through postNavigation
                    // and loginResult is left unchanged.
                    if (loginDetails==null) {
                        getBaseView().postNavigation(ValmeraApplication.instance.getString(R.string.error_logging_in))
                        return@subscribe
                    }
                    saveLoginDetails(loginDetails)
                    saveUserDetails(loginDetails)
                    if (loginDetails.user.type == UserType.TUTOR.value) {
                        // Same precondition as in verifyOtp: each cast relies on the parsed
                        // subclass matching user.type.
                        saveTutorDetails(loginDetails as TutorLoginDetails?)
                    } else if (loginDetails.user.type == UserType.STUDENT.value) {
                        saveStudentDetails(loginDetails as StudentLoginDetails)
                    } else if (loginDetails.user.type == UserType.PARENT.value) {
                        saveParentDetails(loginDetails as ParentLoginDetails?)
                    }
                    loginResult.postValue(Resource.success(GuestLoginState.LoginSuccess(loginDetails.token)))

                }) { throwable: Throwable? ->
                    val retrofitException = throwable as? RetrofitException?
                    loginResult.postValue(Resource.error(null))
                    // The error state is posted first in both branches. An invalid OTP (status 400
                    // with isOtpInvalid) shows a retry message, and every other failure goes to
                    // handleApiError.
                    if (retrofitException != null && retrofitException.statusCode == 400 && retrofitException.isOtpInvalid) {
                        getBaseView().dispatchAction(
                            AccountViewModel.Companion.Action.ShowMessageAction(
                                ValmeraApplication.instance.getString(
                                    R.string.invalid_otp_try_again
                                )
                            )
                        )
                    } else {
                        handleApiError(retrofitException, null, null)
                    }
                }
        )
    }


    /**
     * Builds a body with type, name, a nested contact object (countryExt, mobile, email), otp,
     * sessionId, fingerprintId and orgId. orgId comes from baseView rather than from a parameter.
     */
    private fun createLoginRequest(
        type: Int,
        name: String?,
        countryCode: String,
        mobile: String?,
        email: String?,
        otp: String,
        sessionId: Long,
        fingerPrint: String?,
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("type", type)
        jsonObject.addProperty("name", name)
        val contactObject = JsonObject()
        contactObject.addProperty("countryExt", countryCode)
        contactObject.addProperty("mobile", mobile)
        contactObject.addProperty("email", email)
        jsonObject.add("contact", contactObject)
        jsonObject.addProperty("otp", otp)
        jsonObject.addProperty("sessionId", sessionId)
        jsonObject.addProperty("orgId", baseView.getOrgId())
        jsonObject.addProperty("fingerprintId", fingerPrint)
        // guestToken is added only when the data manager holds one.
        val guestToken=  dataManager.guestToken
        guestToken?.let {
            jsonObject.addProperty("guestToken",it)
        }
        return jsonObject
    }


    fun getOtpResponse(): LiveData<Resource<GenerateOtpResponse>> {
        return otpResponse
    }

    /** What verifyOtp and loginWithOtp report (a registration, for sign-up). */
    fun getLoginResult(): LiveData<Resource<GuestLoginState>> {
        return loginResult
    }

    /**
     * When orgCode is not passed, it defaults to the device id. Each call returns a new LiveData
     * that starts in the loading state.
     */
    fun fetchOrgSettings(
        countryCode: String,
        timeZone: String,
        orgId: Int = baseView.getOrgId(),
        orgCode: String = baseView.getDeviceId()): LiveData<Resource<OrgSettingsResponse>> {
        // Each call gets its own holder, so concurrent fetches do not overwrite one another.
        val result = MutableLiveData<Resource<OrgSettingsResponse>>()
        result.postValue(Resource.loading(null))

        val apiResponse = dataManager.fetchLoginOrgSettings(countryCode, timeZone, orgId, orgCode)

        // observeForever needs no lifecycle owner, and the observer removes itself after the first
        // emission.
        apiResponse.observeForever(OrgSettingsObserver(apiResponse, result, this))

        return result
    }

    // Removes itself after the first emission and stores the org's date/time formats.
    private class OrgSettingsObserver(
        private val source: LiveData<ApiResource<OrgSettingsResponse>>,
        private val result: MutableLiveData<Resource<OrgSettingsResponse>>,
        private val viewModel: GuestLoginViewModel,
    ) : Observer<ApiResource<OrgSettingsResponse>> {

        /**
         * Removing the observer first means only the first emission is handled. On success, any
         * dateTimeStamp and timeFormat present are stored before success is posted. Otherwise an
         * error is posted with the response's error, or with null when the response itself is
         * null.
         */
        override fun onChanged(response: ApiResource<OrgSettingsResponse>?) {
            source.removeObserver(this)
            if (response != null && ApiResponseUtils.isSuccess(response)) {
                response.data.data?.dateTimeStamp?.let {
                    viewModel.getDataManager().dateTimeStampPref = it
                }
                response.data.data?.timeFormat?.let {
                    viewModel.getDataManager().timeFormatPref = it
                }
                result.postValue(Resource.success(response.data))
            } else {
                result.postValue(Resource.error(response?.error, null))
            }
        }
    }

}
