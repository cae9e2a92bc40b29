package co.valmera.app.ui.common.videostore.batchdetail

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Toast
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.videostore.content.view.ContentActivityView
import app.videostore.content.view.ContentFragment
import co.khal.huvon.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseActivity

/**
 * A course's content: one folder of it (the course's top level when no folder is given) in
 * ContentFragment. Opened by the CONTENT deeplink: EXTRA_PARAM_ONE the course id, EXTRA_PARAM_TWO
 * the folder id, EXTRA_PARAM_THREE the title.
 */
class ContentActivity : BaseActivity(), ContentActivityView {

    private var courseId = -1
    private var purchased: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.content_container }
        setContentView(container)
        courseId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)?.toIntOrNull() ?: -1
        val folderId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO)?.toIntOrNull() ?: -1
        title = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_THREE) ?: title
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content_container, ContentFragment.newInstance(folderId, courseId), TAG)
                .commitNow()
        }
    }

    override fun showMessage(message: String, isSuccess: Boolean) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun hideProgress() {}

    override fun isOnline(): Boolean = true

    override fun showProgress() {}

    override fun closeActivity() {
        finish()
    }

    override fun playVideo(positionInPlayList: Int, contentBaseModel: ContentBaseModel, seekTime: Long, playUrl: String) {}

    override fun saveProgress(position: Int, positionInMillis: Long, overallDuration: Int, progressKey: String) {}

    override fun showAlert(message: String, isSuccess: Boolean) {
        showMessage(message, isSuccess)
    }

    override fun isPlaying(): Boolean = false

    override fun getLastSeek(): Long? = null

    override fun isDownloading(): Boolean = false

    /** The course's price and purchase are settled on its detail screen, which buying opens. */
    override fun shouldHidePurchase(): Boolean = false

    override fun getCoursePrice(): Long? = null

    override fun logEvent(event: String, isTutorEvent: Boolean) {
        if (isTutorEvent) AppConstants.trackTutorEvent(this, event) else AppConstants.trackStudentEvent(this, event)
    }

    override fun openCheckout(contentId: Int, price: Long, courseId: Int, contentName: String) {
        openPurchasePage()
    }

    override fun openContentCheckout(courseId: Int, model: ContentBaseModel, price: Long, contentName: String) {
        openPurchasePage()
    }

    override fun shouldOpenPurchasePage(): Boolean = false

    /** Buying happens on the course's detail screen. */
    override fun openPurchasePage() {
        DeeplinkNavigator.openDeeplink(this, DeeplinkModel().apply {
            screen = DeeplinkNavigator.COURSE_DETAILS
            paramOne = courseId.toString()
        })
    }

    override fun onCoursePurchased() {
        purchased = true
    }

    override fun isCoursePurchased(): Boolean? = purchased

    override fun startPurchase(source: String, isContentPurchase: Boolean) {
        openPurchasePage()
    }

    companion object {
        const val TAG = "ContentFragment"
    }
}
