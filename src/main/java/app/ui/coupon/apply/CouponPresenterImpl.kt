/*
 * Backs the coupon-apply screen: a coupon code or an amount becomes a GraphQL request body, goes
 * through the data manager on the io scheduler, and its result reaches the CouponView on the ui
 * scheduler. Subscriptions join the CompositeDisposable shared with BasePresenter. Responses
 * carrying errors show their first message instead of data, and transport failures show a generic
 * string resource. Two helpers compare a picked day and time with a start time or with the current
 * clock, without any network use.
 */
package app.ui.coupon.apply

import app.data.DataManager
import app.ui.tutor.graph.model.CourseStatsModel
import app.utils.rx.SchedulerProvider
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.khal.huvon.R
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import javax.inject.Inject

class CouponPresenterImpl<V : CouponView> @Inject constructor(dataManager: DataManager,
                                                               schedulerProvider: SchedulerProvider,
                                                               compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CouponPresenter<V> {

    /**
     * Takes the day from dateCalendar and the given hour and minute, while seconds and
     * milliseconds stay those of the current clock. True when that moment is on or before
     * startCalendar, e.g. 10:30 against a start of 11:00 on the same day is true, and 11:30 is
     * false.
     */
    override fun isValidStartTime(dateCalendar: Calendar, startCalendar: Calendar, hour: Int, minute: Int): Boolean {
        val currentCalendar = Calendar.getInstance()
        currentCalendar[Calendar.YEAR] = dateCalendar[Calendar.YEAR]
        currentCalendar[Calendar.MONTH] = dateCalendar[Calendar.MONTH]
        currentCalendar[Calendar.DATE] = dateCalendar[Calendar.DATE]
        currentCalendar[Calendar.HOUR_OF_DAY] = hour
        currentCalendar[Calendar.MINUTE] = minute
        return ((currentCalendar.before(startCalendar) || currentCalendar.timeInMillis == startCalendar.timeInMillis))

    }

    /**
     * Both callbacks run on the ui scheduler, so they may touch the view.
     */
    override fun applyCoupon(code: String) {
        compositeDisposable.add(dataManager.fetchCouponDetails(buildCouponQuery(code))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response -> handleCouponResponse(response) }, { throwable -> handleCouponError(throwable) }))
    }


    /**
     * Builds the same day-plus-time moment as isValidStartTime and compares it with a clock read
     * taken just after, e.g. 09:00 today is true at 09:40 and false at 08:30.
     */
    override fun isDateBeforeNow(dateCalendar: Calendar, hour: Int, minute: Int): Boolean {
        val currentCalendar = Calendar.getInstance()
        currentCalendar[Calendar.YEAR] = dateCalendar[Calendar.YEAR]
        currentCalendar[Calendar.MONTH] = dateCalendar[Calendar.MONTH]
        currentCalendar[Calendar.DATE] = dateCalendar[Calendar.DATE]
        currentCalendar[Calendar.HOUR_OF_DAY] = hour
        currentCalendar[Calendar.MINUTE] = minute

        val nowCalendar = Calendar.getInstance()

        return currentCalendar.time.before(nowCalendar.time)

    }

    /**
     * The result is read as a coupon validity flag.
     */
    override fun fetchCouponAmount(amount: Int) {
        compositeDisposable.add(dataManager.fetchGraphResult(buildAmountQuery(amount))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response -> handleAmountResponse(response) }, { error -> handleAmountError(error) }))
    }

    /**
     * The first error message replaces the data; a null response or one without errors goes to
     * showCoupon unchanged.
     */
    private fun handleCouponResponse(response: CouponBaseModel?) {
        var dataNotNecessary = false

        if (response != null) {
            response.errors?.let {
                mvpView?.let {
                    it.showError(response.errors?.get(0)?.message)
                    dataNotNecessary = true
                }
            }
        }
        if (!dataNotNecessary) {
            mvpView.showCoupon(response)

        }
    }

    /**
     * Every failure gives the same generic message, and the throwable is not shown.
     */
    private fun handleCouponError(throwable: Throwable?) {
        mvpView?.showErrorRes(R.string.something_went_wrong)
    }

    private fun handleAmountResponse(response: CourseStatsModel?) {
        var dataNotNecessary = false
        if (response != null) {
            response.errors?.let {
                mvpView?.let {
                    it.showErrorMessage(response.errors?.get(0)?.message)
                    dataNotNecessary = true
                }
            }
        }
        if (!dataNotNecessary) {
            // Null when the response, its data or its validator part is missing.
            mvpView.showCouponValidity(response?.data?.validator?.couponAmount)
        }
    }

    private fun handleAmountError(throwable: Throwable) {
        mvpView?.showErrorRes(R.string.something_went_wrong)
    }

    /**
     * Produces {"query": couponQuery, "variables": {"token": current access token, "code": code}}.
     */
    fun buildCouponQuery(code: String): JsonObject {
        val outerObject = JsonObject()
        val innerObject = JsonObject()
        innerObject.addProperty("token", dataManager.getAccessToken())
        innerObject.addProperty("code", code)
        outerObject.addProperty("query", couponQuery)
        outerObject.add("variables", innerObject)
        return outerObject
    }

    /**
     * Amount 20 gives {"query": amountQuery, "variables": {"amount": 20}}.
     */
    fun buildAmountQuery(amount: Int): JsonObject {
        val outerObject = JsonObject()
        val innerObject = JsonObject()
        innerObject.addProperty("amount", amount)
        outerObject.addProperty("query", amountQuery)
        outerObject.add("variables", innerObject)
        return outerObject
    }

    /**
     * Escaped dollar signs keep $token and $code as GraphQL variables rather than Kotlin
     * templates. The text between mapper<safejs- and -js> is sent inside the same query string and
     * sets data to data.withAuth.user, or null when there is no user.
     */
    var couponQuery = "query (\$token: String!, \$code: String!) {\n" +
            "  withAuth(token: \$token) {\n" +
            "    user {\n" +
            "      coupon(code:\$code){\n" +
            "       id\n" +
            "       name\n" +
            "       code\n" +
            "       startDateTime\n" +
            "       endDateTime\n" +
            "       amount\n" +
            "       maxAmount\n" +
            "       couponType\n" +
            "       discountType\n" +
            "       creditMode\n" +
            "       isActive\n" +
            "       isLifetime\n" +
            "       isExpired\n" +
            "       isVisible\n" +
            "       totalLimit\n" +
            "       userLimit\n" +
            "       minimumCartValueAllowed\n" +
            "       isApplicableToAllCourses\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "data = data.withAuth.user ? data.withAuth.user : null ;\n" +
            "-js>"

    /**
     * discountType is fixed to PERCENTAGE, so only the amount varies between calls.
     */
    var amountQuery = "query(\$amount: Int!) {\n" +
            "  validator {\n" +
            "    couponAmount(amount:\$amount, discountType: PERCENTAGE)\n" +
            "  }\n" +
            "}\n"

}
