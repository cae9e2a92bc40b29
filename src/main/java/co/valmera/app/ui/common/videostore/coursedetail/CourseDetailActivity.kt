/*
 * Builds the course overview screen and fills it from CourseOverviewPresenter, which answers each
 * load through one of the view callbacks. onCreate asks for the overview, the first coupon page,
 * the claimed coupon, the best coupon and the first page of upcoming lives, and logs the visit to
 * the funnel. The claimed coupon's code and redemption id are kept in appliedCode and redeemId.
 * showOptimumCoupon and showCouponApplied set them, showCouponRemoved clears them, and Apply and
 * Remove send them. The overview is kept so that the screens opened from here receive it as JSON.
 */
package co.valmera.app.ui.common.videostore.coursedetail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.account.viewmodel.AccountViewModel
import app.course.common.ScreenLayout
import app.course.overview.CourseOverviewPresenter
import app.course.overview.CourseOverviewView
import app.data.DataManager
import app.utils.AppConstants
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.valmera.app.ui.common.videostore.editCourse.EditCourseActivity
import com.google.gson.Gson
import javax.inject.Inject

/**
 * A course's overview (deeplink COURSE_DETAILS: paramOne is the course id, paramTwo its name): the
 * course and its price, the coupons one may apply (the best one, the claimed one), like and library,
 * its videos, upcoming live classes and related courses, and the ways on to buying it and, for its
 * tutor, to managing it (those screens get the overview as PARAM_OVERVIEW).
 */
class CourseDetailActivity : BaseActivity(), CourseOverviewView {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var presenter: CourseOverviewPresenter<CourseOverviewView>

    /** Tells the store's funnel (students only) which course was seen. */
    @Inject
    lateinit var funnel: AccountViewModel

    /**
     * Stays -1 when the extra is missing or is not a number, and all loads still use it.
     */
    private var courseId = -1
    private lateinit var overviewText: TextView
    private lateinit var couponsList: LinearLayout
    private lateinit var couponText: TextView
    private lateinit var messageText: TextView
    private lateinit var priceText: TextView
    private lateinit var bestCouponText: TextView
    private lateinit var relatedText: TextView
    private lateinit var moreCoupons: Button
    private lateinit var likeButton: Button
    private lateinit var contentsList: LinearLayout
    private lateinit var livesList: LinearLayout
    /**
     * Null until a claimed coupon is known; Remove sends nothing while either this or redeemId is
     * null.
     */
    private var appliedCode: String? = null
    private var redeemId: String? = null
    /**
     * The last status the presenter reported. Only 1 counts as liked, so null or 0 makes the next
     * tap send 1.
     */
    private var likeStatus: Int? = null
    /**
     * Null until showOverview runs; open() sends it as it stands at that moment.
     */
    private var overview: GetOverviewModel.OverViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        courseId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)?.toIntOrNull() ?: -1
        val screen = ScreenLayout(this)
        screen.text(intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO))
        overviewText = screen.text()
        priceText = screen.text()
        bestCouponText = screen.text()
        messageText = screen.text()
        couponsList = screen.add(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL })
        // Passes false where onCreate passes true for the first coupon load.
        moreCoupons = screen.button("More coupons") { presenter.loadCoupons(false, courseId) }
        couponText = screen.text()
        val code = screen.input(getString(R.string.courses_coupon_code_hint))
        // Sends the trimmed code with the current redemption id, which may be null.
        screen.button(getString(R.string.courses_apply_coupon)) { presenter.applyCoupon(code.text.toString().trim(), courseId, redeemId) }
        screen.button(getString(R.string.courses_remove_coupon)) {
            val applied = appliedCode
            val redemption = redeemId
            if (applied != null && redemption != null) presenter.removeCoupon(applied, redemption)
        }
        // Sends the opposite of the current state: with likeStatus 1 the tap sends 0, and with
        // null or 0 it sends 1.
        likeButton = screen.button(getString(R.string.courses_like)) { presenter.updateStatus(courseId, if (likeStatus == 1) 0 else 1) }
        screen.button(getString(R.string.courses_add_to_library)) { presenter.addCourseToLibrary(courseId) }
        screen.button(getString(R.string.courses_buy)) { open(CommonOnlinePayActivity::class.java) }
        // Manage and Edit categories are built only when the signed-in user is a tutor.
        if (dataManager.userType == AppConstants.UserType.TUTOR.value) {
            screen.button("Manage") { open(OnlineBatchDetailActivity::class.java) }
            screen.button("Edit categories") { open(EditCourseActivity::class.java) }
        }
        screen.button("Recommended bundle") { open(RecommendBundleCourseActivity::class.java) }
        contentsList = screen.add(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL })
        livesList = screen.add(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL })
        relatedText = screen.text()
        screen.show()
        presenter.attachView(this)
        presenter.loadOverview(courseId, false)
        presenter.loadCoupons(true, courseId)
        presenter.loadOptimumCoupon(courseId)
        presenter.loadMaxDiscountCoupon(courseId)
        presenter.loadUpcomingLives(true, courseId, false)
        funnel.trackFunnelEvent(null, DeeplinkNavigator.COURSE_DETAILS, courseId.toString(), null, null)
    }

    /**
     * Each screen gets the course id as a string, the name passed in and the overview as JSON.
     * Before the overview arrives, Gson writes the JSON text null.
     */
    private fun open(screen: Class<*>) {
        startActivity(Intent(this, screen)
            .putExtra(DeeplinkNavigator.EXTRA_PARAM_ONE, courseId.toString())
            .putExtra(DeeplinkNavigator.EXTRA_PARAM_TWO, intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO))
            .putExtra("PARAM_OVERVIEW", Gson().toJson(overview)))
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showOverview(overview: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?) {
        this.overview = overview
        // Shows the name and the price on separate lines, leaving out missing parts; a price of
        // 1299.0 shows as Price: 1299.
        overviewText.text = listOfNotNull(overview?.name, overview?.price?.let { "Price: %.0f".format(it) }).joinToString("\n")
        // A related-list URL triggers a second request, whose answer comes to showCourseList.
        overview?.courseListUrl?.let { presenter.loadCourseList(courseId, it) }
        // Rebuilt on each overview, so a repeated answer does not double the buttons.
        contentsList.removeAllViews()
        overview?.contents?.forEachIndexed { position, content ->
            contentsList.addView(Button(this).apply {
                text = "Play ${content.name}"
                setOnClickListener {
                    // Tells the presenter about the choice, with the content's position in the
                    // list, before the player opens.
                    presenter.selectContent(content.id.toString())
                    presenter.playContent(content, position)
                    startActivity(OnlineExoPlayerActivity.newIntent(this@CourseDetailActivity, content, 1))
                }
            })
        }
    }

    override fun showBlockedError(message: String?) {
        messageText.text = message
    }

    override fun showMessage(message: String?) {
        messageText.text = message
    }

    override fun showErrorMessage(message: String) {
        messageText.text = message
    }

    override fun showCoupons(isRefresh: Boolean, coupons: CourseCouponsModel?) {
        // A refresh replaces the coupons shown; otherwise the page is added below them.
        if (isRefresh) couponsList.removeAllViews()
        coupons?.data?.couponsList?.forEach { coupon ->
            couponsList.addView(TextView(this).apply { text = listOfNotNull(coupon.code, coupon.name).joinToString(" - ") })
        }
        // Whether another page exists is decided by the presenter.
        moreCoupons.visibility = if (presenter.hasMore()) View.VISIBLE else View.GONE
    }

    /** The price to pay and the coupon claimed for it, which Remove coupon then reverses. */
    override fun showOptimumCoupon(coupons: CourseCouponsModel?) {
        // The first listed coupon is taken as the claimed one. With none, both ids become null and
        // only the price shows.
        val claimed = coupons?.data?.couponsList?.firstOrNull()
        appliedCode = claimed?.code
        redeemId = claimed?.redeemId
        priceText.text = listOfNotNull(coupons?.data?.price?.let { "To pay: %.0f".format(it) }, claimed?.code?.let { "with coupon $it" }).joinToString(" ")
    }

    override fun showMaxDiscount(model: CourseMaxDiscountCouponModel?) {
        val best = model?.data?.optimumCoupon
        // No code gives null text, which empties the line; a missing discount prints as 0.
        bestCouponText.text = best?.coupon?.code?.let { "Best coupon: $it saves %.0f".format(best.maxDiscount ?: 0.0) }
    }

    override fun showCouponApplied(code: String, redeemId: String?) {
        appliedCode = code
        this.redeemId = redeemId
        couponText.text = getString(R.string.courses_coupon_applied, code)
    }

    override fun showCouponRemoved(code: String, redeemId: String?) {
        appliedCode = null
        this.redeemId = null
        couponText.text = getString(R.string.courses_coupon_removed, code)
    }

    override fun showUpcomingLives(isRefresh: Boolean, lives: ArrayList<UpcomingListResponseModel.UpcomingLiveModel>) {
        // This shared line is overwritten with the count of this page only.
        messageText.text = "${lives.size} upcoming live classes"
        if (isRefresh) livesList.removeAllViews()
        // Whether the user is a tutor is passed on with each join request.
        val tutor = dataManager.userType == AppConstants.UserType.TUTOR.value
        lives.forEach { live ->
            livesList.addView(Button(this).apply {
                text = "Join ${live.title}"
                // A live class with no id does nothing when tapped.
                setOnClickListener { live.id?.let { presenter.loadAgoraSession(it, tutor) } }
            })
        }
    }

    /** A scheduled class is the tutor's to run (GO_LIVE); a student attends it (LIVE_SESSION). */
    override fun openLiveSession(session: CreateLiveSessionResponseModel.Data, isScheduled: Boolean) {
        DeeplinkNavigator.openDeeplink(this, DeeplinkModel().apply {
            screen = if (isScheduled) DeeplinkNavigator.GO_LIVE else DeeplinkNavigator.LIVE_SESSION
            paramOne = session.id?.toString()
            paramTwo = session.type?.toString()
        })
    }

    override fun showCourseList(id: Int, courseList: CourseListModel.CourseList) {
        // Names missing from a course show as empty entries in the joined text.
        relatedText.text = "Related: " + courseList.courses?.joinToString(", ") { it.name ?: "" }
    }

    override fun showCourseAddedToLibrary() {
        Toast.makeText(this, R.string.courses_added_to_library, Toast.LENGTH_SHORT).show()
        messageText.text = getString(R.string.courses_added_to_library)
    }

    override fun updateLikeStatus(status: Int?) {
        likeStatus = status
        likeButton.text = if (status == 1) "Unlike" else getString(R.string.courses_like)
    }
}
