/*
 * Keeps a batch's paging state between calls and loads the next page of homeworks into one
 * LiveData of Resource states. The caller sets batchId, and optionally searchQuery, first.
 * fetchHomeworks then reads the user type, picks the tutor or student endpoint, and advances
 * offset by the number of rows returned. A new search or batch needs resetPagination before
 * fetching again, since otherwise offset and hasMore carry over.
 */
package app.homework.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.viewmodel.Resource
import app.data.DataManager
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.homework.HomeworkList
import co.valmera.app.data.model.jwplayer.HelpVideoData
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The homework list of a batch, a page at a time: a tutor's list of the batch
 * (v3/{batchId}/homeworks), a student's own (v3/student/homeworks/{batchId}; a parent's selected
 * child). A failed load ends in an error whose message is HOMEWORK_DATA_ERROR.
 */
class HomeworkViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    private val compositeDisposable: CompositeDisposable
) : ViewModel() {

    private val homeworkLiveData = MutableLiveData<Resource<HomeworkList?>>()
    private var batchCode: String? = null
    /**
     * Stays -1 until setBatchId is called; fetchHomeworks sends whatever value is held here.
     */
    private var batchId = -1
    private var coownerSettings: BatchCoownerSettings? = null
    private var searchQuery: String? = null
    private var offset = 0
    private var hasMore = true
    private var loading = false

    fun getHomeworkLiveData(): LiveData<Resource<HomeworkList?>> = homeworkLiveData

    fun setBatchCode(batchCode: String?) {
        this.batchCode = batchCode
    }

    fun getBatchCode(): String? = batchCode

    fun setBatchId(batchId: Int) {
        this.batchId = batchId
    }

    fun getBatchId(): Int = batchId

    fun setCoownerSettings(settings: BatchCoownerSettings?) {
        coownerSettings = settings
    }

    fun getCoownerSettings(): BatchCoownerSettings? = coownerSettings

    fun setSearchQuery(query: String?) {
        searchQuery = query
    }

    fun getSearchQuery(): String? = searchQuery

    fun isTutor(): Boolean = dataManager.userType == AppConstants.UserType.TUTOR.value

    fun isStudent(): Boolean = dataManager.userType == AppConstants.UserType.STUDENT.value

    fun isCurrentUser(userId: Int): Boolean = userId == dataManager.userId

    fun getHelpVideos(): ArrayList<HelpVideoData>? = dataManager.helpVideos

    fun getDataManager(): DataManager = dataManager

    fun isLoading(): Boolean = loading

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun hasMoreItems(): Boolean = hasMore

    /**
     * Resets only the paging counters; loaded rows and searchQuery stay as they are.
     */
    fun resetPagination() {
        offset = 0
        hasMore = true
    }

    fun fetchHomeworks() {
        loading = true
        homeworkLiveData.value = Resource.loading()
        val token = dataManager.accessToken
        // isTutor chooses the endpoint, and every user type other than tutor takes the student
        // call.
        val page = if (isTutor()) {
            dataManager.fetchBatchHomeworks(token, batchId, PAGE_SIZE, offset, searchQuery)
        } else {
            dataManager.fetchStudentHomeworks(
                token, batchId, PAGE_SIZE, offset, searchQuery,
                dataManager.selectedStudentId.takeIf { it != -1 }
            )
        }
        compositeDisposable.add(
            page.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    loading = false
                    val count = response.data?.homework?.size ?: 0
                    offset += count
                    // Example: 20 rows moves offset from 0 to 20 and keeps hasMore true; a next
                    // page of 7 rows sets offset to 27 and hasMore to false.
                    hasMore = count >= PAGE_SIZE
                    homeworkLiveData.value = Resource.success(response.data)
                }, {
                    loading = false
                    // The throwable is discarded, so every failure gives the same message; offset
                    // and hasMore are left unchanged so the same page can be retried.
                    homeworkLiveData.value = Resource.error(Error(HOMEWORK_DATA_ERROR))
                })
        )
    }

    override fun onCleared() {
        compositeDisposable.clear()
    }

    companion object {
        const val PAGE_SIZE = 20
        const val HOMEWORK_DATA_ERROR = "HOMEWORK_DATA_ERROR"
    }
}
