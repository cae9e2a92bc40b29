/*
 * Shows a course's recommended bundle and lets the user buy it. onCreate attaches the presenter
 * and asks for states and the bundle. showBundle collects the bundle's course ids and asks for
 * coupons. The cart button sends those ids plus the course's own id, and once the order exists,
 * the gateway's payment is completed through purchaseCourse using the state last received.
 */
package co.valmera.app.ui.common.recommendcourse

import android.os.Bundle
import android.widget.TextView
import app.course.common.ScreenLayout
import app.ui.course.overview.online.OnlineOverviewView
import app.ui.course.overview.online.OnlinePresenter
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.payment.PaymentGateway
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * The courses recommended with a course, bought together (extra EXTRA_PARAM_ONE: the course id):
 * the bundle, its price and coupons, a cart order and the gateway's checkout.
 */
class RecommendBundleCourseActivity : BaseActivity(), OnlineOverviewView {

    @Inject
    lateinit var presenter: OnlinePresenter<OnlineOverviewView>

    private var courseId: String? = null
    /** The recommended courses (the course itself is the bundle's primary one). */
    private val courseIds = HashSet<Int?>()
    /**
     * This stays null until showStates arrives, and the purchase then passes a null state name.
     */
    private var state: GetOverviewModel.States? = null
    private lateinit var bundleText: TextView
    private lateinit var couponsText: TextView
    private lateinit var messageText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        courseId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)
        val screen = ScreenLayout(this)
        bundleText = screen.text()
        couponsText = screen.text()
        messageText = screen.text()
        // The course's own id is added to a copy of the set. For example, bundle ids {12, 15} and
        // course "7" give {12, 15, 7}. A missing or non-numeric id adds null, and before
        // showBundle the set holds the course id alone.
        screen.button(getString(R.string.courses_add_to_cart)) { presenter.addToCart(HashSet(courseIds + courseId?.toIntOrNull()), null, null, null, null, 0) }
        screen.show()
        presenter.attachView(this)
        presenter.loadStates()
        presenter.fetchBundle(courseId)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /** The bundle's courses are keyed by id; their prices and coupons are asked for with the course's own. */
    override fun showBundle(bundleModel: BaseBundleModel) {
        // Keys that are not whole numbers are skipped. Ids only accumulate, so a second call keeps
        // the first bundle's ids as well.
        bundleModel.data?.keys?.forEach { key -> key.toIntOrNull()?.let { courseIds.add(it) } }
        // Each line shows the value's name when the value is a map that has one, and otherwise the
        // value's own text.
        bundleText.text = bundleModel.data?.values?.joinToString("\n") { (it as? Map<*, *>)?.get("name")?.toString() ?: it.toString() }
        // Coupons are only requested when there is a course id, and only after the bundle's ids
        // are known.
        courseId?.let { presenter.fetchCourseCoupons(it, courseIds) }
    }

    override fun showEmptyState() {
        bundleText.text = getString(R.string.courses_no_bundle)
    }

    override fun showStates(states: GetOverviewModel.States?) {
        state = states
    }

    override fun showCoupons(model: CourseCouponsModel?) {
        // Each coupon shows as "code - name", or as whichever of the two is non-null; a missing
        // list clears the text.
        couponsText.text = model?.data?.couponsList?.joinToString("\n") { listOfNotNull(it.code, it.name).joinToString(" - ") }
    }

    override fun showMessage(message: String?) {
        messageText.text = message
    }

    /** The cart order exists: the gateway's checkout takes the payment, and a paid order is confirmed. */
    override fun showPurchaseSuccess(orderId: String?, status: String) {
        messageText.text = getString(R.string.courses_order_created, orderId)
        // On success the transaction id completes the purchase through the presenter; on failure
        // only a message is shown.
        PaymentGateway.checkout(orderId, 0L, { transactionId ->
            presenter.purchaseCourse(orderId, transactionId, 0L, state?.name, 0, null, null)
        }, {
            messageText.text = getString(R.string.courses_payment_not_completed)
        })
    }

    override fun showSubscribeSuccess() {
        messageText.text = getString(R.string.courses_purchased)
    }
}
