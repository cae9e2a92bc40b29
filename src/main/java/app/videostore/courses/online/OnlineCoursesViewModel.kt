/*
 * Loads pages of course updates and runs a per-course request, publishing each result as a
 * Resource through its own LiveData. Both calls start with a loading value, subscribe on the io
 * scheduler, deliver on the ui scheduler, and add their subscription to the injected composite
 * disposable. pageNo, isLastPage and isLoading carry paging state across calls to
 * loadCourseUpdates, and callers can read them before asking for the next page. Failures go to
 * handleApiError, which is delegated to the injected AccountViewModel.
 */
package app.videostore.courses.online

import androidx.lifecycle.LiveData

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import app.data.DataManager
import app.account.viewmodel.AccountViewModel
import app.account.viewmodel.ErrorHandler
import app.account.viewmodel.Resource
import app.utils.rx.SchedulerProvider

import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel
import co.valmera.app.data.network.retrofit.RetrofitException

import javax.inject.Inject

class OnlineCoursesViewModel @Inject constructor(private val dataManager: DataManager, private val schedulerProvider: SchedulerProvider, private val compositeDisposable: io.reactivex.disposables.CompositeDisposable, private val base: AccountViewModel): ViewModel(), ErrorHandler by base {

    companion object {
        const val COURSE_PAGE_SIZE = 20
    }

    // offset of the next page, advanced by pageSize after every full page
    var pageNo = 0

    /**
     * Set true once a page comes back shorter than pageSize; it stays unchanged when the response
     * has no update list.
     */
    var isLastPage = false
        private set

    /**
     * True from the start of loadCourseUpdates until its success or error callback runs, so
     * callers can check it to avoid starting an overlapping request.
     */
    var isLoading: Boolean = false
        private set

    val pageSize = COURSE_PAGE_SIZE

    private val deleteStatusLiveData = MutableLiveData<Resource<Boolean>>()

    val deleteStatus: LiveData<Resource<Boolean>>
        get() = deleteStatusLiveData

    private val courseUpdatesLiveData = MutableLiveData<Resource<GetCourseUpdatesModel.CourseUpdateBaseModel>>()

    val courseUpdates: LiveData<Resource<GetCourseUpdatesModel.CourseUpdateBaseModel>>
        get() = courseUpdatesLiveData

    fun deleteCourse(courseId: Int){
        // The loading state is set on the calling thread before the request is built, so observers
        // see it before any result.
        deleteStatusLiveData.setValue(Resource.loading())
        compositeDisposable.add(dataManager.acceptContentUpdate(dataManager.accessToken, courseId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                deleteStatusLiveData.setValue(Resource.success(true))
            }, {
                deleteStatusLiveData.setValue(Resource.error(null))
                // The safe cast passes null for any throwable that is not a RetrofitException.
                handleApiError(it as? RetrofitException, null, "API_GET_ONLINE_COURSES")
            }))
    }

    fun loadCourseUpdates(courseId: Int){
        courseUpdatesLiveData.setValue(Resource.loading())
        isLoading = true
        compositeDisposable.add(dataManager.fetchCourseUpdates(dataManager.accessToken,
            courseId,
            pageSize,
            pageNo)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                // With pageSize 20, a 20-item page moves pageNo from 0 to 20 and keeps isLastPage
                // false, while a 7-item page sets isLastPage and leaves pageNo at 0.
                it.courseUpdateBaseModel?.contentUpdates?.let { contentBaseModels ->
                    if (contentBaseModels.size < pageSize)
                        isLastPage = true
                    else {
                        isLastPage = false
                        pageNo += pageSize
                    }
                }
                isLoading = false
                // A response without courseUpdateBaseModel is reported as an error, with no
                // exception passed on.
                it.courseUpdateBaseModel?.run {
                    courseUpdatesLiveData.setValue(Resource.success(this))
                } ?: run{
                    courseUpdatesLiveData.setValue(Resource.error(null))
                    handleApiError(null, null, "API_GET_ONLINE_COURSES")
                }
            }, {
                // isLoading is also cleared on failure so another request can start, and pageNo is
                // left as it was, so a retry asks for the same offset.
                isLoading = false
                courseUpdatesLiveData.setValue(Resource.error(null))
                handleApiError(it as? RetrofitException, null, "API_GET_ONLINE_COURSES")
            }))
    }
}
