/*
 * Feeds two LiveData streams of Resource states: the filter tags, and the posters of a category
 * fetched PAGE_SIZE at a time. Each request posts loading first and then success or error. Work
 * runs on the io scheduler and results arrive on the ui scheduler. The paging state (offset,
 * nextPage, loading) persists between calls, and onCleared cancels every subscription.
 */
package app.grow.videos.templates.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.viewmodel.ApiError
import app.account.viewmodel.Resource
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.grow.posters.PostersModel
import co.valmera.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The poster gallery: the filter tags (GET v3/posterTemplateCategories) and the posters of the
 * selected tag, page by page (GET v3/marketingCollateral).
 */
class PostersViewModelV2 @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    private val compositeDisposable: CompositeDisposable
) : ViewModel() {

    private val filters = MutableLiveData<Resource<PosterFilterTagsResponseModel?>>()
    private val posters = MutableLiveData<Resource<PostersModel?>>()

    val filterState: LiveData<Resource<PosterFilterTagsResponseModel?>> get() = filters
    val postersState: LiveData<Resource<PostersModel?>> get() = posters

    var selectedTag: MarketingFilterTag? = null

    private var loading = false
    private var nextPage = true
    private var offset = 0

    fun fetchFilterTags() {
        filters.value = Resource.loading()
        compositeDisposable.add(
            dataManager.fetchPosterFilterTags(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ filters.value = Resource.success(it) }, { filters.value = Resource.error(apiError(it)) })
        )
    }

    /** Loads the first page of the category when [toClear], else the page after those loaded. */
    fun loadPosters(categoryId: Int, toClear: Boolean) {
        // Only offset is reset. categoryId is not stored, so a next-page call must pass the same
        // category as the first page, or it carries on from the old offset.
        if (toClear) offset = 0
        loading = true
        posters.value = Resource.loading()
        compositeDisposable.add(
            dataManager.fetchPosters(dataManager.accessToken, categoryId, PAGE_SIZE, offset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    val count = it.data?.size ?: 0
                    // Example: a first page of 10 gives offset 10 and nextPage true; a following
                    // page of 4 gives offset 14 and nextPage false, because a short page means
                    // there is nothing more.
                    offset += count
                    nextPage = count == PAGE_SIZE
                    loading = false
                    // The flag is stamped on the response so an observer of postersState can tell
                    // a replacing page from an appended one.
                    it.toClear = toClear
                    posters.value = Resource.success(it)
                }, {
                    // A failure leaves offset and nextPage unchanged, so the same page can be
                    // requested again.
                    loading = false
                    posters.value = Resource.error(apiError(it))
                })
        )
    }

    fun isLoading(): Boolean = loading

    fun hasNextPage(): Boolean = nextPage

    /**
     * Only a RetrofitException becomes an ApiError; any other failure posts an error Resource
     * whose error is null.
     */
    private fun apiError(error: Throwable): Error? = (error as? RetrofitException)?.let { ApiError(it) }

    override fun onCleared() {
        // Disposes any request still running, so no callback sets LiveData after the view model is
        // gone.
        compositeDisposable.clear()
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
