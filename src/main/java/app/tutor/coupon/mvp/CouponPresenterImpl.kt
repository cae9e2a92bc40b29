/*
 * Checks a coupon code by sending a GraphQL-style query with the access token and the code through
 * DataManager.fetchCouponDetails, on the io scheduler with results on the ui scheduler. A response
 * with errors shows the first error message as a toast, a model without errors is shown as the
 * coupon, and a null model or any failure shows the error message for that code.
 */
package app.tutor.coupon.mvp

import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CouponPresenterImpl<V : CouponView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    CouponPresenter<V> {

    /**
     * ${'$'} puts a literal dollar sign in the raw string for the token and code variables; the
     * trailing mapper block is sent as part of the query text.
     */
    var couponQuery = """query(${'$'}token : String! ,${'$'}code : String!){
  withAuth(token:${'$'}token){
    user{
      coupon(code:${'$'}code)
      {
        id
      }
    }
  }
}
mapper<safejs-
       if(!data.withAuth.user.coupon){
       return {data:{coupon:[]}} }
      return {data: {coupon: data.withAuth.user.coupon}} -js>""".trimIndent()
    private fun onCouponResponse(couponCode: String, model: CouponBaseModel?) {
        model?.errors?.let {
            getMvpView()?.showToast(it[0].message)
        } ?: run {
            model?.let {
                getMvpView().showCoupon(it)
            } ?: getMvpView().showErrorMessage(couponCode)
        }
    }

    private fun onCouponError(couponCode: String, throwable: Throwable) {
        getMvpView().showErrorMessage(couponCode)
    }

    override fun validateCoupon(couponCode: String) {
        compositeDisposable.add(
            dataManager.fetchCouponDetails(buildCouponRequest(couponCode))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { model -> onCouponResponse(couponCode, model) },
                    { e -> onCouponError(couponCode, e) })
        )
    }

    /**
     * Body shape is {"variables":{"token":…,"code":…},"query":couponQuery}; the token goes inside
     * variables, not as a separate argument.
     */
    fun buildCouponRequest(couponCode: String): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.add("variables", JsonObject().apply {
            addProperty("token", dataManager.getAccessToken())
            addProperty("code", couponCode)
        })
        jsonObject.addProperty(
            "query", couponQuery
        )
        return jsonObject
    }

}
