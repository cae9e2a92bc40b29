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

    /** True when the host sells nothing here, so no purchase bar or sheet is shown. */
    fun shouldHidePurchase(): Boolean

    /** The course's price in minor units; null or 0 when it has none. */
    fun getCoursePrice(): Long?

    fun logEvent(event: String, isTutorEvent: Boolean)

    fun openCheckout(contentId: Int, price: Long, courseId: Int, contentName: String)

    fun openContentCheckout(courseId: Int, model: ContentBaseModel, price: Long, contentName: String)

    /** True when buying goes to the purchase page rather than the purchase sheet. */
    fun shouldOpenPurchasePage(): Boolean

    fun openPurchasePage()

    fun onCoursePurchased()

    /** Null when the purchase state is not known. */
    fun isCoursePurchased(): Boolean?

    fun startPurchase(source: String, isContentPurchase: Boolean)
}
