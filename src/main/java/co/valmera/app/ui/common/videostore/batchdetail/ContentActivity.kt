package co.valmera.app.ui.common.videostore.batchdetail

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.data.DataManager
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import app.videostore.content.view.ContentActivityView
import app.videostore.content.view.ContentFragment
import app.videostore.courseoverview.CourseDetailFragment
import co.khal.huvon.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlin.math.roundToLong

/**
 * A course's content: one folder of it (the course's top level when no folder is given) in
 * ContentFragment. Opened by the CONTENT deeplink: EXTRA_PARAM_ONE the course id, EXTRA_PARAM_TWO
 * the folder id, EXTRA_PARAM_THREE the title. The course's price and whether it is bought come from
 * its overview first. With PARAM_CONTENT_MODEL it shows that one content (detail mode); with
 * PARAM_AMOUNT it is the course's purchase page (CourseDetailFragment), which the content opens for
 * request 6008 and which answers RESULT_OK once the course is bought.
 */
class ContentActivity : BaseActivity(), ContentActivityView {

    @Inject
    lateinit var dataManager: DataManager

    private val disposables = CompositeDisposable()
    private var courseId = -1
    private var purchased: Boolean? = null
    private var price: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        val container = FrameLayout(this).apply { id = R.id.content_container }
        setContentView(container)
        courseId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)?.toIntOrNull() ?: -1
        val folderId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO)?.toIntOrNull() ?: -1
        title = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_THREE) ?: title
        if (supportFragmentManager.findFragmentByTag(TAG) != null) return
        if (intent.hasExtra(PARAM_AMOUNT)) return show(CourseDetailFragment.newInstance(courseId, intent.getLongExtra(PARAM_AMOUNT, 0)))
        val model = intent.getSerializableExtra(PARAM_CONTENT_MODEL) as? ContentBaseModel
        val page = if (model != null) ContentFragment.newDetailInstance(courseId, model) else ContentFragment.newInstance(folderId, courseId)
        disposables.add(dataManager.getOverview(dataManager.accessToken, courseId, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                price = it.overviewModel?.price?.let { major -> (major * 100).roundToLong() }
                purchased = it.overviewModel?.isPurchased == AppConstants.YesNo.YES.value
                show(page)
            }, { show(page) }))
    }

    private fun show(page: Fragment) {
        if (!isFinishing) supportFragmentManager.beginTransaction().add(R.id.content_container, page, TAG).commitNowAllowingStateLoss()
    }

    private fun content() = supportFragmentManager.findFragmentByTag(TAG) as? ContentFragment

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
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

    override fun shouldHidePurchase(): Boolean = purchased == true

    override fun getCoursePrice(): Long? = price

    override fun logEvent(event: String, isTutorEvent: Boolean) {
        if (isTutorEvent) AppConstants.trackTutorEvent(this, event) else AppConstants.trackStudentEvent(this, event)
    }

    override fun openCheckout(contentId: Int, price: Long, courseId: Int, contentName: String) {
        openPurchasePage()
    }

    /** The content's own page (detail mode), where it plays or the course is bought. */
    override fun openContentCheckout(courseId: Int, model: ContentBaseModel, price: Long, contentName: String) {
        startActivity(Intent(this, ContentActivity::class.java).putExtra(DeeplinkNavigator.EXTRA_PARAM_ONE, courseId.toString())
            .putExtra(DeeplinkNavigator.EXTRA_PARAM_THREE, contentName).putExtra(PARAM_CONTENT_MODEL, model))
    }

    override fun shouldOpenPurchasePage(): Boolean = false

    /** The course's purchase page, for request 6008: the content marks the course bought when it answers RESULT_OK. */
    override fun openPurchasePage() {
        content()?.startActivityForResult(Intent(this, ContentActivity::class.java)
            .putExtra(DeeplinkNavigator.EXTRA_PARAM_ONE, courseId.toString()).putExtra(PARAM_AMOUNT, price ?: 0L), 6008)
    }

    /** The content is shown again, without the purchase bar and with the course's locked items open. */
    override fun onCoursePurchased() {
        purchased = true
        content()?.run { loadContentPage(true, getFreeContentFlag() ?: -1) }
    }

    override fun isCoursePurchased(): Boolean? = purchased

    override fun startPurchase(source: String, isContentPurchase: Boolean) {
        openPurchasePage()
    }

    companion object {
        const val TAG = "ContentFragment"
        const val PARAM_CONTENT_MODEL = "PARAM_CONTENT_MODEL"
        const val PARAM_AMOUNT = "PARAM_AMOUNT"
    }
}
