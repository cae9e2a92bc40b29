/*
 * Declares the callbacks CoursePurchasePresenter uses to push purchase-flow results to the screen:
 * overview and states, gateways, created orders, carts, signed payloads, coupons, success, errors,
 * messages and toasts.
 */
package app.course.purchase

import android.content.Context
import app.account.viewmodel.MvpView
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel

interface CoursePurchaseView : MvpView {

    fun showOverview(overViewModel: GetOverviewModel.OverViewModel?, selectedStates: GetOverviewModel.States?)

    fun showGateways(gatewaysPayloadResponse: GatewaysPayloadResponse)

    fun showOrderCreated(orderId: String?, gatewayOrderId: String?, timeout: Int?)

    fun showCart(data: DataCart?)

    fun showSignedPayload(data: SignedPayloadData)

    fun showError(message: String?)

    fun showSubscribeSuccess()

    fun showCoupons(couponsModel: CourseCouponsModel?)

    fun showMessage(message: String?)

    fun showToast(message: String?)

    /**
     * The presenter reads this context to resolve the some_error string when a signed payload
     * comes back without data.
     */
    val context: Context
}
