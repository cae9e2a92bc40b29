/*
 * Verifies a one-time-password login and reports the outcome through one LiveData of
 * Resource<GuestLoginState>. verifyUser posts a loading state, sends the verify request on the IO
 * dispatcher, and branches on the parsed user's exists and signedUp flags to either finish a full
 * login or hand back registration data. Before either success path is posted, silentLogOutGuest
 * must de-register the device and clear the current session. Every failure goes through onFailure,
 * which switches to the main thread before writing the result. Error handling, logout and
 * persistence are delegated to the injected AccountViewModel.
 */
package app.account.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.login.GuestLoginState
import app.utils.AppConstants
import app.utils.ViewUtils
import app.data.DataManager
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.common.loginV2.RegistrationData
import com.google.gson.JsonObject
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Interface calls from ErrorHandler go to base by delegation, except the two overrides below,
 * which forward to base explicitly.
 */
class LoginViewModel @Inject constructor(
    val base: AccountViewModel,
    private val application: Application,
    private val dataManager: DataManager
) : ViewModel(), ErrorHandler by base {

    /**
     * Registers this instance with base as its listener.
     */
    init {
        base.setListener(this)
    }

    private val loginErrorMessage = "Error while logging in, please try again"
    private val loginErrorMessageWithPeriod = "Error while logging in, please try again."
    private val connectionErrorMessage = "Error connecting, please try again"
    private val genericErrorMessage = "Some error occurred, please try again"
    /**
     * A single instance is shared by every verifyUser call and returned from each, so an observer
     * of an earlier call also receives later results.
     */
    private val loginResult: MutableLiveData<Resource<GuestLoginState>> = MutableLiveData()

    val fingerprint: String
        get() = dataManager.deviceFingerprint

    private fun buildVerifyParams(
        mobileOrEmail: String,
        otp: String,
        loginType: Int,
        sessionId: Long,
        orgId: Int,
        fingerPrint: String
    ): JsonObject {
        return JsonObject().apply {
            addProperty("otp", otp)
            addProperty("sessionId", sessionId)
            addProperty("orgId", orgId)
            addProperty("fingerprintId", fingerPrint)
            if (loginType == 0) {
                addProperty("countryExt", "91")
                addProperty("mobile", mobileOrEmail)
            } else {
                addProperty("email", mobileOrEmail)
            }
        }
    }

    /**
     * Runs on Main because loginResult.value may only be set on the main thread. Non-Retrofit
     * exceptions, including the plain message exceptions built in verifyUser, become
     * GenericErrorState without calling base.handleApiError.
     */
    private suspend fun onFailure(e: Exception, registrationData: RegistrationData) {
        withContext(Dispatchers.Main) {
            if (e is RetrofitException) {
                when (e.statusCode) {
                    // On a 404, the guest session is removed first. If that succeeds, the error
                    // carries RegistrationDataState so the caller still has the registration data.
                    // Otherwise the 404 is handled like any other API error.
                    404 -> {
                        var isGuest = false
                        withContext(Dispatchers.IO) {
                            isGuest = silentLogOutGuest()
                        }
                        if (isGuest) {
                            loginResult.value = Resource.error(error = UnknownErrorState(e), data = GuestLoginState.RegistrationDataState(registrationData))
                        } else {
                            base.handleApiError(e)
                            loginResult.value = Resource.error(error = ApiError(e), data = null)
                        }
                    }
                    else -> {
                        base.handleApiError(e)
                        loginResult.value = Resource.error(error = ApiError(e), data = null)
                    }
                }
            } else {
                loginResult.value = Resource.error(error = GenericErrorState(e), data = null)
            }
        }
    }

    /**
     * Returns true only when the device-deletion call returns a 2xx response. A non-2xx response
     * or any thrown exception is logged and yields false.
     */
    private suspend fun silentLogOutGuest(): Boolean {
        return withContext(Dispatchers.IO) {
            var result = false
            try {
                // The token is read before the session is cleared, so it can be sent with the
                // deletion call and then kept as lastAuthToken.
                val cachedAuthToken = dataManager.accessToken
                val response = dataManager.deleteDevicesCall(cachedAuthToken, base.buildDeviceTokenBody(dataManager.deviceToken, false)).execute()
                if (response.isSuccessful) {
                    (application as? ValmeraApplication)?.userSession?.clearSession()
                    // This delegates to base.performLogout with clearData and navigateToLogin both
                    // false.
                    setLoadingState(false, false)
                    // Values that must survive the logout are written back afterwards
                    dataManager.savedOrgPreference = dataManager.orgPreference
                    dataManager.savedUserPreference = dataManager.userPreference
                    dataManager.lastAuthToken = cachedAuthToken
                    result = true
                } else {
                    Timber.e(Exception("Device de-registration failed:\n" + response.raw().request.url))
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
            result
        }
    }

    /**
     * Returns loginResult at once. The final success or error value is posted later from the
     * coroutine.
     */
    fun verifyUser(
        enteredMobileNumberOrEmail: String,
        otp: String,
        loginType: Int,
        sessionId: Long,
        orgId: Int,
        fingerPrint: String,
        dataProvider: () -> OrgSettingsResponse?
    ): LiveData<Resource<GuestLoginState>> {

        // This is set synchronously with setValue, so verifyUser must be called from the main
        // thread.
        loginResult.value = Resource.loading(null)

        // Built only on first access, by a failure or a registration path. At that point
        // dataProvider is invoked five times, and each flag it cannot supply defaults to NO.
        val registrationData = lazy {
            RegistrationData(
                mobileNumberOrEmail = enteredMobileNumberOrEmail,
                otp = otp,
                sessionId = sessionId,
                requiresEmail = dataProvider()?.data?.isEmailRequired ?: AppConstants.YesNo.NO.value,
                isParentLoginAvailable = dataProvider()?.data?.isParentLoginAvailable ?: AppConstants.YesNo.NO.value,
                isRegisteredUser = loginType,
                isRetryVoiceCallEnabled = dataProvider()?.data?.isRetryViaCallEnabled ?: AppConstants.YesNo.NO.value,
                isMobileNumberVerificationRequired = dataProvider()?.data?.isMobileVerificationRequired ?: AppConstants.YesNo.NO.value,
                isLogin = AppConstants.YesNo.YES.value,
                countryCode = dataProvider()?.data?.countryCode
            )
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // execute() blocks, which is acceptable only because this coroutine runs on
                // Dispatchers.IO.
                val call = dataManager.verifyUserCall(buildVerifyParams(enteredMobileNumberOrEmail, otp, loginType, sessionId, orgId, fingerPrint))
                val response = call.execute()
                val body = response.body()

                // A 2xx response with an empty body falls through to the error branch, like a
                // non-2xx response.
                if (response.isSuccessful && body != null) {
                    val parsed = UserLoginDetails.parseUser(body)
                    if (parsed == null) {
                        // Because this is a plain Exception, onFailure posts GenericErrorState
                        // with this message.
                        onFailure(Exception(loginErrorMessage), registrationData.value)
                        return@launch
                    }

                    // Reading registrationData.value here forces the lazy build even on the
                    // full-login path.
                    registrationData.value.user = parsed

                    val countries = UserLoginDetails.parseCountryList(body)
                    if (countries != null) {
                        registrationData.value.countryResponse = countries
                    }

                    when {
                        // An existing user who has signed up gets a full login, and one explicitly
                        // not signed up goes to registration. If signedUp is neither yes nor no,
                        // nothing is posted and loginResult keeps its loading value.
                        ViewUtils.isYes(parsed.exists) -> {
                            if (ViewUtils.isYes(parsed.signedUp)) {
                                val userInfo = UserLoginDetails.parseUserDetailsV2(body)
                                if (userInfo == null) {
                                    onFailure(Exception(loginErrorMessageWithPeriod), registrationData.value)
                                    return@launch
                                }
                                // The guest session is cleared before the new user's details are
                                // saved, so the logout cannot erase them. A failed logout aborts
                                // with the connection error, and nothing is stored.
                                val loggedInSilently = silentLogOutGuest()
                                if (loggedInSilently) {
                                    storeLoginDetails(userInfo)
                                    storeUserDetails(userInfo)
                                } else {
                                    onFailure(Exception(connectionErrorMessage), registrationData.value)
                                    return@launch
                                }
                                // The cast relies on parseUserDetailsV2 returning the subtype that
                                // matches user.type. A type matching none of the three values
                                // skips these handlers but still reaches the success post.
                                when (userInfo.user.type) {
                                    AppConstants.UserType.TUTOR.value -> {
                                        handleTutorLogin(userInfo as TutorLoginDetails)
                                    }
                                    AppConstants.UserType.STUDENT.value -> {
                                        handleStudentLogin(userInfo as StudentLoginDetails)
                                    }
                                    AppConstants.UserType.PARENT.value -> {
                                        handleParentLogin(userInfo as ParentLoginDetails)
                                    }
                                }
                                // If accessToken is null after saving, the success carries null
                                // data.
                                withContext(Dispatchers.Main) {
                                    loginResult.value = Resource.success(
                                        dataManager.accessToken?.let { GuestLoginState.LoginSuccess(it) }
                                    )
                                }
                            } else if (ViewUtils.isNo(parsed.signedUp)) {
                                val silentOutDone = silentLogOutGuest()
                                if (silentOutDone) {
                                    withContext(Dispatchers.Main) {
                                        loginResult.value = Resource.success(
                                            GuestLoginState.RegistrationDataState(registrationData.value))
                                    }
                                } else {
                                    onFailure(Exception(connectionErrorMessage), registrationData.value)
                                }
                            }
                        }
                        else -> {
                            // A user that does not exist is sent to registration, after the same
                            // guest logout that the not-signed-up branch performs.
                            val silentOutDone = silentLogOutGuest()
                            if (silentOutDone) {
                                withContext(Dispatchers.Main) {
                                    loginResult.value = Resource.success(
                                        GuestLoginState.RegistrationDataState(registrationData.value))
                                }
                            } else {
                                onFailure(Exception(connectionErrorMessage), registrationData.value)
                            }
                        }
                    }
                } else {
                    // The failure is reported before logging, and getRetrofitException is called
                    // again for the log entry.
                    val exception = ViewUtils.getRetrofitException(response)
                    onFailure(exception, registrationData.value)
                    Timber.e(ViewUtils.getRetrofitException(response))
                }
            } catch (e: Exception) {
                // Any exception thrown above, including a parse error or ClassCastException, is
                // replaced by the generic message. The UI therefore receives GenericErrorState
                // rather than ApiError.
                Timber.e(e)
                onFailure(Exception(genericErrorMessage), registrationData.value)
            }
        }
        return loginResult
    }

    /**
     * This forwards to base, which keeps the error handling that both view models share.
     */
    override fun handleApiError(retrofitException: RetrofitException?, tag: Bundle?, tag2: String?) {
        base.handleApiError(retrofitException, tag, tag2)
    }

    /**
     * Despite its name, this performs a logout through base.
     */
    fun setLoadingState(clearData: Boolean, navigateToLogin: Boolean) {
        base.performLogout(clearData, navigateToLogin)
    }

    /**
     * This saves the tokens from the login response through base. In verifyUser it runs after
     * storeLoginDetails.
     */
    fun storeUserDetails(userLoginDetails: UserLoginDetails) {
        base.saveTokens(userLoginDetails)
    }

    /**
     * This records the logged-in user through base. It is called only after a successful
     * silentLogOutGuest.
     */
    fun storeLoginDetails(userLoginDetails: UserLoginDetails) {
        base.saveLoggedInUser(userLoginDetails)
    }

    /**
     * This stores parent-specific details. verifyUser calls it only when user.type equals the
     * PARENT value.
     */
    fun handleParentLogin(userLoginDetails: ParentLoginDetails) {
        base.saveParentLoginDetails(userLoginDetails)
    }

    /**
     * This stores student-specific details. It is reached only for the STUDENT user type.
     */
    fun handleStudentLogin(userLoginDetails: StudentLoginDetails) {
        base.saveStudentLoginDetails(userLoginDetails)
    }

    /**
     * This stores tutor-specific details. It is reached only for the TUTOR user type.
     */
    fun handleTutorLogin(userLoginDetails: TutorLoginDetails) {
        base.saveTutorLoginDetails(userLoginDetails)
    }

    /**
     * The retry bundle and tag pass unchanged to base.
     */
    override fun handleRetry(bundle: Bundle?, tag: String?) {
        base.handleRetry(bundle, tag)
    }
}
