package app.videostore.content.view

import app.account.viewmodel.MvpPresenter
import app.account.viewmodel.MvpView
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
}
