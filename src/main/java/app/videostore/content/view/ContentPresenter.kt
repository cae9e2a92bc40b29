package app.videostore.content.view

import app.account.viewmodel.MvpPresenter
import app.account.viewmodel.MvpView
import app.data.DataManager
import co.valmera.app.data.model.videostore.content.ContentBaseModel

/**
 * Presenter contract for paged content loading, filtering, offline progress and course events.
 */
interface ContentPresenter<V : MvpView> : MvpPresenter<V> {
    fun hasMoreContent(): Boolean
    fun isLoading(): Boolean
    /**
     * Null courseId or download means the parameter is not applied.
     */
    fun loadContent(folderId: Int, courseId: Int?, download: Int?)
    /**
     * Restarts paging from the first page on the next load.
     */
    fun resetOffset()
    fun openContent(model: ContentBaseModel, pos: Int)
    fun getSelectedFilter(): String?
    fun setSelectedFilter(filter: String?)
    fun getProgress(id: String): Int
    fun removeDownload(id: String)
    fun postCourseEvent(courseId: Int, contentId: Int, contentType: Int, folderId: Int)
    fun getDataManager(): DataManager
    fun isStudent(): Boolean
    fun isTutor(): Boolean
    /** The runtime permissions to ask for before an action that needs [permission]. */
    fun getPermissions(permission: String): Array<String>
    /** Reports a content event (e.g. a view) to the store's event tracker. */
    fun logContentEvent(eventId: Int, courseId: Int, isPurchased: Int, folderId: Int?, contentId: Int, contentType: Int, batchId: Int?, source: String?)
    /** The offline download state kept for the content; -1 when none is kept. */
    fun getDownloadStatus(id: String): Int
    /** Keeps the content's offline record, under the course it belongs to. */
    fun saveDownload(model: ContentBaseModel, courseId: Int)
}
