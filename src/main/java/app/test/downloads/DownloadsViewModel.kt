/*
 * Backs a downloads screen by publishing three LiveData streams. The first merges a course's
 * stored downloads with the ExoPlayer DownloadManager's active ones into a JsonArray. The second
 * relays offline download progress socket events. The third carries an access-token JSON after a
 * token refresh. Error handling and loading state are forwarded to the AccountViewModel. Every Rx
 * subscription is added to the injected CompositeDisposable and observes on the UI scheduler,
 * which is where LiveData values get assigned.
 */
package app.test.downloads

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.viewmodel.AccountViewModel
import app.account.viewmodel.ErrorHandler
import app.data.DataManager
import app.ui.helpers.DownloadJsonMapper
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.chatV2.events.OfflineDownloadProgressSocketEvent
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import javax.inject.Inject

class DownloadsViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: AccountViewModel
) : ViewModel(), ErrorHandler by base {
  /**
   * Holds the response of the latest progress socket event, and stays null until one arrives.
   */
  private val progressData = MutableLiveData<JsonObject?>(null)
  val progressLiveData = progressData as LiveData<JsonObject?>

  var loading: Boolean = false

  private var job = Job()
  private var scope = CoroutineScope(Dispatchers.Main + job)

  /**
   * Stays null until the first fetchCourseContents call finishes, whether it succeeds or fails.
   */
  private val downloadsData = MutableLiveData<JsonArray?>(null)
  val downloadsLiveData = downloadsData as LiveData<JsonArray?>

  /**
   * Holds the JSON built by buildAccessTokenJson, and is set only after a successful refresh.
   */
  private val tokenData = MutableLiveData<String?>(null)
  val tokenLiveData = tokenData as LiveData<String?>

  /**
   * Read once, at construction, from the application object.
   */
  private val downloadManager: DownloadManager =
          (base.getApplication() as ValmeraApplication).downloadManager

  init {
    compositeDisposable.add(
        (base.getApplication() as ValmeraApplication).socketEvents.toObservable()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
              // Every other event type on the socket stream is ignored.
              if(it is OfflineDownloadProgressSocketEvent){
                // Assigning value is only allowed on the main thread, where this subscriber observes.
                progressData.value = it.response
              }
            }, {
              // After this error, RxJava ends the subscription, so no further progress events are
              // relayed.
              it.printStackTrace()
            })
    )
  }

  fun saveContent(e: ContentBaseModel) {
    // The model is first converted by DownloadJsonMapper before it is handed to the data manager.
    dataManager.updateContentItem(DownloadJsonMapper.fromContentModel(e))
  }

  /**
   * Produces an object of the form {"accessToken": token} built from the currently saved token.
   */
  fun buildAccessTokenJson(): String {
    val accessToken = dataManager.accessToken
    val json = JsonObject()
    json.addProperty("accessToken", accessToken)
    return json.toString()
  }

  // Lists the stored downloads of the course followed by the ones still in progress
  fun fetchCourseContents(courseId: String) {
    var downloadsArray = JsonArray()
    compositeDisposable.add(
        dataManager.getContentItemsCount(courseId, 3)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
              // Each stored item is marked as already downloaded with progress 100.0. Because of
              // this, stored entries come first in the array and active downloads follow.
              for (item in it) {
                val dataObject = JsonObject()
                dataObject.addProperty("id", item.id)
                dataObject.addProperty("url", item.url)
                dataObject.addProperty("state", AppConstants.DownloadState.FILE_ALREADY_DOWNLOADED.state)
                dataObject.addProperty(
                    "contentType", item.contentType)
                dataObject.addProperty("progress", 100.0)
                downloadsArray.add(dataObject)
              }
              downloadsArray = appendCurrentDownloads(downloadsArray)
              downloadsData.value = downloadsArray
            }, { downloadsArray = appendCurrentDownloads(downloadsArray)
              downloadsData.value = downloadsArray })
    )
  }

  /**
   * Wraps one entry as {"progress": {url, state, progress, id}}. The progress is sent as a double,
   * so 45 becomes 45.0, matching the 100.0 used for stored items.
   */
  fun buildProgressJson(id: Int, url: String?, state: Int, progress: Int): JsonObject{
    val param = JsonObject()
    val progressObject = JsonObject()
    progressObject.addProperty("url", url)
    progressObject.addProperty("state", state)
    progressObject.addProperty("progress", progress.toDouble())
    progressObject.addProperty("id", id)
    param.add("progress", progressObject)
    return param
  }

  /**
   * Adds to the array it receives and returns that same array.
   */
  fun appendCurrentDownloads(downloadsArray: JsonArray): JsonArray{
    val currentDownloads = downloadManager.currentDownloads
    for (download in currentDownloads) {
      downloadsArray.add(DownloadJsonMapper.downloadToJson(download))
    }
    return downloadsArray
  }

  fun removeDownload(contentId: String){
    dataManager.deleteDownload(contentId)
  }

  fun buildRefreshTokenJson(): JsonObject {
    val jsonObject = JsonObject()
    jsonObject.addProperty("refreshToken", dataManager.refreshToken)
    jsonObject.addProperty("orgId", base.getOrgId())
    return jsonObject
  }

  fun refreshToken(){
    compositeDisposable.add(
        dataManager.refreshAuthTokenModel(buildRefreshTokenJson())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ authTokenModel: AuthTokenModel ->
              dataManager.saveAccessToken(authTokenModel.authToken.token)
              // The token and expiry are saved before tokenData is set, so buildAccessTokenJson
              // reads the new token.
              dataManager.saveExpiryTime(authTokenModel.authToken.tokenExpiryTime)
              tokenData.value = buildAccessTokenJson()
            }, { throwable: Throwable? ->
              showProgress(false)
              // Loading is hidden on any failure, but only a RetrofitException is forwarded for
              // error handling.
              if (throwable is RetrofitException) handleApiError(throwable, null, null)
            }))
  }

  fun getDownloadState(contentId: String): Int{
    return dataManager.getDownloadState(contentId)
  }

  // Replaces the {hash} placeholder with the access token
  fun resolveUrl(url: String?): String {
      // A null url gives an empty string.
      if(url == null) return ""
      var resolvedUrl = url
      // Every occurrence is replaced, so "a/{hash}/b" with token "t1" becomes "a/t1/b". The access
      // token must be non-null whenever the placeholder is present.
      if(resolvedUrl.contains("{hash}")) resolvedUrl = resolvedUrl.replace("{hash}", dataManager.accessToken!!)
      return resolvedUrl
  }

  fun showProgress(showProgress: Boolean) {
    base.setLoading(showProgress)
  }

  override fun handleApiError(throwable: RetrofitException?, bundle: Bundle?, tag: String?) {
    base.handleApiError(throwable, bundle, tag)
  }

  override fun handleRetry(bundle: Bundle?, tag: String?) {
    base.handleRetry(bundle, tag)
  }

  companion object
}
