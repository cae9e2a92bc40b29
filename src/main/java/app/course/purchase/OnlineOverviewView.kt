/*
 * Progress and loader each come as separate show and hide calls. Payment results arrive as a
 * signed payload, the gateway list, a request to open a gateway with order id, gateway order id
 * and timeout, cart data, and subscription success. Tutor outcomes include deletion, the modal
 * flag, installment state and batch tab order. getViewContext is the one member that returns a
 * value.
 */
package app.course.purchase

import android.content.Context
import app.account.viewmodel.MvpView
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData

/** The course detail screen as its presenter drives it: buying the course, and a tutor's management of it. */
interface OnlineOverviewView : MvpView {

    fun getViewContext(): Context

    fun showProgress()

    fun hideProgress()

    fun showLoader()

    fun hideLoader()

    fun showToast(message: String?)

    fun showError(message: String?)

    fun showAlert(message: String?, buttonText: String)

    fun showSignedPayload(data: SignedPayloadData?)

    fun showGateways(gateways: GatewaysPayloadResponse)

    fun openPaymentGateway(orderId: String?, gatewayOrderId: String?, gatewayTimeout: Int?)

    fun showCartData(data: DataCart)

    fun showSubscribeSuccess()

    fun openSurvey(surveyHash: String)

    fun finishScreen()

    fun onCourseDeleted()

    fun setOpenModal(isOpenModal: Int?)

    fun setInstallmentActive(active: Boolean)

    fun showBatchTabOrder(settings: BatchTabsOrderSettings)

    fun showBatchTabsOrder(settings: BatchTabsOrderSettings)
}
