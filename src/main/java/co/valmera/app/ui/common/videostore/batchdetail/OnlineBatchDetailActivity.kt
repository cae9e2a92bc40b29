package co.valmera.app.ui.common.videostore.batchdetail

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import app.course.common.ScreenLayout
import app.course.purchase.OnlineOverviewContract
import app.course.purchase.OnlineOverviewView
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import co.valmera.app.payment.PaymentGateway
import co.valmera.app.ui.common.videostore.batchdetail.faculties.StoreFacultiesActivity
import co.valmera.app.ui.common.videostore.batchdetail.settings.OnlineBatchSettingsActivity
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * A course as its tutor manages it (extra EXTRA_PARAM_ONE: the course id): publish, feature, delete,
 * its tab order and instalments; and buying it through a cart and the gateway's checkout.
 */
class OnlineBatchDetailActivity : BaseActivity(), OnlineOverviewView {

    @Inject
    lateinit var presenter: OnlineOverviewContract<OnlineOverviewView>

    private var courseId = -1
    private lateinit var messageText: TextView
    private var deleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        courseId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)?.toIntOrNull() ?: -1
        val screen = ScreenLayout(this)
        screen.text(intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO))
        messageText = screen.text()
        screen.button(getString(R.string.courses_publish)) { presenter.updateCourseStatus(courseId, 1) }
        screen.button("Feature") { presenter.markFeatured(courseId, 1) }
        screen.button("Tab order") { presenter.fetchBatchTab(courseId) }
        screen.button("Delete") { presenter.deleteCourse(courseId) }
        screen.button(getString(R.string.courses_add_to_cart)) { presenter.createCart(courseId, null, null, null, 0, null, null) }
        screen.button(getString(R.string.store_faculties_title)) { open(StoreFacultiesActivity::class.java) }
        screen.button(getString(R.string.course_content_updates)) { open(OnlineBatchSettingsActivity::class.java) }
        screen.show()
        presenter.attachView(this)
        presenter.checkSurveyMonkey(this, courseId.toString())
    }

    private fun open(screen: Class<*>) {
        startActivity(Intent(this, screen).putExtra(DeeplinkNavigator.EXTRA_PARAM_ONE, courseId.toString()))
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun getViewContext(): Context = this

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

    override fun showAlert(message: String?, buttonText: String) {
        messageText.text = message
        AlertDialog.Builder(this).setMessage(message).setPositiveButton(buttonText, null).show()
    }

    override fun showSignedPayload(data: SignedPayloadData?) {
    }

    override fun showGateways(gateways: GatewaysPayloadResponse) {
    }

    /** The gateway's checkout takes the payment for the cart order; a paid order is confirmed with the server. */
    override fun openPaymentGateway(orderId: String?, gatewayOrderId: String?, gatewayTimeout: Int?) {
        messageText.text = getString(R.string.courses_order_created, orderId)
        PaymentGateway.checkout(orderId, 0L, { transactionId ->
            presenter.purchaseCourse(orderId ?: "", transactionId, 0L, false, "", null, 0, null, null)
        }, {
            messageText.text = getString(R.string.courses_payment_not_completed)
        })
    }

    override fun showCartData(data: DataCart) {
    }

    override fun showSubscribeSuccess() {
        messageText.text = getString(R.string.courses_purchased)
    }

    override fun openSurvey(surveyHash: String) {
    }

    override fun finishScreen() {
        finish()
    }

    override fun onCourseDeleted() {
        deleted = true
        finish()
    }

    override fun setOpenModal(isOpenModal: Int?) {
    }

    override fun setInstallmentActive(active: Boolean) {
        if (active) messageText.text = getString(R.string.courses_instalment_active)
    }

    override fun showBatchTabOrder(settings: BatchTabsOrderSettings) {
    }

    override fun showBatchTabsOrder(settings: BatchTabsOrderSettings) {
    }
}
