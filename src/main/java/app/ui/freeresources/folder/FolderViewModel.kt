/*
 * Drives the create and edit requests for folders of study material, free videos and batch videos,
 * plus a fetch of the tag list. A screen fills the shared form fields through the setters and then
 * calls one add or edit method. That method posts loading to a LiveData, builds a JSON body from
 * the current fields, runs the call on the io scheduler and posts success or error on the ui
 * scheduler. On a Retrofit failure the error callback packs the fields into a Bundle under an API
 * key, and handleRetry later restores them and replays the matching call. Every subscription is
 * added to the injected CompositeDisposable.
 */
package app.ui.freeresources.folder

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.viewmodel.AccountViewModel
import app.account.viewmodel.ErrorHandler
import app.account.viewmodel.Resource
import app.data.DataManager
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Holds folder form state for add/edit screens and exposes each request's outcome as LiveData. It
 * registers itself with the delegate so the delegate's error handling can call back into
 * handleRetry with a saved Bundle and an API key.
 */
class FolderViewModel @Inject constructor(private val dataManager: DataManager, private val compositeDisposable: CompositeDisposable, private val schedulerProvider: SchedulerProvider, private val baseDelegate: AccountViewModel) : ViewModel() , ErrorHandler by baseDelegate{

    /**
     * Shared by addBatchVideosFolder and addFreeStudyFolder, so an observer of getAddFolderResult
     * sees the outcome of whichever of the two ran last.
     */
    private val addFolderResult : MutableLiveData<Resource<BaseResponseModel>> = MutableLiveData()
    private val addBatchVideosResult : MutableLiveData<Resource<BaseResponseModel>> = MutableLiveData()
    private val addFreeVideosResult : MutableLiveData<Resource<BaseResponseModel>> = MutableLiveData()
    /**
     * Shared by editFolder, editBatchVideosFolder and editFreeVideosFolder, so a single observer
     * receives the outcome of any of the three edit calls.
     */
    private val editFolderResult : MutableLiveData<Resource<BaseResponseModel>> = MutableLiveData()
    private val tagsResult : MutableLiveData<Resource<ArrayList<NameId>>> = MutableLiveData()
    /**
     * -1 means unset. The request builders leave out the batch fields while batchId is -1, and
     * addFreeStudyFolder sends an empty batch path value in that case.
     */
    private var batchId = -1
    /**
     * The add builders include parentFolderId only when it is not -1.
     */
    private var parentFolderId = -1
    private var folderId = -1
    private var savedFolderId = -1
    /**
     * Holds tags together with their isSelected flags, not only the chosen ones. Every builder
     * filters on isSelected before sending ids, and getSelectedTagsText filters the same way.
     */
    private var selectedTags = arrayListOf<NameId>()
    private var folderName: String? = null
    private var batchCode : String? = null
    /**
     * Used in place of selectedTags when an edit method gets fetchSelected = false.
     */
    private var originalTags = arrayListOf<NameId>()

    init {
        // Without this registration the delegate has no ErrorHandler to hand the saved state back
        // to, so handleRetry would never run.
        baseDelegate.setListener(this)
    }


    /**
     * Joins the names of the selected tags with commas and no spaces. For tags A (selected), B
     * (not selected) and C (selected) the result is "A,C". It returns an empty string when nothing
     * is selected or the list is empty. The inner else pairs with the isEmpty check, not with the
     * isSelected check.
     */
    fun getSelectedTagsText(): String {
        val builder = StringBuilder()
        for (i in selectedTags.indices) {
            if (selectedTags[i].isSelected) if (builder.isEmpty()) {
                builder.append(selectedTags[i].name)
            } else {
                builder.append(",").append(selectedTags[i].name)
            }
        }
        return builder.toString()
    }

    /**
     * Patches the folder identified by folderId with a body that carries the name, the batch
     * fields and the tag ids.
     */
    fun editFolder(fetchSelected : Boolean){
        editFolderResult.value = Resource.loading()
        compositeDisposable.add(
                dataManager.patchFolder(dataManager.accessToken, folderId, buildBatchFolderRequest(fetchSelected))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe ({onFolderEdited(it)},{onEditFolderError(it)})
        )
    }

    fun onFolderEdited(it: BaseResponseModel){
        editFolderResult.value = Resource.success(it)
    }

    fun onEditFolderError(it: Throwable){
        // Captures the state needed to rebuild this request. handleRetry reads these same keys
        // back and reissues the call under the same API key.
        val bundle = Bundle()
        bundle.putInt("PARAM_FOLDER_ID",folderId)
        bundle.putString("PARAM_FOLDER_NAME", folderName)
        bundle.putParcelableArrayList("PARAM_FOLDER_TAGS",selectedTags)
        bundle.putInt("PARAM_BATCH_ID",batchId)
        // The safe cast yields null for any non-Retrofit failure. Such a failure skips
        // handleApiError and still posts an error, but that error has a null message.
        val  error = it as? RetrofitException
        if (it is RetrofitException){
            handleApiError(error,bundle,"API_EDIT_FOLDER")
        }
        // Posted whether or not the delegate goes on to trigger a retry, so observers see the
        // error before any replayed call posts loading again.
        editFolderResult.value = Resource.error(Error(error?.getErrorMessage()))
    }

    /**
     * Addresses the batch through batchCode, not batchId. The result lands on addFolderResult, not
     * on addBatchVideosResult.
     */
    fun addBatchVideosFolder(){
        addFolderResult.value = Resource.loading()
        compositeDisposable.add(
                dataManager.postBatchResources(dataManager.accessToken, batchCode, buildFolderRequest())
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe ({onBatchVideosFolderAdded(it)},{onAddBatchVideosFolderError(it)})
        )
    }

    fun onBatchVideosFolderAdded(it: BaseResponseModel){
        addFolderResult.value = Resource.success(it)
    }

    fun onAddBatchVideosFolderError(it: Throwable){
        val bundle = Bundle()
        bundle.putInt("PARAM_FOLDER_ID",parentFolderId)
        bundle.putString("PARAM_BATCH_CODE",batchCode)
        bundle.putString("PARAM_FOLDER_NAME", folderName)
        bundle.putParcelableArrayList("PARAM_FOLDER_TAGS",selectedTags)
        val  error = it as? RetrofitException
        if (it is RetrofitException){
            handleApiError(error,bundle,"API_ADD_BATCH_VIDEOS_FOLDER")
        }
        addFolderResult.value = Resource.error(Error(error?.getErrorMessage()))
    }

    /**
     * Sends the tag body from buildTagsRequest, which has no batch fields, to a path built from
     * batchCode and folderId.
     */
    fun editBatchVideosFolder(fetchSelected : Boolean){
        editFolderResult.value = Resource.loading()
        compositeDisposable.add(
                dataManager.patchBatchFolderResource(dataManager.accessToken, batchCode, folderId, buildTagsRequest(fetchSelected))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe ({onBatchVideosFolderEdited(it)},{onEditBatchVideosFolderError(it)})
        )
    }

    fun onBatchVideosFolderEdited(it: BaseResponseModel){
        editFolderResult.value = Resource.success(it)
    }

    fun onEditBatchVideosFolderError(it: Throwable){
        val bundle = Bundle()
        bundle.putInt("PARAM_FOLDER_ID",folderId)
        bundle.putString("PARAM_BATCH_CODE",batchCode)
        bundle.putString("PARAM_FOLDER_NAME", folderName)
        bundle.putParcelableArrayList("PARAM_FOLDER_TAGS",selectedTags)
        val  error = it as? RetrofitException
        if (it is RetrofitException){
            handleApiError(error,bundle,"API_EDIT_BATCH_VIDEOS_FOLDER")
        }
        editFolderResult.value = Resource.error(Error(error?.getErrorMessage()))
    }

    /**
     * Its outcome is exposed through getEditFreeVideosResult, while the outcome of
     * editFreeVideosFolder goes to editFolderResult.
     */
    fun addFreeVideosFolder(){
        addFreeVideosResult.value = Resource.loading()
        compositeDisposable.add(
                dataManager.postVideoFolders(dataManager.accessToken, buildFolderRequest())
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe ({onFreeVideosFolderAdded(it)},{onAddFreeVideosFolderError(it)})
        )
    }

    fun onFreeVideosFolderAdded(it: BaseResponseModel){
        addFreeVideosResult.value = Resource.success(it)
    }

    fun onAddFreeVideosFolderError(it: Throwable){
        val bundle = Bundle()
        bundle.putInt("PARAM_FOLDER_ID",parentFolderId)
        bundle.putString("PARAM_FOLDER_NAME", folderName)
        bundle.putParcelableArrayList("PARAM_FOLDER_TAGS",selectedTags)
        val  error = it as? RetrofitException
        if (it is RetrofitException){
            handleApiError(error,bundle,"API_ADD_FREE_VIDEOS_FOLDER")
        }
        addFreeVideosResult.value = Resource.error(Error(error?.getErrorMessage()))
    }

    /**
     * Same body shape as editBatchVideosFolder, but the target is chosen by folderId alone.
     */
    fun editFreeVideosFolder(fetchSelected : Boolean){
        editFolderResult.value = Resource.loading()
        compositeDisposable.add(
                dataManager.patchVideoFolder(dataManager.accessToken, folderId, buildTagsRequest(fetchSelected))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe ({onFreeVideosFolderEdited(it)},{onEditFreeVideosFolderError(it)})
        )
    }

    fun onFreeVideosFolderEdited(it: BaseResponseModel){
        editFolderResult.value = Resource.success(it)
    }

    fun onEditFreeVideosFolderError(it: Throwable){
        val bundle = Bundle()
        bundle.putInt("PARAM_FOLDER_ID",folderId)
        bundle.putString("PARAM_FOLDER_NAME", folderName)
        bundle.putParcelableArrayList("PARAM_FOLDER_TAGS",selectedTags)
        val  error = it as? RetrofitException
        if (it is RetrofitException){
            handleApiError(error,bundle,"API_EDIT_FREE_VIDEOS_FOLDER")
        }
        editFolderResult.value = Resource.error(Error(error?.getErrorMessage()))
    }

    /**
     * The batch path value is the decimal batchId, or an empty string when unset. For example,
     * batchId 12 sends "12" and batchId -1 sends "".
     */
    fun addFreeStudyFolder(){
        addFolderResult.value = Resource.loading()
        compositeDisposable.add(
                dataManager.postFolderBatch(dataManager.accessToken, if(batchId!=-1) batchId.toString() else "", buildAddFolderRequest())
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe ({onFreeStudyFolderAdded(it)},{onAddFreeStudyFolderError(it)})
        )
    }

    fun onFreeStudyFolderAdded(it: BaseResponseModel){
        addFolderResult.value = Resource.success(it)
    }

    fun onAddFreeStudyFolderError(it: Throwable){
        val bundle = Bundle()
        bundle.putInt("PARAM_FOLDER_ID",parentFolderId)
        bundle.putInt("PARAM_BATCH_ID",batchId)
        bundle.putString("PARAM_FOLDER_NAME", folderName)
        bundle.putParcelableArrayList("PARAM_FOLDER_TAGS",selectedTags)
        val  error = it as? RetrofitException
        if (it is RetrofitException){
            handleApiError(error,bundle,"API_ADD_FREE_STUDY_FOLDER")
        }
        addFolderResult.value = Resource.error(Error(error?.getErrorMessage()))
    }

    /**
     * Requests the tag list with the NO flag and two null filters. The result feeds tagsResult,
     * and no folder field changes.
     */
    fun fetchTags(){
        tagsResult.value = Resource.loading()
        compositeDisposable.add(
                dataManager.fetchTags(dataManager.accessToken, AppConstants.YesNo.NO.value,null, null)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe ({onTagsLoaded(it)},{onTagsError(it)})
        )
    }

    fun onTagsLoaded(it: TagsListModel){
        // Posts only the inner list, so observers never see the other fields of TagsListModel.
        tagsResult.value = Resource.success(it.tagsList.list)
    }

    fun onTagsError(it: Throwable){
        val  error = it as? RetrofitException
        if (it is RetrofitException){
            // The bundle is null here, so a retry through handleRetry keeps the current folder
            // fields and only fetches tags again.
            handleApiError(error,null,"Get_Tags_API")
        }
        tagsResult.value = Resource.error(Error(error?.getErrorMessage()))
    }



    /**
     * Example: name "Notes", parentFolderId 5, batchId 3, and tags 4 (selected) and 7 (not
     * selected) give {"name":"Notes","parentFolderId":5,"batchFreeResource":1,"tagsIdColl":[4]}. A
     * null name is left out. tagsIdColl is always present and may be an empty array.
     */
    fun buildAddFolderRequest(): JsonObject {
        val request = JsonObject()
        this.folderName?.let { request.addProperty(FOLDER_NAME, it) }
        if (parentFolderId!=-1) request.addProperty(PARENT_FOLDER_ID, parentFolderId)
        if (batchId!=-1) request.addProperty("batchFreeResource",1)
        val tagsIdColl = JsonArray()
        selectedTags.filter { it.isSelected }.forEach {
            tagsIdColl.add(it.id)
        }
        request.add("tagsIdColl",tagsIdColl)
        return request
    }

    /**
     * Same as buildAddFolderRequest except that batchFreeResource is never written, even when
     * batchId is set.
     */
    fun buildFolderRequest(): JsonObject {
        val request = JsonObject()
        this.folderName?.let { request.addProperty(FOLDER_NAME, it) }
        if (parentFolderId!=-1) request.addProperty(PARENT_FOLDER_ID, parentFolderId)
        val tagsIdColl = JsonArray()
        selectedTags.filter { it.isSelected }.forEach {
            tagsIdColl.add(it.id)
        }
        request.add("tagsIdColl",tagsIdColl)
        return request
    }

    fun buildTagsRequest(fetchSelected : Boolean): JsonObject {
        val request = JsonObject()
        // Unlike the add builders, this adds "name" even when folderName is null, and Gson then
        // writes it as JSON null. The ids go under "tags", not "tagsIdColl".
        request.addProperty("name", folderName)
        val tags = JsonArray()
        // true sends the current selection, and false resends the original tags. Replays from
        // handleRetry always pass true.
        val list = if (fetchSelected) selectedTags else originalTags
        list.filter { it.isSelected }.forEach {
            tags.add(it.id)
        }
        request.add("tags",tags)
        return request
    }

    /**
     * batchId and batchFreeResource are added together or not at all, both keyed on batchId != -1.
     * With batchId 3 the body gains "batchId":3 and "batchFreeResource":1.
     */
    fun buildBatchFolderRequest(fetchSelected : Boolean): JsonObject {
        val request = JsonObject()
        request.addProperty("name", folderName)
        if (batchId!=-1) request.addProperty("batchId", batchId)
        if (batchId!=-1) request.addProperty("batchFreeResource",1)
        val tags = JsonArray()
        val list = if (fetchSelected) selectedTags else originalTags
        list.filter { it.isSelected }.forEach {
            tags.add(it.id)
        }
        request.add("tags",tags)
        return request
    }

    // Restores the saved request state and repeats the named API call
    override fun handleRetry(bundle: Bundle?, apiVal: String?) {
        // Bundle.getInt returns 0 for a missing key, so a non-null bundle without a folder or
        // batch id yields 0. A null bundle leaves the current state as it is.
        if (bundle != null) {
        folderId = bundle?.getInt("PARAM_FOLDER_ID") ?: -1
        folderName = bundle?.getString("PARAM_FOLDER_NAME")
        selectedTags = bundle?.getParcelableArrayList("PARAM_FOLDER_TAGS") ?: arrayListOf()
        batchId = bundle?.getInt("PARAM_BATCH_ID") ?: -1
        batchCode = bundle?.getString("PARAM_BATCH_CODE")
        }
        // An apiVal that matches no branch, including null, restores the fields but sends nothing.
        // A replayed call that fails again goes back through its own error callback with a fresh
        // Bundle and the same key.
        when(apiVal){
            "API_EDIT_FOLDER" -> editFolder(true)
            "API_ADD_FREE_STUDY_FOLDER" -> addFreeStudyFolder()
            "API_ADD_FREE_VIDEOS_FOLDER" -> addFreeVideosFolder()
            "API_EDIT_FREE_VIDEOS_FOLDER" ->editFreeVideosFolder(true)
            "API_ADD_BATCH_VIDEOS_FOLDER" -> addBatchVideosFolder()
            "API_EDIT_BATCH_VIDEOS_FOLDER" -> editBatchVideosFolder(true)
            "Get_Tags_API" -> fetchTags()
        }
    }

    /**
     * Forwards straight to the account delegate, which decides whether to call handleRetry.
     */
    override fun handleApiError(error: RetrofitException?, bundle: Bundle?, apiVal: String?) {
        baseDelegate.handleApiError(error, bundle, apiVal)
    }

    fun getAddFolderResult(): LiveData<Resource<BaseResponseModel>> {
        return addFolderResult
    }

    /**
     * Returns the stored list itself, so changes made through it alter the ids sent by later
     * requests.
     */
    fun getSelectedTags(): ArrayList<NameId> {
        return selectedTags
    }

    fun getParentFolderId(): Int {
        return parentFolderId
    }

    fun setParentFolderId(parentFolderId: Int) {
        this.parentFolderId = parentFolderId
    }

    /**
     * Keeps the caller's list by reference, not a copy, so later edits to that list also reach the
     * request builders.
     */
    fun setSelectedTags(selectedTags: ArrayList<NameId>) {
        this.selectedTags = selectedTags
    }

    fun setFolderName(folderName: String?) {
        this.folderName = folderName
    }

    fun getFolderName(): String? {
        return folderName
    }

    fun getAddBatchVideosResult(): LiveData<Resource<BaseResponseModel>>{
        return addBatchVideosResult
    }

    fun getBatchCode(): String? {
        return batchCode
    }

    fun setBatchCode(batchCode: String?) {
        this.batchCode = batchCode
    }

    fun getEditFolderResult(): LiveData<Resource<BaseResponseModel>>{
        return editFolderResult
    }

    fun getBatchId(): Int {
        return batchId
    }

    fun setBatchId(batchId: Int) {
        this.batchId = batchId
    }

    fun getFolderId(): Int {
        return folderId
    }

    fun setFolderId(folderId: Int) {
        this.folderId = folderId
    }

    /**
     * Despite its name, this returns the LiveData fed by addFreeVideosFolder.
     */
    fun getEditFreeVideosResult(): LiveData<Resource<BaseResponseModel>> {
        return addFreeVideosResult
    }

    fun getSavedFolderId(): Int {
        return savedFolderId
    }

    fun setSavedFolderId(savedFolderId: Int) {
        this.savedFolderId = savedFolderId
    }

    /**
     * Stored by reference like selectedTags. The edit methods read it only when called with
     * fetchSelected = false.
     */
    fun setOriginalTags(originalTags: ArrayList<NameId>) {
        this.originalTags = originalTags
    }

    fun getOriginalTags(): ArrayList<NameId> {
        return originalTags
    }

    /**
     * Emits loading, then either the tag list or an error, once per fetchTags call, including
     * calls replayed by handleRetry.
     */
    fun getTagsResult(): LiveData<Resource<ArrayList<NameId>>> {
        return tagsResult
    }

    companion object{
        /**
         * JSON keys used only by the two add builders. The edit builders write the same "name" key
         * as a literal.
         */
        const val FOLDER_NAME = "name"
        const val PARENT_FOLDER_ID = "parentFolderId"
    }
}
