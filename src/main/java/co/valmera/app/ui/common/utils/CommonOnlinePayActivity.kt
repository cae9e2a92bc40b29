/*
 * Builds a plain checkout screen for one course and drives its purchase through
 * CoursePurchaseContract. Two server results each start a gateway checkout. showOverview stores
 * the price and state and asks for the gateways. showCoupons claims the first coupon and its
 * price. Buy now then runs addToCart, showCart, createOrder, showOrderCreated and pay. A gateway
 * button instead runs checkoutWithGateway, showSignedPayload and pay. Amounts travel in minor
 * units, and payable() is used at every step so the cart, the order and the confirmation carry the
 * same figure.
 */
package co.valmera.app.ui.common.utils

import android.content.Context
import android.os.Bundle
import android.widget.Button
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
import kotlin.math.roundToLong

/**
 * Checkout of one course (extra EXTRA_PARAM_ONE: the course id): its price and claimed coupon, then
 * a cart order (Buy now), or an order for a chosen gateway and its signed payload; the gateway's
 * checkout and, once paid, the purchase confirmed with the server. The claimed coupon and its price
 * go with each.
 */
class CommonOnlinePayActivity : BaseActivity(), CoursePurchaseView {

    @Inject
    lateinit var presenter: CoursePurchaseContract<CoursePurchaseView>

    private var courseId = -1
    private var amount = 0L
    private var state: GetOverviewModel.States? = null
    private var coupon: CourseCouponsModel.Coupon? = null
    private var couponPrice: Double? = null
    private lateinit var overviewText: TextView
    private lateinit var couponsList: LinearLayout
    private lateinit var gatewaysList: LinearLayout
    private lateinit var messageText: TextView

    override val context: Context
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        // A missing or non-numeric extra leaves the course id at -1.
        courseId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)?.toIntOrNull() ?: -1
        val screen = ScreenLayout(this)
        overviewText = screen.text()
        couponsList = screen.add(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL })
        messageText = screen.text()
        screen.button(getString(R.string.courses_buy)) {
            // The coupon's redeem id and code, payable() and applied() are read at tap time, so
            // they reflect whatever coupons have loaded by then.
            presenter.addToCart(courseId, coupon?.redeemId, payable(), coupon?.code, applied(), null, null)
        }
        gatewaysList = screen.add(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL })
        screen.show()
        presenter.attachView(this)
        // Overview and coupons load in parallel. The gateways are fetched only after the overview
        // arrives, because they need its state name.
        presenter.fetchOverview(courseId, false)
        presenter.loadCourseCoupons(courseId)
    }

    /**
     * The coupon price wins over the list price. For example, a couponPrice of 399.99 becomes
     * 39999; with no coupon price, the amount from the overview is used.
     */
    private fun payable() = couponPrice?.let { major -> (major * 100).roundToLong() } ?: amount

    /**
     * Sent as 1 when a coupon is claimed and 0 otherwise.
     */
    private fun applied() = if (coupon != null) 1 else 0

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showOverview(overViewModel: GetOverviewModel.OverViewModel?, selectedStates: GetOverviewModel.States?) {
        state = selectedStates
        // The price is converted to minor units and rounded, so 499.5 becomes 49950. A missing
        // price gives 0.
        amount = overViewModel?.price?.let { major -> (major * 100).roundToLong() } ?: 0L
        overviewText.text = listOfNotNull(overViewModel?.name, overViewModel?.price?.let { "Price: %.0f".format(it) }).joinToString("\n")
        presenter.fetchGateways(courseId, selectedStates?.name)
    }

    override fun showCoupons(couponsModel: CourseCouponsModel?) {
        couponsList.removeAllViews()
        // Each coupon is listed as "code - name"; a null part is left out.
        couponsModel?.data?.couponsList?.forEach { coupon ->
            couponsList.addView(TextView(this).apply { text = listOfNotNull(coupon.code, coupon.name).joinToString(" - ") })
        }
        // The first coupon listed is the one claimed.
        coupon = couponsModel?.data?.couponsList?.firstOrNull()
        couponPrice = couponsModel?.data?.price
    }

    /** Each gateway is a way to pay: its order, then its signed payload, then its checkout. */
    override fun showGateways(gatewaysPayloadResponse: GatewaysPayloadResponse) {
        // Old buttons are cleared so a repeated response does not duplicate the gateways.
        gatewaysList.removeAllViews()
        gatewaysPayloadResponse.data?.forEach { gateway ->
            gatewaysList.addView(Button(this).apply {
                text = gateway.name
                setOnClickListener {
                    presenter.checkoutWithGateway(gateway.code, courseId, coupon?.redeemId, payable(), coupon?.code, applied(), null, state?.name, null, null)
                }
            })
        }
    }

    /** The cart order exists: the gateway's checkout takes the payment, and a paid order is confirmed. */
    override fun showOrderCreated(orderId: String?, gatewayOrderId: String?, timeout: Int?) {
        messageText.text = getString(R.string.courses_order_created, orderId)
        pay(orderId)
    }

    private fun pay(orderId: String?) {
        // On success the order is confirmed with the transaction id, the same payable() amount,
        // the state's name and key, and the coupon. A null order id is sent as an empty string. On
        // failure only the message changes.
        PaymentGateway.checkout(orderId, payable(), { transactionId ->
            presenter.purchaseCourse(orderId ?: "", transactionId, payable(), false, state?.name ?: "", state?.key, applied(), coupon?.redeemId, coupon?.code)
        }, {
            messageText.text = getString(R.string.courses_payment_not_completed)
        })
    }

    override fun showCart(data: DataCart?) {
        messageText.text = getString(R.string.courses_order_created, data?.orderId)
        // The cart's order id becomes the order created here. showOrderCreated then starts the
        // payment.
        presenter.createOrder(courseId, coupon?.redeemId, payable(), coupon?.code, applied(), data?.orderId, null, null, null)
    }

    override fun showSignedPayload(data: SignedPayloadData) {
        messageText.text = "Order ${data.orderId} signed"
        // A signed payload starts the gateway checkout for its order.
        pay(data.orderId)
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
