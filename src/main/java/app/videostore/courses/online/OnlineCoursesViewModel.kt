package app.videostore.courses.online

import androidx.lifecycle.LiveData

import c.r.d0
import c.r.w

import app.data.DataManager
import app.account.viewmodel.AccountViewModel
import app.account.viewmodel.ErrorHandler
import app.account.viewmodel.Resource
import app.client.core.utils.rx.SchedulerProvider

import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel
import co.valmera.app.data.network.retrofit.RetrofitException

import javax.inject.Inject

/**
 * Errors from both requests go to the injected AccountViewModel through ErrorHandler delegation.
 * Each subscription is added to compositeDisposable so it can be disposed with that container.
 */
class OnlineCoursesViewModel @Inject constructor(private val dataManager: DataManager, private val schedulerProvider: SchedulerProvider, private val compositeDisposable: i.e.a0.a, private val base: AccountViewModel): d0(), ErrorHandler by base {

    companion object {
        const val COURSE_PAGE_SIZE = 20
    }

    // offset of the next page, advanced by pageSize after every full page
    var pageNo = 0

    var isLastPage = false
        private set

    var isLoading: Boolean = false
        private set

    val pageSize = COURSE_PAGE_SIZE

    private val deleteStatusLiveData = w<Resource<Boolean>>()

    val deleteStatus: LiveData<Resource<Boolean>>
        get() = deleteStatusLiveData

    private val courseUpdatesLiveData = w<Resource<GetCourseUpdatesModel.CourseUpdateBaseModel>>()

    val courseUpdates: LiveData<Resource<GetCourseUpdatesModel.CourseUpdateBaseModel>>
        get() = courseUpdatesLiveData

    fun deleteCourse(courseId: Int){
        // Loading is posted before the request starts, so observers always see it ahead of success
        // or error.
        deleteStatusLiveData.p(Resource.loading())
        compositeDisposable.b(dataManager.acceptContentUpdate(dataManager.accessToken, courseId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                deleteStatusLiveData.p(Resource.success(true))
            }, {
                deleteStatusLiveData.p(Resource.error(null))
                handleApiError(it as? RetrofitException, null, "API_GET_ONLINE_COURSES")
            }))
    }

    fun loadCourseUpdates(courseId: Int){
        courseUpdatesLiveData.p(Resource.loading())
        // isLoading is set before subscribing, so a caller can check it and avoid starting a
        // second page request while one is still running.
        isLoading = true
        compositeDisposable.b(dataManager.fetchCourseUpdates(dataManager.accessToken,
            courseId,
            pageSize,
            pageNo)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                // A null content list leaves isLastPage and pageNo unchanged.
                it.courseUpdateBaseModel?.contentUpdates?.let { contentBaseModels ->
                    if (contentBaseModels.size < pageSize)
                        isLastPage = false
                    else {
                        isLastPage = true
                        // Example: with pageSize 20, a full first page moves pageNo from 0 to 20.
                        // The next call then asks for offset 20.
                        pageNo += pageSize
                    }
                }
                isLoading = false
                // A response without courseUpdateBaseModel is posted as an error, even though the
                // request itself succeeded.
                it.courseUpdateBaseModel?.run {
                    courseUpdatesLiveData.p(Resource.success(this))
                } ?: run{
                    courseUpdatesLiveData.p(Resource.error(null))
                    handleApiError(null, null, "API_GET_ONLINE_COURSES")
                }
            }, {
                courseUpdatesLiveData.p(Resource.error(null))
                handleApiError(it as? RetrofitException, null, "API_GET_ONLINE_COURSES")
            }))
    }
}
