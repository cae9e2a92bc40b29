/*
 * Loads the data for the video templates screen. fetchFilters fetches the categories and the
 * my-videos banner, and selectCategory fetches templates one page at a time. Each publishes
 * loading to its LiveData, then success or error. The paging state (offset, hasMore, isLoading) is
 * kept here between calls. Requests run on the io scheduler, results arrive on the ui scheduler,
 * and all subscriptions are dropped when the view model is cleared.
 */
package app.core.main.ui.tutor.grow.videos.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.viewmodel.ApiError
import app.account.viewmodel.Resource
import app.data.DataManager
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.grow.videos.VideoCollateralFiltersResponse
import co.valmera.app.data.model.grow.videos.VideoTemplates
import co.valmera.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The video templates: their categories with the "my videos" banner
 * (GET v3/marketingVideoCollateral/templateCategories) and the templates of the selected category,
 * page by page (GET v3/marketingVideoCollateral/templates).
 */
class VideoTemplatesViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    private val compositeDisposable: CompositeDisposable
) : ViewModel() {

    private val filters = MutableLiveData<Resource<VideoCollateralFiltersResponse?>>()
    private val templates = MutableLiveData<Resource<VideoTemplates?>>()

    val filterResult: LiveData<Resource<VideoCollateralFiltersResponse?>> get() = filters
    val templatesResult: LiveData<Resource<VideoTemplates?>> get() = templates

    /**
     * The filter tag the screen last chose, kept across configuration changes.
     */
    var selectedTag: MarketingFilterTag? = null

    /**
     * True from the moment a page is requested until its result or error arrives.
     */
    var isLoading = false
        private set
    var hasMore = true
        private set
    /**
     * How many templates of the current category have loaded so far; this becomes the next
     * request's offset.
     */
    private var offset = 0

    fun fetchFilters() {
        filters.value = Resource.loading()
        compositeDisposable.add(
            dataManager.fetchVideoCollateralFilters(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ filters.value = Resource.success(it) }, { filters.value = Resource.error(apiError(it)) })
        )
    }

    /** Loads the first page of the category when [toClear], else the page after those loaded. */
    fun selectCategory(category: String?, toClear: Boolean) {
        if (toClear) offset = 0
        isLoading = true
        templates.value = Resource.loading()
        compositeDisposable.add(
            dataManager.fetchVideoTemplates(dataManager.accessToken, category, PAGE_SIZE, offset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    val count = it.videoTemplates?.size ?: 0
                    // Two full pages of 10 bring the offset to 20, so the third request starts at
                    // 20.
                    offset += count
                    // A page shorter than PAGE_SIZE ends paging. A category with exactly 20
                    // templates therefore needs one more request, which comes back empty, before
                    // hasMore turns false.
                    hasMore = count == PAGE_SIZE
                    isLoading = false
                    // The toClear flag travels on the response, so the observer knows whether to
                    // replace the list or append to it.
                    it.toClear = toClear
                    templates.value = Resource.success(it)
                }, {
                    isLoading = false
                    templates.value = Resource.error(apiError(it))
                })
        )
    }

    fun isTutor(): Boolean = dataManager.userType == AppConstants.UserType.TUTOR.value

    /** The signed-in tutor. */
    fun getTutor(): UserBaseModel = UserBaseModel().apply {
        id = dataManager.userId
        name = dataManager.userName
        type = dataManager.userType
    }

    /**
     * Only a RetrofitException becomes an ApiError; any other failure is published with a null
     * error.
     */
    private fun apiError(error: Throwable): Error? = (error as? RetrofitException)?.let { ApiError(it) }

    override fun onCleared() {
        compositeDisposable.clear()
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
