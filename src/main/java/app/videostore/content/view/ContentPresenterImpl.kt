/*
 * Drives a paged content list for a fragment view. loadContent fetches one page of batch content
 * on the io scheduler, delivers it on the ui scheduler, and moves offset on only while full pages
 * come back. Failed calls are packed into a Bundle with a tag, and retryApiCall reads the same
 * keys back to repeat the call for content loads, course purchases and course events. Content
 * models also become ContentItem records for local storage through transform, which openContent
 * and saveDownload share. Every subscription joins the shared CompositeDisposable, and each
 * callback first checks that the view is still attached.
 */
package app.videostore.content.view

import android.os.Bundle
import app.utils.AppConstants
import app.utils.ErrorLogger
import app.utils.rx.SchedulerProvider
import app.data.DataManager
import app.data.content.ContentItem
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.net.HttpURLConnection
import javax.inject.Inject

/**
 * The type bound ties the presenter to ContentFragmentView, so callbacks can call showContent,
 * showError and hideProgress on getMvpView().
 */
class ContentPresenterImpl<V : ContentFragmentView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(
    dataManager,
    schedulerProvider,
    compositeDisposable
), ContentPresenter<V> {
    /**
     * Sent unchanged as the filter argument of each page request; changing it does not reset
     * offset by itself.
     */
    private var selectedFilter: String? = null
    /**
     * Number of items asked for per request; a reply with fewer items than this ends paging.
     */
    private val pageSize = 20
    /**
     * Start index of the next page; it grows by pageSize after each full page.
     */
    private var offset = 0
    /**
     * Stays true until a page returns fewer than pageSize items; resetOffset does not touch it.
     */
    private var hasMore = true
    /**
     * Set when a load starts and cleared only when its reply or error is handled while the view is
     * attached.
     */
    private var loading = false

    override fun hasMoreContent() = hasMore

    override fun isLoading() = loading

    /**
     * Only the offset goes back to 0; hasMore and selectedFilter keep their values until the next
     * response or setter call.
     */
    override fun resetOffset() {
        offset = 0
    }

    override fun getSelectedFilter(): String? {
        return selectedFilter
    }

    override fun setSelectedFilter(filter: String?) {
        selectedFilter = filter
    }

    override fun getProgress(id: String): Int {
        return getDataManager().getOfflineContentProgress(id)
    }

    override fun removeDownload(id: String) {
        getDataManager().deleteOfflineContent(id)
    }

    /**
     * Stores the item through the same transform that saveDownload uses, with pos as its position.
     */
    override fun openContent(model: ContentBaseModel, pos: Int) {
        getDataManager().updateContentItem(transform(model, pos))
    }

    /**
     * Sets the loading flag and shows the spinner before the request, so isLoading reports true
     * while it is in flight. A folderId of -1 is sent as null, and download is sent only when it
     * is 1; any other value, null included, is left out. Example: loadContent(-1, 5, 0) asks for
     * 20 items at the current offset with no folder, course 5 and no download flag.
     */
    override fun loadContent(folderId: Int, courseId: Int?, download: Int?) {
        setLoading(true)
        getMvpView().showLoading()

        getCompositeDisposable().add(getDataManager()
                .fetchBatchContent(
                        getDataManager().getAccessToken(),
                        if (folderId == -1) null else folderId,
                        pageSize,
                        offset,
                        selectedFilter,
                        courseId,
                        if (download == 1) download else null
                )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(this::onContentLoaded) { onContentError(folderId, courseId, download, it) }
        )
    }

    /**
     * If the view has gone, this returns before loading, hasMore or offset change.
     */
    private fun onContentLoaded(response: GetBatchContentModel) {
        if (!isViewAttached()) return
        setLoading(false)

        getMvpView().hideLoading()

        val batchContent = response.getBatchContentModel()!!
        val model = batchContent.getContentList()!!
        // Example: at offset 0 a reply of 20 items sets hasMore true and moves offset to 20; a
        // later reply of 7 items sets hasMore false and offset stays at 20.
        setHasMore(model.size >= getPageSize())

        if (canLoadMore()) {
            setOffset(getOffset() + getPageSize())
        }

        // The whole batch model is passed on, not only its content list.
        getMvpView().showContent(response.getBatchContentModel())
    }

    /**
     * An HTTP 406 reply is shown as the server's own message, empty when it has none, and is not
     * offered for retry. Any other error goes to handleApiError, with null in place of an
     * exception that is not a RetrofitException, and with a bundle that retryApiCall turns back
     * into the same loadContent call.
     */
    private fun onContentError(folderId: Int, courseId: Int?, download: Int?, throwable: Throwable) {
        if (!isViewAttached()) return
        setLoading(false)

        getMvpView().hideLoading()

        val exception = throwable as? RetrofitException

        if (exception != null && exception.getStatusCode() == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
            getMvpView().showError(exception.getErrorMessage().orEmpty())
        } else {
            // courseId and download are put only when non-null, so retryApiCall can use
            // containsKey to bring back null.
            val bundle = Bundle().apply {
                putInt(PARAM_FOLDER_ID, folderId)
                courseId?.let { putInt(PARAM_COURSE_ID, it) }
                download?.let { putInt(PARAM_IS_FREE_CONTENT, it) }
            }

            handleApiError(exception, bundle, API_GET_CONTENT)
        }
    }

    /**
     * Posts a course event for one piece of content: courseId goes as its own argument, and
     * folderId, contentId and contentType go in the body from buildCourseEventParams.
     */
    override fun postCourseEvent(courseId: Int, contentId: Int, contentType: Int, folderId: Int) {
        getCompositeDisposable().add(getDataManager()
                .postEventCourse(
                        getDataManager().getAccessToken(),
                        courseId,
                        buildCourseEventParams(folderId, contentId, contentType)
                )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(this::onCourseEventPosted)
                { onCourseEventError(courseId, folderId, contentId, contentType, it) }
        )
    }

    /**
     * A successful reply is not used.
     */
    private fun onCourseEventPosted(model: BaseResponseModel) {
        if (!isViewAttached()) return
    }

    /**
     * Failures are handled silently, but still with a bundle and the API_POST_COURSE_EVENT tag, so
     * retryApiCall can repeat postCourseEvent with the same four ids.
     */
    private fun onCourseEventError(courseId: Int, folderId: Int, contentId: Int, contentType: Int, throwable: Throwable) {
        if (!isViewAttached()) return

        val bundle = Bundle().apply {
            putInt(PARAM_COURSE_ID, courseId)
            putInt(PARAM_FOLDER_ID, folderId)
            putInt(PARAM_CONTENT_ID, contentId)
            putInt(PARAM_CONTENT_TYPE, contentType)
        }

        handleSilentError(throwable as? RetrofitException, bundle, API_POST_COURSE_EVENT)
    }

    /**
     * Builds a local ContentItem, always typed as video, from a store model. The duration first
     * goes through ErrorLogger.toMillis on getDuration(); if that throws, the model's millisecond
     * duration is used instead. A null status becomes -1, and every download field starts at -1
     * (or "-1" for text), the same value getDownloadStatus uses when no record is kept.
     */
    fun transform(model: ContentBaseModel, pos: Int): ContentItem {

        val duration = try {
            ErrorLogger.toMillis(model.getDuration())
        } catch (e: Exception) {
            model.getDurationInMiliSecond()
        }

        return ContentItem(
                model.getId().toString(),
                model.getName(),
                model.getDescription(),
                model.getStatus() ?: -1,
                AppConstants.ContentType.VIDEO.value.toString(),
                model.getUrl(),
                pos,
                model.getVidKey(),
                duration,
                model.getCourseName()
        ).apply {
            setHost(model.getHost())
            setLastSeek(model.getLastSeek())
            // A null available count is stored as -1.
            setVideoCountAvailable(model.getVideoCountAvailable() ?: -1)
            setVideoDurationAvailable(model.getVideoDurationAvailable())
            setVideoMaxDuration(model.getVideoMaxDuration())
            setVideoMaxCount(model.getVideoMaxCount())
            // 0 when the limit is -1 (no limit), otherwise 1
            setCountLimitFlag(if (model.getVideoMaxCount() == -1) 0 else 1)
            // Same rule for the duration limit, compared with -1L because the maximum duration is
            // a Long.
            setDurationLimitFlag(if (model.getVideoMaxDuration() == -1L) 0 else 1)
            setSecuredDownloads(model.getSecuredDownloads())
            setDownloadStatus(-1)
            setDownloadId(-1)
            setDownloadPath("-1")
            setLocalThumbnailPath("-1")
            setDownloadedAt(-1L)
            setExpiresAt("-1")
        }
    }

    /**
     * Bundle keys and retry tags shared by the error handlers and retryApiCall; a key written in
     * one must be read under the same name in the other.
     */
    companion object {
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_IS_FREE_CONTENT = "PARAM_IS_FREE_CONTENT"
        const val PARAM_CONTENT_ID = "PARAM_CONTENT_ID"
        const val PARAM_CONTENT_TYPE = "PARAM_CONTENT_TYPE"
        const val PARAM_ORDER_ID = "PARAM_ORDER_ID"
        const val PARAM_TRANSACTION_ID = "PARAM_TRANSACTION_ID"
        const val PARAM_AMOUNT = "PARAM_AMOUNT"
        const val PARAM_SET_DEF = "PARAM_SET_DEF"
        const val PARAM_SELECTED_STATE_NAME = "PARAM_SELECTED_STATE_NAME"
        const val PARAM_SELECTED_STATE_KEY = "PARAM_SELECTED_STATE_KEY"
        const val API_GET_CONTENT = "API_GET_CONTENT"
        const val API_POST_COURSE_EVENT = "API_POST_COURSE_EVENT"
        const val API_PURCHASE_COURSE = "API_PURCHASE_COURSE"
    }

    /**
     * Repeats a failed call from the bundle and tag given to handleApiError or handleSilentError.
     * The three tag checks are separate ifs, and a tag can match only one of them. For purchases,
     * missing strings fall back to empty, and PARAM_SET_DEF carries forceUpdate.
     */
    override fun retryApiCall(bundle: Bundle?, tag: String?) {
        if (tag == API_GET_CONTENT) {
            // Absent course and download keys give back null, matching how onContentError only
            // wrote them when set.
            loadContent(
                    bundle!!.getInt(PARAM_FOLDER_ID),
                    if (bundle.containsKey(PARAM_COURSE_ID)) bundle.getInt(PARAM_COURSE_ID) else null,
                    if (bundle.containsKey(PARAM_IS_FREE_CONTENT)) bundle.getInt(PARAM_IS_FREE_CONTENT) else null
            )
        }
        if (tag == API_PURCHASE_COURSE && bundle != null) {
            val orderId = bundle.getString(PARAM_ORDER_ID, "")
            val transactionId = bundle.getString(PARAM_TRANSACTION_ID, "")
            val amount = bundle.getLong(PARAM_AMOUNT)
            val foceUpdate = bundle.getBoolean(PARAM_SET_DEF)
            val selectedState = bundle.getString(PARAM_SELECTED_STATE_NAME, "")
            purchaseCourse(
                    orderId,
                    transactionId,
                    amount,
                    foceUpdate,
                    selectedState,
                    bundle.getString(PARAM_SELECTED_STATE_KEY)
            )
        }
        if (tag == API_POST_COURSE_EVENT && bundle != null) {
            postCourseEvent(
                    bundle.getInt(PARAM_COURSE_ID),
                    bundle.getInt(PARAM_CONTENT_ID),
                    bundle.getInt(PARAM_CONTENT_TYPE),
                    bundle.getInt(PARAM_FOLDER_ID)
            )
        }
    }

    /**
     * Body for subscribeCart; the coupon flag is always 0 and the amount is sent as given.
     */
    fun buildPurchaseParams(orderId: String, transactionId: String, amount: Long, selectedState: String): JsonObject {
        return JsonObject().apply {
            addProperty("orderId", orderId)
            addProperty("paymentTransactionId", transactionId)
            addProperty("totalAmount", amount)
            addProperty("state", selectedState)
            addProperty("isCouponApplied", 0)
        }
    }

    fun buildCourseEventParams(folderId: Int, contentId: Int, contentType: Int): JsonObject {
        return JsonObject().apply {
            addProperty("folderId", folderId)
            addProperty("contentId", contentId)
            addProperty("contentType", contentType)
        }
    }

    /**
     * Shows the spinner but leaves the loading flag alone, so isLoading reflects only content
     * paging. Success and failure hide the spinner only when the view is still attached.
     */
    fun purchaseCourse(orderId: String, transactionId: String, amount: Long, forceUpdate: Boolean, selectedState: String, selectedStateKey: String?) {
        getMvpView().showLoading()
        getCompositeDisposable().add(getDataManager()
                .subscribeCart(getDataManager().getAccessToken(), buildPurchaseParams(orderId, transactionId, amount, selectedState))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        { onCoursePurchased(forceUpdate, selectedStateKey, selectedState, it) },
                        { onCoursePurchaseError(orderId, transactionId, amount, forceUpdate, selectedState, selectedStateKey, it) }
                )
        )
    }


    /**
     * When forceUpdate is true, the chosen state key and name are saved as the default through the
     * data manager before hideProgress. The reply model is not read.
     */
    private fun onCoursePurchased(forceUpdate: Boolean, selectedStateKey: String?, selectedState: String, responseModel: SubscribeCartResponseModel) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        if (forceUpdate) {
            getDataManager().setDefaultState(selectedStateKey, selectedState)
        }
        getMvpView().hideProgress()
    }

    /**
     * Every argument is kept in the bundle, so a retry calls purchaseCourse again with the same
     * order, transaction, amount and state.
     */
    private fun onCoursePurchaseError(orderId: String, transactionId: String, amount: Long, forceUpdate: Boolean, selectedState: String, selectedStateKey: String?, throwable: Throwable) {
        if (!isViewAttached()) return
        getMvpView().hideLoading()
        handleApiError(throwable as? RetrofitException, Bundle().apply {
            putString(PARAM_ORDER_ID, orderId)
            putString(PARAM_TRANSACTION_ID, transactionId)
            putLong(PARAM_AMOUNT, amount)
            putBoolean(PARAM_SET_DEF, forceUpdate)
            putString(PARAM_SELECTED_STATE_NAME, selectedState)
            putString(PARAM_SELECTED_STATE_KEY, selectedStateKey)
        }, API_PURCHASE_COURSE)
    }

    /**
     * Same value as hasMoreContent; onContentLoaded uses it to decide whether to move offset on.
     */
    fun canLoadMore(): Boolean = hasMore

    fun getOffset() = offset

    fun getPageSize(): Int = pageSize

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * Asks only for the permission it was given, with nothing added.
     */
    override fun getPermissions(permission: String): Array<String> = arrayOf(permission)

    /**
     * folderId, batchId and source are left out of the body when null rather than sent as null. A
     * success reply is ignored, and errors go to handleSilentError with no bundle or tag, so
     * retryApiCall has nothing to repeat.
     */
    override fun logContentEvent(eventId: Int, courseId: Int, isPurchased: Int, folderId: Int?, contentId: Int, contentType: Int, batchId: Int?, source: String?) {
        val body = JsonObject().apply {
            addProperty("eventId", eventId)
            addProperty("courseId", courseId)
            addProperty("isPurchased", isPurchased)
            folderId?.let { addProperty("folderId", it) }
            addProperty("contentId", contentId)
            addProperty("contentType", contentType)
            batchId?.let { addProperty("batchId", it) }
            source?.let { addProperty("source", it) }
        }
        getCompositeDisposable().add(getDataManager()
                .postStoreEvent(getDataManager().getAccessToken(), body)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ }, { handleSilentError(it as? RetrofitException, null, null) })
        )
    }

    /**
     * Reads the kept state by the same string id that getProgress and removeDownload use.
     */
    override fun getDownloadStatus(id: String): Int = getDataManager().getOfflineContentStatus(id)

    /**
     * Passes position 0 and adds courseId, which transform does not set, before writing the
     * record.
     */
    override fun saveDownload(model: ContentBaseModel, courseId: Int) {
        getDataManager().updateContentItem(transform(model, 0).apply { setCourseId(courseId) })
    }
}
