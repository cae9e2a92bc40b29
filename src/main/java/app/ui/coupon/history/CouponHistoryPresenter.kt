/*
 * Loads the change history of one coupon: loadHistory builds a GraphQL body with the access token
 * and the code, sends it through the data manager on the io scheduler and handles the answer on
 * the ui scheduler. The subscription joins the CompositeDisposable shared with BasePresenter. A
 * response with errors shows its first message, anything else, including null, goes to
 * showHistory, and transport failures show the throwable's message.
 */
package app.ui.coupon.history

import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CouponHistoryPresenter<V : CouponHistoryView> @Inject constructor(dataManager: DataManager,
                                                                         schedulerProvider: SchedulerProvider,
                                                                         compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CouponHistoryLoader<V> {

    /**
     * The first error message replaces the data, e.g. errors [{message: "Invalid"}] shows
     * "Invalid" and showHistory is not called.
     */
    private fun handleHistoryResponse(response: CouponHistoryBaseModel?) {
        var dataNotRequired = false

        if (response != null) {
            response.errors?.let {
                mvpView?.let {
                    it.showError(response.errors?.get(0)?.message)
                    dataNotRequired = true
                }
            }
        }
        if (!dataNotRequired) {
            mvpView.showHistory(response)
        }
    }

    // Errors while loading the history are shown on the view.
    private fun handleHistoryError(error: Throwable?) {
        // Unlike the apply screen, the throwable's own message is passed on, and it may be null.
        mvpView?.showError(error?.message)
    }

    /**
     * Produces {"variables": {"token": current access token, "code": code}, "query":
     * historyQuery}; Gson adds a null code to the variables as a JSON null.
     */
    fun buildHistoryQuery(code: String?): JsonObject {
        val outerJsonObject = JsonObject()
        val innerObject = JsonObject()
        innerObject.addProperty("token", dataManager.getAccessToken())
        innerObject.addProperty("code", code)
        outerJsonObject.add("variables", innerObject)
        outerJsonObject.addProperty("query", historyQuery)
        return outerJsonObject
    }


    override fun loadHistory(code: String?) {
        compositeDisposable.add(dataManager.fetchCouponHistory(buildHistoryQuery(code))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response -> handleHistoryResponse(response) }, { error -> handleHistoryError(error) }))
    }


    /**
     * The block between mapper<safejs- and -js> is sent inside the same query string and sets data
     * to mapHistoryUI applied to the coupon and to the user's id, language and region.
     */
    var historyQuery = "query (\$token: String!,\$code:String!){\n" +
            "  withAuth(token: \$token) {\n" +
            "    user {\n" +
            "      id\n" +
            "      language\n" +
            "      region\n" +
            "      coupon(code:\$code) {\n" +
            "        updateHistory {\n" +
            "          oldVal\n" +
            "          updatedBy {\n" +
            "            id\n" +
            "            name\n" +
            "          }\n" +
            "          updatedAt\n" +
            "          newVal\n" +
            "          key\n" +
            "        }\n" +
            "        createdAt\n" +
            "        createdBy {\n" +
            "          id\n" +
            "          name\n" +
            "        }\n" +
            "        amount\n" +
            "        discountType\n" +
            "        maxAmount\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "mapper<safejs-\n" +
            "data = mapHistoryUI(data.withAuth.user.coupon, data.withAuth.user.id, data.withAuth.user.language, data.withAuth.user.region);\n" +
            "-js>\n"
}
