/*
 * Wraps token refresh and test-link loading for the auth screens. refreshToken sends the stored
 * refresh token and an org id on the io scheduler. On the ui scheduler it stores the new token and
 * expiry, hands the token to DeeplinkNavigator and posts it to tokenLiveData. fetchTestLink posts
 * its result to testLinkLiveData the same way. Both subscriptions go into the shared
 * CompositeDisposable, which onCleared disposes, and API errors are forwarded to AccountViewModel.
 */
package app.auth

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.viewmodel.AccountViewModel
import app.account.viewmodel.ErrorHandler
import app.data.DataManager
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class AuthViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: AccountViewModel,
) : ViewModel(), ErrorHandler by base {

    val testLinkLiveData = MutableLiveData<TestLinkModel>()
    val tokenLiveData = MutableLiveData<String?>()

    override fun onCleared() {
        // The guard skips a repeat dispose; once disposed, CompositeDisposable disposes any later
        // add at once.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }

        super.onCleared()
    }

    override fun handleApiError(error: RetrofitException?, params: Bundle?, failingApi: String?) {
        base.handleApiError(error, params, failingApi)
    }

    override fun handleRetry(bundle: Bundle?, failingApi: String?) {
        base.handleRetry(bundle, failingApi)
    }

    fun isUserLoggedIn(): Boolean {
        return dataManager.getUserLoggedInMode() == AppConstants.AppMode.MODE_LOGGED_IN.type
    }

    fun getAccessToken(): String? {
        return dataManager.getAccessToken()
    }

    fun refreshToken(orgId: Int) {
        compositeDisposable.add(
            dataManager.refreshAuthTokenModel(createRefreshRequest(orgId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onTokenRefreshed(it) }) {
                    onTokenRefreshError(it)
                }
        )
    }

    /**
     * Token and expiry are written first, then the token is read back from dataManager, so the
     * navigator and observers see the stored value.
     */
    private fun onTokenRefreshed(baseResponse: AuthTokenModel) {
        dataManager.setAccessToken(baseResponse.authToken.token)
        dataManager.setTokenExpiryTime(baseResponse.authToken.tokenExpiryTime)
        dataManager.getAccessToken()?.let { DeeplinkNavigator.setAuthToken(it) }
        tokenLiveData.postValue(dataManager.getAccessToken())
    }

    private fun onTokenRefreshError(throwable: Throwable) {
        // A failure still posts to tokenLiveData, so observers get a result, here an empty string
        // instead of a token.
        tokenLiveData.postValue("")
    }

    private fun onTestLinkLoaded(baseResponse: TestLinkModel) {
        testLinkLiveData.postValue(baseResponse)
    }

    // Errors while loading the test link are passed to the API error handler
    private fun onTestLinkError(throwable: Throwable) {
        // Errors that are not RetrofitException reach the handler as null, with no retry params or
        // API tag.
        handleApiError(throwable as? RetrofitException, null, null)
    }

    /**
     * For orgId 12 this builds a body with the stored refresh token under refreshToken and 12
     * under orgId; Gson adds a null stored token as a JSON null.
     */
    fun createRefreshRequest(orgId: Int): JsonObject {
        val refreshToken = dataManager.getRefreshToken()
        return JsonObject().apply {
            addProperty("refreshToken", refreshToken)
            addProperty("orgId", orgId)
        }
    }

    fun fetchTestLink(orgId: Int) {
        compositeDisposable.add(dataManager.fetchTestAppearance(dataManager.getAccessToken(), orgId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onTestLinkLoaded(it) }) {
                onTestLinkError(it)
            })
    }

}
