/*
 * Loads, pages, searches, filters and edits the study-material folders and videos shown for a
 * batch, in one of three modes: batch listing, free listing for co-owners, and student listing.
 * Each request sets a loading Resource on its LiveData, runs on the IO scheduler, then posts
 * success or error on the UI thread. Paging state (offset, pageSize, hasNextPage), the search
 * query, sort key and selected tags are shared fields that every list fetch reads when it builds
 * its query. Failures go to the AccountViewModel error handler together with a Bundle and an
 * apiType key, and handleRetry later uses these to replay the call.
 */
package app.ui.batch.resources

import android.app.Application
import android.os.Bundle
import android.util.SparseArray

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.common.appSharability.data.AppSharingData

import app.account.viewmodel.AccountViewModel
import app.account.viewmodel.ApiError
import app.account.viewmodel.ErrorHandler
import app.account.viewmodel.Resource
import app.data.DataManager
import app.utils.ViewUtils
import app.utils.AppConstants
import app.main.core.utils.CurrencyFormatter
import app.utils.DateUtils2
import app.core.base.utils.events.BatchCodeEvent
import app.utils.rx.SchedulerProvider

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Error handling is delegated to the injected AccountViewModel through `ErrorHandler by base`, and
 * the overrides near the end also forward to it, so a retry chosen in the shared error UI comes
 * back into handleRetry here.
 */
class ResourcesViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: AccountViewModel,
    private val application: Application
) : ViewModel(), ErrorHandler by base {

    // Search input; debounced before it updates searchQuery
    val publisher: PublishSubject<String> by lazy { PublishSubject.create<String>() }

    /**
     * Page length, sent as "limit". It is also the threshold that decides whether another page
     * exists, and resetPagination restores it to 20.
     */
    private var pageSize = 20
    /**
     * Start position of the next page request. It grows by pageSize only after a full page
     * arrives, so it must be reset with resetPagination before a fresh (non-appending) load.
     */
    private var offset = 0
    /**
     * True when the last response filled a whole page; the list UI can read it to decide whether
     * to fetch more.
     */
    var hasNextPage = false
    /**
     * Set before a list request and cleared in both the success and error callbacks, so it is true
     * only while a list fetch is in flight.
     */
    var isRefreshing = false
    /**
     * Written only by the debounced search stream. Each list fetch adds it to the query only when
     * non-empty.
     */
    var searchQuery: String? = null
    var sortBy: String? = null

    /**
     * Folder whose contents the list fetches return; it goes into every list request and into the
     * retry Bundle of the batch and student fetches.
     */
    var parentFolderId: Int = 0
    var batch: BatchBaseModel? = null
    var isFiltered = false
    var isCoowner = false
    var isEditable = false
    var helpVideo: HelpVideoData? = null
    var coownerSettings: BatchCoownerSettings? = null
    var lastIndex: Int = 0
    /**
     * Refreshed from the response of the free and student fetches; the batch fetch leaves it as it
     * was.
     */
    var sharingData: AppSharingData? = null
    /**
     * Holds every known tag together with its selected flag. updateSelectedTags replaces it with
     * the server list, and buildSelectedTagsString reads only the entries whose flag is set.
     */
    var selectedTags = ArrayList<NameId>()
    /**
     * All three list fetches (batch, free, student) publish into this single LiveData, so the
     * observer sees whichever mode was fetched last.
     */
    private val freeResources = MutableLiveData<Resource<FreeResourceV2ApiModel>>()
    val freeResourcesLiveData: LiveData<Resource<FreeResourceV2ApiModel>> get() = freeResources
    private val searchTrigger = MutableLiveData<Boolean>()
    val searchTriggerLiveData: LiveData<Boolean> get() = searchTrigger
    private val deleteResult = MutableLiveData<Resource<BaseResponseModel>>()
    val deleteFolderLiveData: LiveData<Resource<BaseResponseModel>> get() = deleteResult
    private val renameResult = MutableLiveData<Resource<ResourceRenameModel>>()
    val renameLiveData: LiveData<Resource<ResourceRenameModel>> get() = renameResult
    private val tagsResult = MutableLiveData<Resource<ArrayList<NameId>>>()
    val tagsLiveData: LiveData<Resource<ArrayList<NameId>>> get() = tagsResult
    private val statusResult = MutableLiveData<Resource<Boolean>>()
    val statusLiveData: LiveData<Resource<Boolean>> get() = statusResult
    /**
     * Shared by both folder-delete paths; success carries true only, not the server response.
     */
    private val operationStatus = MutableLiveData<Resource<Boolean>>()
    val operationStatusLiveData: LiveData<Resource<Boolean>> get() = operationStatus

    /**
     * Order matters: the listener is registered first so API errors raised by later calls can be
     * routed back to this class's handleRetry.
     */
    init {
        base.setListener(this)
        setupSearchDebounce()
        initHelpVideo()
        subscribeToBatchCodeChanges()
    }

    /**
     * String keys that identify each API call for handleRetry, plus the Bundle keys used to save
     * that call's arguments; the same constant must be used when saving and when reading.
     */
    companion object {
        private const val API_DELETE_FOLDER = "API_DELETE_FOLDER"
        private const val GET_BATCH_RESOURCES_API_FOR_STUDENT = "GET_BATCH_RESOURCES_API_FOR_STUDENT"
        private const val API_DELETE_BATCH_RESOURCE_FOLDER = "API_DELETE_BATCH_RESOURCE_FOLDER"
        private const val API_ACTIVE_INACTIVE = "API_ACTIVE_INACTIVE"
        private const val API_RENAME_FREE_RESOURCE = "API_RENAME_FREE_RESOURCE"
        private const val API_RENAME_BATCH_RESOURCE = "API_RENAME_BATCH_RESOURCE"
        private const val DELETE_RESOURCES_API = "DELETE_RESOURCES_API"
        private const val GET_BATCH_RESOURCES_API = "GET_BATCH_RESOURCES_API"
        private const val GET_FREE_RESOURCES_API = "GET_FREE_RESOURCES_API"
        private const val GET_TAGS_API = "GET_TAGS_API"
        private const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        private const val PARAM_VIDEO_ID = "PARAM_VIDEO_ID"
        private const val PARAM_RESOURCE_NAME = "PARAM_RESOURCE_NAME"
        private const val PARAM_ACTIVE_INACTIVE = "PARAM_ACTIVE_INACTIVE"
        private const val PARAM_IS_VIDEO_RESOURCE = "PARAM_IS_VIDEO_RESOURCE"
        private const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        private const val PARAM_PARENT_FOLDER_ID = "PARAM_PARENT_FOLDER_ID"
        private const val PARAM_ITEM_POSITION = "PARAM_ITEM_POSITION"
    }

    /**
     * Fetches one page of the batch's folders and videos using the current tags, paging, sort and
     * search state, and leaves sharingData untouched.
     */
    fun fetchBatchResources() {
        freeResources.setValue(Resource.loading())
        isRefreshing = true
        compositeDisposable.add(
            dataManager.fetchResourceFolderByBatch(
                dataManager.accessToken,
                batch?.batchCode,
                parentFolderId,
                buildResourceQuery(buildSelectedTagsString(), pageSize, offset, sortBy, searchQuery, -1)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    isRefreshing = false
                    // A short page ends paging. Example with pageSize 20: 12 folders + 8 videos =
                    // 20, so offset moves from 0 to 20 and hasNextPage becomes true; 10 + 5 = 15,
                    // so hasNextPage becomes false and offset stays.
                    hasNextPage = if (response.data.folders.size + response.data.videos.size < pageSize) false else {
                        offset += pageSize
                        true
                    }
                    freeResources.setValue(Resource.success(response))
                }, { throwable ->
                    isRefreshing = false
                    // Non-Retrofit failures turn into a null error here, and that null is passed
                    // on to ApiError and to handleApiError.
                    val error = throwable as? RetrofitException
                    freeResources.setValue(Resource.error(ApiError(error)))
                    // The Bundle only records context; on retry the fetch reads the current fields
                    // again, not these values.
                    handleApiError(error, Bundle().apply {
                        putString(PARAM_PARENT_FOLDER_ID, parentFolderId.toString())
                        putString(PARAM_BATCH_ID, batch?.batchCode)
                    }, GET_BATCH_RESOURCES_API)
                })
        )
    }

    /**
     * Returns without emitting anything unless the user is a co-owner, so callers in other roles
     * see no loading state from this call.
     */
    fun fetchFreeResources() {
        if (!isCoowner){
            return
        }
        freeResources.setValue(Resource.loading())
        isRefreshing = true
        compositeDisposable.add(
            dataManager.postVideoFolder(
                dataManager.accessToken,
                parentFolderId,
                buildResourceQuery(buildSelectedTagsString(), pageSize, offset, sortBy, searchQuery, -1)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    isRefreshing = false
                    sharingData = response.data.shareabilityDialogData
                    // Same full-page rule as the batch fetch: offset advances by pageSize only
                    // when folders + videos reach pageSize.
                    hasNextPage = if (response.data.folders.size + response.data.videos.size < pageSize) false else {
                        offset += pageSize
                        true
                    }
                    freeResources.setValue(Resource.success(response))
                }, { throwable ->
                    isRefreshing = false
                    val error = throwable as? RetrofitException
                    freeResources.setValue(Resource.error(ApiError(error)))
                    handleApiError(error, Bundle().apply {
                        // Stored as a Serializable Int here, while the batch fetch stores it as a
                        // String; handleRetry does not read this key for list fetches.
                        putSerializable(PARAM_PARENT_FOLDER_ID, parentFolderId)
                    }, GET_FREE_RESOURCES_API)
                })
        )
    }

    /**
     * Chooses the endpoint by the flag: true calls deleteVideoFolders and false calls
     * deleteFolders. Both send a body holding a one-element "folderIdColl" array.
     */
    fun deleteFolder(folderId: Int, isDeletingFolder: Boolean) {
        operationStatus.setValue(Resource.loading())
        val single = if (isDeletingFolder) {
            dataManager.deleteVideoFolders(dataManager.accessToken, buildFolderIdBody(folderId))
        } else {
            dataManager.deleteFolders(dataManager.accessToken, buildFolderIdBody(folderId))
        }

        compositeDisposable.add(
            single
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    operationStatus.setValue(Resource.success(true))
                }, { throwable ->
                    val error = throwable as? RetrofitException
                    // Both flags are saved so a retry calls the same endpoint again.
                    operationStatus.setValue(Resource.error(ApiError(error)))
                    handleApiError(error, Bundle().apply {
                        putInt(PARAM_FOLDER_ID, folderId)
                        putBoolean(PARAM_IS_VIDEO_RESOURCE, isDeletingFolder)
                    }, API_DELETE_FOLDER)
                })
        )
    }

    /**
     * Same paging and query flow as fetchBatchResources, sent through the student resources
     * endpoint, and it also refreshes sharingData.
     */
    fun fetchStudentBatchResources() {
        freeResources.setValue(Resource.loading())
        isRefreshing = true
        compositeDisposable.add(
            dataManager.postStudentResources(
                dataManager.accessToken,
                batch?.batchCode,
                parentFolderId,
                buildResourceQuery(buildSelectedTagsString(), pageSize, offset, sortBy, searchQuery, -1)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    isRefreshing = false
                    sharingData = response.data.shareabilityDialogData
                    // Example: pageSize 20 with 20 items returned sets offset to offset + 20 and
                    // hasNextPage to true; 19 items or fewer ends paging.
                    hasNextPage = if (response.data.folders.size + response.data.videos.size < pageSize) false else {
                        offset += pageSize
                        true
                    }
                    freeResources.setValue(Resource.success(response))
                }, { throwable ->
                    isRefreshing = false
                    val error = throwable as? RetrofitException
                    freeResources.setValue(Resource.error(ApiError(error)))
                    handleApiError(error, Bundle().apply {
                        putString(PARAM_PARENT_FOLDER_ID, parentFolderId.toString())
                        putString(PARAM_BATCH_ID, batch?.batchCode)
                    }, GET_BATCH_RESOURCES_API_FOR_STUDENT)
                })
        )
    }

    /**
     * Co-owners send null for the second argument, while everyone else sends
     * AppConstants.YesNo.YES.value. The batch code is sent in both cases.
     */
    fun fetchTags() {
        tagsResult.setValue(Resource.loading())
        compositeDisposable.add(
            dataManager.fetchTags(
                dataManager.accessToken,
                if (isCoowner) null else AppConstants.YesNo.YES.value,
                batch?.batchCode, null
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    updateSelectedTags(response.tagsList.list)
                    // updateSelectedTags runs before this success, so any observer reading
                    // selectedTags here already sees earlier selections carried over onto the new
                    // list.
                    tagsResult.setValue(Resource.success(response.tagsList.list))
                }, { throwable ->
                    val error = throwable as? RetrofitException
                    tagsResult.setValue(Resource.error(ApiError(error)))
                    handleApiError(error, Bundle(), GET_TAGS_API)
                })
        )
    }

    /**
     * The body comes from buildHiddenBody(isMakeActive): true sends "isHidden" as NO and false
     * sends YES. Success echoes isMakeActive so the UI knows which state was applied.
     */
    fun toggleActiveStatus(videoId: Int, isMakeActive: Boolean) {
        statusResult.setValue(Resource.loading())
        compositeDisposable.add(
            dataManager.patchBatchResourceVideo(
                dataManager.accessToken, batch?.batchCode, videoId, buildHiddenBody(isMakeActive)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    statusResult.setValue(Resource.success(isMakeActive))
                }, { throwable ->
                    val error = throwable as? RetrofitException
                    statusResult.setValue(Resource.error(ApiError(error)))
                    handleApiError(error, Bundle().apply {
                        putInt(PARAM_VIDEO_ID, videoId)
                        putBoolean(PARAM_ACTIVE_INACTIVE, isMakeActive)
                    }, API_ACTIVE_INACTIVE)
                })
        )
    }

    /**
     * Sends {"title": name}. On success the new name, the server message and the list position
     * come back together in ResourceRenameModel, so the adapter row can be updated in place.
     */
    fun renameFreeResource(videoId: Int, name: String, adapterPosition: Int) {
        renameResult.setValue(Resource.loading())
        compositeDisposable.add(
            dataManager.patchVideo(dataManager.accessToken, videoId, buildTitleBody(name))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    renameResult.setValue(Resource.success(ResourceRenameModel(name, response.message, adapterPosition)))
                }, { throwable ->
                    val params = Bundle().apply {
                        putInt(PARAM_VIDEO_ID, videoId)
                        putInt(PARAM_ITEM_POSITION, adapterPosition)
                        putString(PARAM_RESOURCE_NAME, name)
                    }
                    // The error Resource is emitted for every failure, but handleApiError, and
                    // with it the retry, is reached only for RetrofitException.
                    renameResult.setValue(Resource.error(ApiError(throwable as? RetrofitException)))
                    if (throwable is RetrofitException) {
                        handleApiError(throwable, params, API_RENAME_FREE_RESOURCE)
                    }
                })
        )
    }

    /**
     * Same flow as renameFreeResource, but it sends {"name": name} through postResource.
     */
    fun renameBatchResource(videoId: Int, name: String, adapterPosition: Int) {
        renameResult.setValue(Resource.loading())
        compositeDisposable.add(
            dataManager.postResource(dataManager.accessToken, videoId, buildNameBody(name))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    renameResult.setValue(Resource.success(ResourceRenameModel(name, response.message, adapterPosition)))
                }, { throwable ->
                    val params = Bundle().apply {
                        putInt(PARAM_VIDEO_ID, videoId)
                        putInt(PARAM_ITEM_POSITION, adapterPosition)
                        putString(PARAM_RESOURCE_NAME, name)
                    }
                    // As in the free rename, only Retrofit failures are passed to handleApiError,
                    // so other exceptions cannot be retried.
                    renameResult.setValue(Resource.error(ApiError(throwable as? RetrofitException)))
                    if (throwable is RetrofitException) {
                        handleApiError(throwable, params, API_RENAME_BATCH_RESOURCE)
                    }
                })
        )
    }

    /**
     * Co-owners delete through deleteVideos with a one-element "videosIdColl" array; others delete
     * through deleteBatchResource, using the batch code and the bare id.
     */
    fun deleteResource(videoId: Int) {
        deleteResult.setValue(Resource.loading())
        val single = if (isCoowner) {
            dataManager.deleteVideos(dataManager.accessToken, buildVideosIdRequest(videoId))
        } else {
            dataManager.deleteBatchResource(dataManager.accessToken, batch?.batchCode, videoId)
        }

        compositeDisposable.add(
            single
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    deleteResult.setValue(Resource.success(response))
                }, { throwable ->
                    deleteResult.setValue(Resource.error(ApiError(throwable as? RetrofitException)))
                    // Only the video id is saved; on retry the branch is chosen again from the
                    // current isCoowner value.
                    handleApiError(throwable as? RetrofitException, Bundle().apply {
                        putInt(PARAM_VIDEO_ID, videoId)
                    }, DELETE_RESOURCES_API)
                })
        )
    }


    /**
     * Deletes a folder scoped to the batch code and shares operationStatus with deleteFolder.
     */
    fun deleteBatchFolder(folderId: Int) {
        operationStatus.setValue(Resource.loading())
        // The try only covers building and subscribing the chain; request failures arrive in the
        // onError callback, not in the catch.
        try {
            compositeDisposable.add(
                dataManager.deleteBatchResourceFolders(
                    dataManager.accessToken,
                    batch?.batchCode,
                    buildFolderIdBody(folderId)
                )
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ response ->
                        operationStatus.setValue(Resource.success(true))
                    }, { throwable ->
                        operationStatus.setValue(Resource.error(ApiError(throwable as? RetrofitException)))
                        handleApiError(throwable as? RetrofitException, Bundle().apply {
                            putInt(PARAM_FOLDER_ID, folderId)
                        }, API_DELETE_BATCH_RESOURCE_FOLDER)
                    })
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the first non-null help video whose type matches ADD_BATCH_MATERIAL; if none matches
     * or the list is null, the earlier value is kept.
     */
    fun initHelpVideo() {
        helpVideo = getHelpVideos()?.firstOrNull {
            it != null && it.type == AppConstants.HelpVideoType.ADD_BATCH_MATERIAL.value
        } ?: helpVideo
    }

    /**
     * Produces {"folderIdColl":[folderId]}; if building it throws, the stack trace is printed and
     * null is returned.
     */
    fun buildFolderIdBody(folderId: Int): JsonObject? {
        return try {
            JsonObject().apply {
                val idArray = JsonArray()
                idArray.add(folderId)
                add("folderIdColl", idArray)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Produces {"videosIdColl":[videoId]}, the body the co-owner delete expects.
     */
    fun buildVideosIdRequest(videoId: Int): JsonObject = JsonObject().apply {
        val idArray = JsonArray()
        idArray.add(videoId)
        add("videosIdColl", idArray)
    }

    fun buildTitleBody(title: String?): JsonObject = JsonObject().apply {
        addProperty("title", title)
    }

    fun buildNameBody(name: String?): JsonObject = JsonObject().apply {
        addProperty("name", name)
    }

    /**
     * The value is inverted relative to the argument: true yields YesNo.NO and false yields
     * YesNo.YES.
     */
    fun buildHiddenBody(isMakeHidden: Boolean): JsonObject = JsonObject().apply {
        addProperty("isHidden", if (isMakeHidden) AppConstants.YesNo.NO.value else AppConstants.YesNo.YES.value)
    }

    /**
     * "tags", "limit" and "offset" are always present, and "tags" may be null. sortBy and search
     * are added only when ViewUtils.isNotEmpty accepts them. studentId is added only when
     * ViewUtils.isValidId accepts it, and every caller here passes -1.
     */
    fun buildResourceQuery(tags: String?, pageSize: Int, offset: Int, sortBy: String?, search: String?, studentId: Int): JsonObject = JsonObject().apply {
        addProperty("tags", tags)
        addProperty("limit", pageSize)
        addProperty("offset", offset)
        if (ViewUtils.isNotEmpty(sortBy)) addProperty("sortBy", sortBy)
        if (ViewUtils.isNotEmpty(search)) addProperty("search", search)
        if (ViewUtils.isValidId(studentId)) addProperty("studentId", studentId)
    }

    /**
     * Merges a fresh tag list with the current selections; a null list leaves selectedTags
     * unchanged.
     */
    fun updateSelectedTags(tags: ArrayList<NameId>?) {
        if (tags != null) {
            val tagsMap = SparseArray<NameId>()
            // Keyed by id: if the server repeats an id, the later entry replaces the earlier one.
            for (tag in tags) tagsMap.put(tag.id, tag)

            // Copies selection by id onto the new objects. Example: selected ids {3, 9} with a new
            // list {3, 5} marks 3 as selected, and 9 is dropped because it is no longer listed.
            for (tag in selectedTags) {
                if (tag.isSelected) {
                    val updateTag = tagsMap.get(tag.id, null)
                    updateTag?.setIsSelected(true)
                }
            }
            val mergedTags = ArrayList<NameId>()
            // SparseArray returns values in ascending key order, so the merged list is sorted by
            // tag id, not kept in server order.
            for (i in 0 until tagsMap.size()) tagsMap.valueAt(i)?.let { mergedTags.add(it) }
            selectedTags = mergedTags
        }
    }

    /**
     * Joins the ids of the selected tags with commas, for example selected 3 and 7 gives "3,7". It
     * returns null when the list is empty and an empty string when tags exist but none is
     * selected.
     */
    fun buildSelectedTagsString(): String? {
        if (selectedTags.isNotEmpty()) {
            val sb = StringBuilder()
            for (tag in selectedTags) {
                if (tag.isSelected) sb.append(if (sb.isEmpty()) tag.id else ",${tag.id}")
            }
            return sb.toString()
        }
        return null
    }

    /**
     * Each string pushed to publisher waits 750 ms, and only the last one in a burst is kept. It
     * is then stored as searchQuery and signalled through searchTrigger; offset is not reset here.
     */
    fun setupSearchDebounce() {
        compositeDisposable.add(
            publisher
                .debounce(750, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ query ->
                    searchQuery = query
                    // The true value only signals that a search happened; the observer is expected
                    // to call resetPagination and then fetch again.
                    searchTrigger.setValue(true)
                }, Throwable::printStackTrace)
        )
    }

    /**
     * Compares against the user id stored in dataManager.
     */
    fun isCurrentUserId(id: Int): Boolean {
        return id == dataManager.userId
    }

    // Re-runs the failed API call identified by apiType with the saved params
    override fun handleRetry(params: Bundle?, apiType: String?) {
        // Without both the saved Bundle and the key, nothing is retried; keys that match no branch
        // are ignored.
        if (params == null || apiType == null) return
        when (apiType) {
            // The list and tag fetches ignore the Bundle and rebuild their queries from the
            // current fields, including the current offset.
            GET_FREE_RESOURCES_API -> fetchFreeResources()
            GET_BATCH_RESOURCES_API -> fetchBatchResources()
            GET_BATCH_RESOURCES_API_FOR_STUDENT -> fetchStudentBatchResources()
            API_DELETE_FOLDER -> deleteFolder(params.getInt(PARAM_FOLDER_ID), params.getBoolean(PARAM_IS_VIDEO_RESOURCE))
            API_DELETE_BATCH_RESOURCE_FOLDER -> deleteBatchFolder(params.getInt(PARAM_FOLDER_ID))
            API_ACTIVE_INACTIVE -> toggleActiveStatus(params.getInt(PARAM_VIDEO_ID), params.getBoolean(PARAM_ACTIVE_INACTIVE))
            // The name was always stored with putString from a non-null String, so the !! holds
            // for Bundles built by this class.
            API_RENAME_FREE_RESOURCE -> renameFreeResource(params.getInt(PARAM_VIDEO_ID), params.getString(PARAM_RESOURCE_NAME)!!, params.getInt(PARAM_ITEM_POSITION))
            API_RENAME_BATCH_RESOURCE -> renameBatchResource(params.getInt(PARAM_VIDEO_ID), params.getString(PARAM_RESOURCE_NAME)!!, params.getInt(PARAM_ITEM_POSITION))
            DELETE_RESOURCES_API -> deleteResource(params.getInt(PARAM_VIDEO_ID))
            GET_TAGS_API -> fetchTags()
        }
    }

    /**
     * Parses the value as "HH:mm:ss" and rebuilds it with each part padded to two digits. Example:
     * "1:5:0" becomes "01:05:00". If the parse yields null, the result is the empty string.
     */
    fun formatDuration(duration: String): String {
        if (".*[a-zA-Z].*".toRegex().matches(duration)) {
            return CurrencyFormatter.getInstance().format(duration)
        }
        var formatted = ""
        val date = DateUtils2.parse(duration, "HH:mm:ss")
        date?.let {
            val cal = Calendar.getInstance()
            cal.time = it
            formatted = if (cal[Calendar.HOUR_OF_DAY] != 0) "${DateUtils2.padTwoDigits(cal[Calendar.HOUR_OF_DAY].toString())}:"
            else "00:"
            formatted = if (cal[Calendar.MINUTE] != 0) "$formatted${DateUtils2.padTwoDigits(cal[Calendar.MINUTE].toString())}:"
            else "${formatted}00:"
            formatted = if (cal[Calendar.SECOND] != 0) "$formatted${DateUtils2.padTwoDigits(cal[Calendar.SECOND].toString())}"
            else "${formatted}00"

            if (formatted == "00") formatted = "00:00"
        }
        return formatted
    }

    /**
     * Listens on the application event bus for the whole life of this ViewModel. A BatchCodeEvent
     * rewrites the code on the existing batch object, but only for non-co-owners and only when
     * batch is non-null.
     */
    fun subscribeToBatchCodeChanges() {
        compositeDisposable.add(
            (application as ValmeraApplication)
                .getEventBus()
                .toObservable()
                .subscribe({
                    if (it is BatchCodeEvent && !isCoowner) batch?.batchCode = it.batchCode
                })
        )
    }

    /**
     * Disposing cancels every in-flight request, the search debounce and the event-bus
     * subscription. Anything added to the composite after this point is disposed at once.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

    /**
     * Restores first-page state; call it before re-fetching after a search, sort, tag or folder
     * change so the next query starts at offset 0.
     */
    fun resetPagination() {
        offset = 0
        pageSize = 20
        hasNextPage = false
        isRefreshing = false
    }

    /**
     * Fills the {videoName} and {videoId} placeholders. A null template or name becomes empty, and
     * the id goes through ViewUtils.sanitize first. Example: "Watch {videoName}" with "Intro"
     * gives "Watch Intro".
     */
    fun buildShareMessage(template: String?, videoName: String?, videoId: String?): String {
        val safeTemplate = template ?: ""
        val safeVideoId = ViewUtils.sanitize(videoId) ?: ""
        return safeTemplate
            .replace("{videoName}", videoName ?: "")
            .replace("{videoId}", safeVideoId)
    }

    /**
     * These explicit overrides forward to base, the same object the class delegation already uses.
     */
    override fun loadSavedOrganizationDetails() = base.loadSavedOrganizationDetails()
    override fun isGuest() = base.isGuest()
    override fun getCurrentUser() = base.getCurrentUser()
    override fun getHelpVideos() = base.getHelpVideos()
    override fun getPermissionEnums(vararg permissions: String) = base.getPermissionEnums(*permissions)
    override fun isProTutor() = base.isProTutor()
    override fun isTutor() = base.isTutor()
    override fun isStudent() = base.isStudent()
    override fun isParent() = base.isParent()
    override fun handleApiError(throwable: RetrofitException?, params: Bundle?, apiType: String?) = base.handleApiError(throwable, params, apiType)

    /** A tutor who runs the org (not one of its faculty) manages the free study material. */
    fun canManage(): Boolean = isTutor() && !isFaculty()

    /** A parent sees no batch material: it is open to the child's own account only. */
    val isResourcesEmpty: Boolean get() = isParent()

    /**
     * Returns whatever getCurrentUser returns, which comes from base.
     */
    fun currentStudent() = getCurrentUser()

    /**
     * Drops null names before passing the rest on to getPermissionEnums, then copies the result
     * into a new array.
     */
    fun checkPermissions(vararg permissions: String?): Array<q.a.c?> =
        arrayOf(*getPermissionEnums(*permissions.filterNotNull().toTypedArray()))
}
