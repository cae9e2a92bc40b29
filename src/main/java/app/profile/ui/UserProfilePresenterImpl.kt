/*
 * Implements the profile presenter with Rx calls that run on the io scheduler and deliver on the
 * ui scheduler, each added to the shared CompositeDisposable. Results reach the view only while it
 * is attached. Only the profile fetch can be retried: its failure stores the user id in a Bundle
 * for retryApiCall, while a picture update failure sends none.
 */
package app.profile.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class UserProfilePresenterImpl<V : UserProfileView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    private val context: Context
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), UserProfilePresenter<V> {

    override fun fetchProfile(userId: Int) {
        compositeDisposable.add(
            dataManager.fetchProfileTabs(dataManager.accessToken, userId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (isViewAttached) {
                        mvpView.hideLoading()
                        mvpView.showProfile(it.tabsResponse)
                    }
                }, {
                    if (isViewAttached) {
                        mvpView.hideLoading()
                        handleApiError(it as? RetrofitException, Bundle().apply { putInt(PARAM_USER_ID, userId) }, API_PROFILE)
                    }
                })
        )
    }

    override fun retryApiCall(bundle: Bundle?, apiTag: String?) {
        // A missing Bundle or any other tag, such as the picture update's, is ignored.
        if (apiTag == API_PROFILE && bundle != null) fetchProfile(bundle.getInt(PARAM_USER_ID))
    }

    /**
     * With CAMERA granted and RECORD_AUDIO not, asking for both gives [RECORD_AUDIO]. When all are
     * granted, the result is an empty array.
     */
    override fun getPermissions(vararg permissions: String): Array<String> =
        permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
            .toTypedArray()

    override fun getAuthToken(): String? = dataManager.accessToken

    override fun updateProfilePicture(url: String?, userId: Int?) {
        // Gson writes a null url as JSON null and an empty one as "". Both count as removal in the
        // callback below.
        val body = JsonObject().apply { addProperty("imageUrl", url) }
        // A null userId falls back to dataManager.userId.
        compositeDisposable.add(
            dataManager.patchProfilesUser(dataManager.accessToken, body, userId ?: dataManager.userId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    if (url.isNullOrEmpty()) mvpView.onProfileImageRemoved() else mvpView.onProfileImageUpdated(url)
                }, {
                    if (isViewAttached) handleApiError(it as? RetrofitException, null, API_PROFILE_PICTURE)
                })
        )
    }

    /**
     * Always false here, so this presenter never keeps the add button hidden.
     */
    override fun isSelectionMode(): Boolean = false

    companion object {
        private const val API_PROFILE = "API_PROFILE_TABS"
        private const val API_PROFILE_PICTURE = "API_PROFILE_PICTURE"
        private const val PARAM_USER_ID = "PARAM_USER_ID"
    }
}
