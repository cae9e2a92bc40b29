/*
 * Screen callbacks that OnlineOverviewPresenterImpl calls from its response handlers: a bundle or
 * empty state, states, coupons, purchase or subscription success, or a message, which may be null
 * where the type allows it.
 */
package app.ui.course.overview.online

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel

interface OnlineOverviewView: MvpView {
    fun showBundle(bundleModel: BaseBundleModel )
    fun showEmptyState()
    fun showStates(states: GetOverviewModel.States?)
    fun showCoupons(model: CourseCouponsModel?)
    fun showPurchaseSuccess(orderId: String?, status: String)
    fun showSubscribeSuccess()
    fun showMessage(message: String?)
}
