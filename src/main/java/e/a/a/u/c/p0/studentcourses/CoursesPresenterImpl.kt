/*
 * CoursesPresenterImpl fetches the courses tab on the IO scheduler and delivers the result on the
 * UI scheduler. It sends the view a loading state, then either the courses, an empty state or an
 * API error. The arguments of a failed call are stored in a bundle under a fixed tag, so
 * retryApiCall can repeat the same request. The profile id of the last load is kept so later
 * ownership checks can compare it with the signed-in user.
 */
package e.a.a.u.c.p0.studentcourses

import android.os.Bundle
import app.data.DataManager
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The request is added to the injected composite disposable, so it ends whenever that composite is
 * cleared.
 */
class CoursesPresenterImpl<V : StudentCoursesView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CoursesPresenter<V> {

    /**
     * This is set on every load, before the result arrives. Null means the signed-in user's own
     * profile.
     */
    private var profileUserId: Int? = null

    override fun loadCourses(userId: Int?, tabCategory: Int?) {
        profileUserId = userId
        mvpView?.showLoading()
        // A null user falls back to the signed-in user's id, and a null tab is sent as -1.
        compositeDisposable.add(
            dataManager.fetchCoursesTab(dataManager.accessToken, userId ?: dataManager.userId, tabCategory ?: -1)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onCoursesLoaded(it) }, { onCoursesError(userId, tabCategory, it) })
        )
    }

    private fun onCoursesLoaded(response: CoursesTabResponse) {
        // A result that arrives after the view has detached is dropped without touching the view.
        if (!isViewAttached) return
        mvpView.hideLoading()
        val data = response.data?.responseData
        // A null payload or an empty course list shows the empty state, so showCourses only
        // receives data that has courses.
        if (data?.courses.isNullOrEmpty()) mvpView.showEmptyState() else mvpView.showCourses(data)
    }

    private fun onCoursesError(userId: Int?, tabCategory: Int?, error: Throwable) {
        if (!isViewAttached) return
        mvpView.hideLoading()
        // Only non-null arguments are stored, so containsKey lets the retry tell a missing value
        // from a stored one.
        val bundle = Bundle().apply {
            userId?.let { putInt(PARAM_USER_ID, it) }
            tabCategory?.let { putInt(PARAM_TAB_CATEGORY, it) }
        }
        // An error that is not a RetrofitException is passed on as null.
        handleApiError(error as? RetrofitException, bundle, API_GET_COURSES)
    }

    /**
     * Only this presenter's courses tag with a bundle is retried. Any other tag is ignored.
     */
    override fun retryApiCall(bundle: Bundle?, apiTag: String?) {
        if (apiTag == API_GET_COURSES && bundle != null) {
            loadCourses(
                if (bundle.containsKey(PARAM_USER_ID)) bundle.getInt(PARAM_USER_ID) else null,
                if (bundle.containsKey(PARAM_TAB_CATEGORY)) bundle.getInt(PARAM_TAB_CATEGORY) else null
            )
        }
    }

    /**
     * The check compares the stored user type with the PARENT value.
     */
    override fun isRestrictedUser(): Boolean = dataManager.userType == AppConstants.UserType.PARENT.value

    /**
     * True only for a non-null profile id that differs from the signed-in user's. For example,
     * with a stored id of 7 and a signed-in id of 7, it returns false.
     */
    override fun isOtherUserProfile(): Boolean = profileUserId != null && profileUserId != dataManager.userId

    /**
     * The result is just the permission asked for, in a one-element array.
     */
    override fun getPermissionsFor(permission: String): Array<String> = arrayOf(permission)

    companion object {
        // This tag is what onCoursesError stores with a failed call and what retryApiCall matches
        // against.
        const val API_GET_COURSES = "API_GET_PROFILE_COURSES"
        const val PARAM_USER_ID = "PARAM_USER_ID"
        const val PARAM_TAB_CATEGORY = "PARAM_TAB_CATEGORY"
    }
}
