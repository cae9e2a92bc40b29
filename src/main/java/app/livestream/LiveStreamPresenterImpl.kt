/*
 * Keeps the last listing page as the source of the flags the screen reads: live enabled, credits
 * note, student count and live card. Each successful page moves the offset forward by its size. A
 * failed listing goes to the shared error handler with the request's arguments in a bundle, and
 * retryApiCall replays fetchLiveClasses from that bundle. Detail and delete results reach the
 * screen through LiveStreamView. Downloads are records kept by the data manager, not network
 * calls.
 */
package app.livestream

import android.os.Bundle
import app.data.DataManager
import app.data.content.ContentItem
import app.utils.AppConstants
import app.utils.ViewUtils
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.liveClasses.CreditsExhaustedMessage
import co.valmera.app.data.model.liveClasses.LiveCardModel
import co.valmera.app.data.model.liveClasses.LiveClassListingResponse
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** Loads a batch's (or course's) live recordings page by page through [DataManager]. */
class LiveStreamPresenterImpl<V : LiveStreamView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), LiveStreamPresenter<V>, LiveCardPresenter<V> {

    /**
     * Set when each listing request starts, and cleared here only when it fails; the screen clears
     * it through setLoading after a page.
     */
    private var loading = false
    /**
     * Starts true so that the first page can be asked for before any response has arrived.
     */
    private var hasMore = true
    private var offset = 0
    /**
     * The last page received, even an empty one; until the first success it is null, and every
     * flag read from it is off.
     */
    private var last: LiveClassListingResponse? = null

    override val liveCard: LiveCardModel? get() = last?.liveCard

    /**
     * An exact, case-sensitive match on the plan type that the data manager returns.
     */
    override fun isFaculty(): Boolean = getDataManager().getPremiumPlanType() == "faculty"

    override fun isLiveEnabled(): Boolean = ViewUtils.isYes(last?.isLiveEnabled)

    override fun isLoading(): Boolean = loading

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun getHasMore(): Boolean = hasMore

    override fun getCreditsMessage(): CreditsExhaustedMessage? = last?.creditsMessage

    /**
     * A listing without totalStudents counts as zero students.
     */
    override fun canAddStudents(): Boolean = (last?.totalStudents ?: 0) > 0

    override fun fetchLiveClasses(refresh: Boolean, search: String, batchId: Int, liveType: Int) {
        if (refresh) offset = 0
        loading = true
        // Only a refresh shows the spinner, yet every page that arrives while the view is attached
        // hides it.
        if (refresh) getMvpView()?.showRefreshing()
        // An empty search is sent as null. The offset is read now, so a second call made before
        // the first returns asks for the same page.
        getCompositeDisposable().add(getDataManager()
            .fetchLiveVideosList(getDataManager().getAccessToken(), liveType, batchId, search.ifEmpty { null }, PAGE_SIZE, offset)
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({ response ->
                if (!isViewAttached()) return@subscribe
                // Reached only while the view is attached; a page that arrives after detaching is
                // dropped without moving the offset, hasMore or last.
                getMvpView().hideRefreshing()
                // A response without data becomes an empty page, so the offset stays put and
                // paging stops.
                val page = response.data ?: LiveClassListingResponse()
                val size = page.list?.size ?: 0
                // A full page means another may follow.
                hasMore = size >= PAGE_SIZE
                // For example, pages of 20 and then 7 leave the offset at 27 and hasMore false.
                offset += size
                last = page
                getMvpView().handleLiveListResponse(page, refresh)
            }, {
                // The only path in this class that clears loading.
                loading = false
                if (!isViewAttached()) return@subscribe
                getMvpView().hideRefreshing()
                // The bundle holds exactly the arguments that retryApiCall reads back.
                handleApiError(it as? RetrofitException, Bundle().apply {
                    putBoolean("refresh", refresh); putString("search", search)
                    putInt("batchId", batchId); putInt("liveType", liveType)
                }, API_LIVE_LIST)
            })
        )
    }

    override fun retryApiCall(bundle: Bundle?, apiTag: String?) {
        // Ignores every other tag and a null bundle; the info and delete failures pass no bundle,
        // so they are not replayed here.
        if (apiTag == API_LIVE_LIST && bundle != null) fetchLiveClasses(
            bundle.getBoolean("refresh"), bundle.getString("search").orEmpty(), bundle.getInt("batchId"), bundle.getInt("liveType")
        )
    }

    /**
     * Info without data is dropped without notice; a failure goes to the error handler with no
     * retry bundle.
     */
    override fun fetchDetails(fromGoLive: Boolean, sessionId: Int, isAgora: Int?) {
        getCompositeDisposable().add(getDataManager()
            .fetchLiveClassInfo(getDataManager().getAccessToken(), sessionId, isAgora)
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({ response ->
                if (isViewAttached()) response.data?.let { getMvpView().onLiveClassInfo(it, fromGoLive) }
            }, { handleApiError(it as? RetrofitException, null, API_LIVE_INFO) })
        )
    }

    override fun deleteContent(id: Int, isAgora: Int?) {
        // The body carries isAgora only when it is given; otherwise an empty object is sent.
        val body = JsonObject().apply { isAgora?.let { addProperty("isAgora", it) } }
        getCompositeDisposable().add(getDataManager()
            .deleteLiveVideo(getDataManager().getAccessToken(), id, body)
            .subscribeOn(getSchedulerProvider().io())
            .observeOn(getSchedulerProvider().ui())
            .subscribe({ if (isViewAttached()) getMvpView().refreshList() },
                { handleApiError(it as? RetrofitException, null, API_LIVE_DELETE) })
        )
    }

    override fun cancelDownload(id: String) {
        getDataManager().deleteOfflineContent(id)
    }

    override fun getStatus(id: String): Int = getDataManager().getOfflineContentStatus(id)

    override fun saveDownload(content: ContentBaseModel, courseId: Int) {
        // Content without a status is stored with -1, and the type is always the video content
        // type; courseId, host and the secured-downloads flag are set after construction.
        getDataManager().updateContentItem(ContentItem(content.id.toString(), content.name, content.description,
            content.status ?: -1, AppConstants.ContentType.VIDEO.value.toString(), content.url, 0, content.vidKey,
            content.durationInMiliSecond, content.courseName).apply {
            setCourseId(courseId)
            setHost(content.host)
            setSecuredDownloads(content.securedDownloads)
        })
    }

    override fun refreshEmptyState() {
        // Shows nothing when the last listing had no credits note or when no listing has arrived
        // yet.
        creditsMessage?.let { if (isViewAttached()) getMvpView().showCreditsInfo(it) }
    }

    companion object {
        /**
         * The size of every listing request, and the count a page must reach to set hasMore.
         */
        const val PAGE_SIZE = 20
        const val API_LIVE_LIST = "API_LIVE_LIST"
        const val API_LIVE_INFO = "API_LIVE_INFO"
        const val API_LIVE_DELETE = "API_LIVE_DELETE"
    }
}
