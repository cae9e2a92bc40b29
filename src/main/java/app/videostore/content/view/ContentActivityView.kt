package app.videostore.content.view

import co.valmera.app.data.model.videostore.content.ContentBaseModel

/**
 * View contract for the content screen, covering messages, progress, playback and download state.
 */
interface ContentActivityView {
    fun showMessage(message: String, isSuccess: Boolean)

    fun hideProgress()

    fun isOnline(): Boolean

    fun showProgress()

    fun closeActivity()

    fun playVideo(positionInPlayList: Int, contentBaseModel: ContentBaseModel, seekTime: Long, playUrl: String)

    /**
     * Records watch progress for a playlist position under the given key.
     */
    fun saveProgress(position: Int, positionInMillis: Long, overallDuration: Int, progressKey: String)

    fun showAlert(message: String, isSuccess: Boolean)

    fun isPlaying(): Boolean

    /**
     * Null means no last seek position is known.
     */
    fun getLastSeek(): Long?

    fun isDownloading(): Boolean
}
