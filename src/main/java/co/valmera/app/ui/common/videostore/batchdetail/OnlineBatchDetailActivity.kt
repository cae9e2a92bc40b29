/*
 * Builds a plain management screen for one course, with each button wired to an
 * OnlineOverviewContract call. Results come back through the view methods, which write to a single
 * message line. The price is read from the PARAM_OVERVIEW JSON extra and turned into minor units.
 * That amount, with no coupon, goes to the cart, the gateway checkout and the purchase
 * confirmation. Adding to cart runs showCartData, fetchSignedPayload, showSignedPayload and pay. A
 * gateway button runs checkout, openPaymentGateway and pay. The related screens receive this
 * screen's extras plus the course id.
 */
package co.valmera.app.ui.common.videostore.batchdetail

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.course.common.ScreenLayout
import app.course.purchase.OnlineOverviewContract
import app.course.purchase.OnlineOverviewView
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.payment.PaymentGateway
import co.valmera.app.ui.common.surveymonkey.SMSurveyActivity
import co.valmera.app.ui.common.videostore.batchdetail.overview.permissions.CourseResellPermissionsActivity
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity
import co.valmera.app.ui.common.videostore.batchdetail.settings.OnlineBatchSettingsActivity
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson
import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragment
import f.t.a.d.c_2
import f.t.a.e.b_2
import org.json.JSONObject
import javax.inject.Inject
import kotlin.math.roundToLong

/**
 * A course as its tutor manages it (extra EXTRA_PARAM_ONE: the course id; PARAM_OVERVIEW: its
 * overview, as the detail screen hands it on): publish or unpublish, feature, delete, its tab order,
 * its instalments and shared permissions; buying it through a cart, or a gateway's order and signed
 * payload, and the gateway's checkout; and the survey the server names for the screen.
 */
class OnlineBatchDetailActivity : BaseActivity(), OnlineOverviewView {

    @Inject
    lateinit var presenter: OnlineOverviewContract<OnlineOverviewView>

    private var courseId = -1
    private var amount = 0L
    private lateinit var messageText: TextView
    private lateinit var gatewaysList: LinearLayout
    private var deleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        // A missing or non-numeric extra leaves the course id at -1, and every call below is then
        // made with -1.
        courseId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)?.toIntOrNull() ?: -1
        val screen = ScreenLayout(this)
        screen.text(intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO))
        messageText = screen.text()
        // Publish sends status 1 and Unpublish sends 0. The server's reply can open a modal
        // through setOpenModal.
        screen.button(getString(R.string.courses_publish)) { presenter.updateCourseStatus(courseId, 1) }
        screen.button("Unpublish") { presenter.updateCourseStatus(courseId, 0) }
        screen.button("Feature") { presenter.markFeatured(courseId, 1) }
        screen.button("Tab order") { presenter.fetchBatchTab(courseId) }
        screen.button("Delete") { presenter.deleteCourse(courseId) }
        // The cart is created with no coupon, 0 for coupon applied, and the amount read below,
        // which is in place before any tap.
        screen.button(getString(R.string.courses_add_to_cart)) { presenter.createCart(courseId, null, amount, null, 0, null, null) }
        screen.button(getString(R.string.store_faculties_title)) { open(StoreFacultiesActivity::class.java) }
        screen.button(getString(R.string.course_content_updates)) { open(OnlineBatchSettingsActivity::class.java) }
        screen.button("Shared permissions") { open(CourseResellPermissionsActivity::class.java) }
        // Gson returns null for a missing extra, so there are no instalment buttons and the amount
        // is 0.
        val overview = Gson().fromJson(intent.getStringExtra("PARAM_OVERVIEW"), GetOverviewModel.OverViewModel::class.java)
        // Rounded minor units, so a price of 1299.99 becomes 129999.
        amount = overview?.price?.let { major -> (major * 100).roundToLong() } ?: 0L
        // One button per instalment; an instalment with no id does nothing when tapped.
        overview?.installments?.forEach { part ->
            screen.button("Activate ${part.name}") { part.id?.let { presenter.activateInstallment(courseId, it) } }
        }
        gatewaysList = screen.add(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL })
        screen.show()
        presenter.attachView(this)
        // The course id is sent as text. If the server names a survey, openSurvey receives its
        // hash.
        presenter.checkSurveyMonkey(this, courseId.toString())
        // Gateways are fetched with no course or state, unlike the single-course checkout.
        presenter.fetchGateways(null, null)
    }

    private fun open(screen: Class<*>) {
        // All of this screen's extras are copied first, then the course id is set again as text.
        startActivity(Intent(this, screen).putExtras(intent).putExtra(DeeplinkNavigator.EXTRA_PARAM_ONE, courseId.toString()))
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun getViewContext(): Context = this

    /**
     * Progress and loader both map to the base activity's loading indicator.
     */
    override fun showProgress() = showLoading()

    override fun hideProgress() = hideLoading()

    override fun showLoader() = showLoading()

    override fun hideLoader() = hideLoading()

    override fun showToast(message: String?) {
        messageText.text = message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showError(message: String?) {
        messageText.text = message
    }

    /**
     * The message stays on the screen after the dialog is closed.
     */
    override fun showAlert(message: String?, buttonText: String) {
        messageText.text = message
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(buttonText, null).show()
    }

    override fun showSignedPayload(data: SignedPayloadData?) {
        messageText.text = "Order ${data?.orderId} signed"
        pay(data?.orderId)
    }

    /** Each gateway is a way to pay: its order, then its signed payload, then its checkout. */
    override fun showGateways(gateways: GatewaysPayloadResponse) {
        gatewaysList.removeAllViews()
        gateways.data?.forEach { gateway ->
            gatewaysList.addView(Button(this).apply {
                text = gateway.name
                // Each gateway is checked out with its code, the course, the amount and no coupon.
                setOnClickListener { presenter.checkout(gateway.code, courseId, null, amount, null, 0, null, null, null, null) }
            })
        }
    }

    override fun openPaymentGateway(orderId: String?, gatewayOrderId: String?, gatewayTimeout: Int?) {
        messageText.text = getString(R.string.courses_order_created, orderId)
        pay(orderId)
    }

    /** The gateway's checkout takes the payment for the order; a paid order is confirmed with the server. */
    private fun pay(orderId: String?) {
        // On success the order is confirmed with the transaction id and the same amount, with an
        // empty state and no coupon. A null order id is sent as an empty string.
        PaymentGateway.checkout(orderId, amount, { transactionId ->
            presenter.purchaseCourse(orderId ?: "", transactionId, amount, false, "", null, 0, null, null)
        }, {
            messageText.text = getString(R.string.courses_payment_not_completed)
        })
    }

    override fun showCartData(data: DataCart) {
        messageText.text = getString(R.string.courses_order_created, data.orderId)
        // Here the cart's order is signed, whereas the single-course checkout creates an order
        // instead.
        presenter.fetchSignedPayload(courseId, null, amount, null, 0, data.orderId, null, null, null)
    }

    override fun showSubscribeSuccess() {
        messageText.text = getString(R.string.courses_purchased)
    }

    /** The survey's page is fetched; an open one is shown in the survey screen. */
    override fun openSurvey(surveyHash: String) {
        val url = b_2.b(surveyHash, null)
        object : c_2() {
            override fun onPostExecute(response: JSONObject?) {
                // A null response, or a survey whose collector is closed, shows nothing.
                if (response == null || response.getJSONObject("survey_status").getBoolean("collector_closed")) return
                // The survey fragment is stored on the application object before the survey
                // activity starts.
                ValmeraApplication.surveyFeedbackFragment = SMFeedbackFragment.A6(url, response.getString("html"), true)
                startActivity(Intent(this@OnlineBatchDetailActivity, SMSurveyActivity::class.java)
                    .putExtra("PARAM_SURVEY_MONKEY_HASH", surveyHash).putExtra("PARAM_SURVEY_MONKEY_SCREEN", "COURSE_DETAILS"))
            }
        }.execute(url)
    }

    override fun finishScreen() {
        finish()
    }

    override fun onCourseDeleted() {
        // The flag is set before finishing. Deletion and finishScreen both close the screen.
        deleted = true
        finish()
    }

    /** The status changed and the screen stays; the server may ask for its message in a dialog. */
    override fun setOpenModal(isOpenModal: Int?) {
        // The dialog repeats whatever the message line holds at that moment, and only when the
        // server sends 1.
        if (isOpenModal == 1) showAlert(messageText.text.toString(), getString(R.string.okay))
    }

    override fun setInstallmentActive(active: Boolean) {
        // An inactive result leaves the message line unchanged.
        if (active) messageText.text = getString(R.string.courses_instalment_active)
    }

    override fun showBatchTabOrder(settings: BatchTabsOrderSettings) {
        messageText.text = "Tabs: " + settings.tabs?.joinToString(", ")
    }

    override fun showBatchTabsOrder(settings: BatchTabsOrderSettings) {
    }
}
