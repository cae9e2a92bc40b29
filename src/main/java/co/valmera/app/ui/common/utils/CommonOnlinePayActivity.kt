package co.valmera.app.ui.common.utils

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.course.common.ScreenLayout
import app.course.purchase.CoursePurchaseContract
import app.course.purchase.CoursePurchaseView
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.payment.PaymentGateway
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * Checkout of one course (extra EXTRA_PARAM_ONE: the course id): its price and claimed coupon, then
 * a cart order, the gateway's checkout and, once paid, the purchase confirmed with the server.
 */
class CommonOnlinePayActivity : BaseActivity(), CoursePurchaseView {

    @Inject
    lateinit var presenter: CoursePurchaseContract<CoursePurchaseView>

    private var courseId = -1
    private var amount = 0L
    private var state: GetOverviewModel.States? = null
    private lateinit var overviewText: TextView
    private lateinit var couponsList: LinearLayout
    private lateinit var messageText: TextView

    override val context: Context
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        courseId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)?.toIntOrNull() ?: -1
        val screen = ScreenLayout(this)
        overviewText = screen.text()
        couponsList = screen.add(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL })
        messageText = screen.text()
        screen.button(getString(R.string.courses_buy)) {
            presenter.addToCart(courseId, null, amount, null, 0, null, null)
        }
        screen.show()
        presenter.attachView(this)
        presenter.fetchOverview(courseId, false)
        presenter.loadCourseCoupons(courseId)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showOverview(overViewModel: GetOverviewModel.OverViewModel?, selectedStates: GetOverviewModel.States?) {
        state = selectedStates
        amount = overViewModel?.price?.toLong() ?: 0L
        overviewText.text = listOfNotNull(overViewModel?.name, overViewModel?.price?.let { "Price: %.0f".format(it) }).joinToString("\n")
    }

    override fun showCoupons(couponsModel: CourseCouponsModel?) {
        couponsList.removeAllViews()
        couponsModel?.data?.couponsList?.forEach { coupon ->
            couponsList.addView(TextView(this).apply { text = listOfNotNull(coupon.code, coupon.name).joinToString(" - ") })
        }
    }

    override fun showGateways(gatewaysPayloadResponse: GatewaysPayloadResponse) {
    }

    /** The cart order exists: the gateway's checkout takes the payment, and a paid order is confirmed. */
    override fun showOrderCreated(orderId: String?, gatewayOrderId: String?, timeout: Int?) {
        messageText.text = getString(R.string.courses_order_created, orderId)
        PaymentGateway.checkout(orderId, amount, { transactionId ->
            presenter.purchaseCourse(orderId ?: "", transactionId, amount, false, state?.name ?: "", state?.key, 0, null, null)
        }, {
            messageText.text = getString(R.string.courses_payment_not_completed)
        })
    }

    override fun showCart(data: DataCart?) {
    }

    override fun showSignedPayload(data: SignedPayloadData) {
    }

    override fun showError(message: String?) {
        messageText.text = message
    }

    override fun showMessage(message: String?) {
        messageText.text = message
    }

    override fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showSubscribeSuccess() {
        messageText.text = getString(R.string.courses_purchased)
    }
}
