/*
 * The screen and its presenter pass work back and forth. onCreate asks for the current details.
 * The presenter answers through showSmsDetails or showLiveStream, which store the unit price and
 * show the balance. A tap multiplies the typed units by that stored price and starts a checkout. A
 * successful payment is handed back to the presenter as a recharge, and its success callbacks
 * reload the details. The price field is the only state shared between the callbacks and the tap
 * handler.
 */
package co.valmera.app.ui.tutor.smsrecharge

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.sms.recharge.RechargeRequestView
import app.sms.recharge.RechargeResultView
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.data.model.liveClasses.LiveStreamResponseModel
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.payment.PaymentGateway
import co.valmera.app.ui.base.BaseActivity
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

/**
 * Buys SMS (or, when the deeplink's paramOne is LIVE, live-class minutes): the balance and price,
 * then a payment for the units asked for; a paid payment is recorded as the recharge.
 */
class SmsRechargeActivity : BaseActivity(), RechargeResultView {

    @Inject
    lateinit var presenter: RechargeRequestView<RechargeResultView>

    /**
     * The extra is read from the intent on every access, so each call checks the intent the
     * activity currently holds.
     */
    private val isLive get() = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE) == TYPE_LIVE
    /**
     * The price stays 0 until a details callback arrives, so a tap before that starts a checkout
     * for an amount of 0.
     */
    private var price = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first: attachView reads the lateinit presenter, and Kotlin throws on
        // an uninitialised lateinit property.
        mActivityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_sms_recharge)
        findViewById<TextView>(R.id.tv_recharge_title).setText(if (isLive) R.string.live_recharge_title else R.string.sms_recharge_title)
        findViewById<Button>(R.id.btn_recharge).setOnClickListener { pay() }
        fetch()
    }

    private fun fetch() = if (isLive) presenter.fetchLiveData() else presenter.fetchSmsData()

    private fun pay() {
        // Blank or non-numeric input makes toLongOrNull return null, and the tap then does
        // nothing. For example, 12 units at a price of 5 gives an amount of 60.
        val units = findViewById<EditText>(R.id.et_recharge_units).text.toString().toLongOrNull() ?: return
        val amount = units * price
        // The first lambda gets the payment id and records the recharge of the same type this
        // screen shows. The second lambda only reports that the payment was not completed.
        PaymentGateway.checkout(null, amount, { paymentId ->
            if (isLive) presenter.rechargeLive(paymentId, amount, units) else presenter.rechargeSms(paymentId, amount, units)
        }, { status(R.string.payment_not_completed) })
    }

    private fun status(text: Int) {
        findViewById<TextView>(R.id.tv_recharge_status).setText(text)
    }

    override fun showSmsDetails(details: SmsDetailsModel.SmsDetailsData) {
        // A missing price is stored as 0, and a missing balance is shown as 0.
        price = details.pricePerSms ?: 0
        findViewById<TextView>(R.id.tv_recharge_balance).text = getString(R.string.sms_balance, details.availableSms ?: 0, price)
    }

    override fun showLiveStream(response: LiveStreamResponseModel) {
        price = response.pricePerMinute ?: 0
        findViewById<TextView>(R.id.tv_recharge_balance).text = getString(R.string.live_balance, response.availableMinutes ?: 0, price)
    }

    /**
     * Both success callbacks set the same status and fetch again, so the balance shown matches the
     * recharge just made.
     */
    override fun showRechargeSuccess() {
        status(R.string.recharge_success)
        fetch()
    }

    override fun showSmsRechargeSuccess() {
        status(R.string.recharge_success)
        fetch()
    }

    /**
     * The snackbar stays until it is acted on. Retry hands the failed call's bundle and tag back
     * to the presenter.
     */
    override fun showNoConnection(bundle: Bundle, apiTag: String) {
        Snackbar.make(findViewById(android.R.id.content), R.string.base_error_generic, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.base_retry) { presenter.retryApiCall(bundle, apiTag) }.show()
    }

    /**
     * The view is detached before the activity is torn down, so later presenter results have no
     * view to reach.
     */
    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        /**
         * This value is compared with the deeplink's paramOne extra to choose live mode.
         */
        const val TYPE_LIVE = "LIVE"
    }
}
