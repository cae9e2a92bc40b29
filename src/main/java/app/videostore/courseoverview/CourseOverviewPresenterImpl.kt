/*
 * Loads a course's detail and records a course purchase for the course overview screen, running
 * each request on the io scheduler and delivering its result on the ui scheduler. Each call shows
 * loading, and its success or error handler hides it; if the view has been detached, the handler
 * drops the result. Failures go to handleApiError with a Bundle of the call's arguments and a tag,
 * and retryApiCall reads these back to repeat the same request. Every subscription is added to the
 * shared compositeDisposable.
 */
package app.videostore.courseoverview

import android.os.Bundle
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.model.videostore.course.GetCourseDetailModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.net.HttpURLConnection
import javax.inject.Inject

class CourseOverviewPresenterImpl<V : CourseOverviewView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) :
        BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
        CourseOverviewPresenter<V> {

    /**
     * The API_ tags name which request retryApiCall repeats, and the PARAM_ keys are the Bundle
     * keys that the error handlers write and retryApiCall reads.
     */
    companion object {
        const val API_GET_COURSE_DETAIL = "API_GET_COURSE_DETAIL"
        const val API_PURCHASE_COURSE = "API_PURCHASE_COURSE"
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_TRANSACTION_ID = "PARAM_TRANSACTION_ID"
        const val PARAM_AMOUNT = "PARAM_AMOUNT"
    }

    // Re-runs the call named by tag with the parameters saved in extras.
    override fun retryApiCall(extras: Bundle?, tag: String?) {
        // extras must be non-null for both known tags, and any other tag is ignored.
        if (tag == API_GET_COURSE_DETAIL) {
            getCourseDetail(extras!!.getInt(PARAM_COURSE_ID))
        } else if (tag == API_PURCHASE_COURSE) {
            purchaseCourse(extras!!.getInt(PARAM_COURSE_ID), extras.getString(PARAM_TRANSACTION_ID)!!, extras.getLong(PARAM_AMOUNT))
        }
    }

    override fun getCourseDetail(courseId: Int) {
        mvpView.showLoading()
        val disposable = dataManager.getCourseDetail(dataManager.getAccessToken(), courseId).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onCourseDetailSuccess(it) }, { onCourseDetailError(courseId, it) })
        compositeDisposable.add(disposable)
    }

    private fun onCourseDetailSuccess(model: GetCourseDetailModel) {
        if (!isViewAttached()) return
        mvpView.hideLoading()
        mvpView.showCourseDetail(model.courseData!!.courseDetailModel)
    }

    private fun onCourseDetailError(courseId: Int, error: Throwable) {
        if (!isViewAttached()) return

        mvpView.hideLoading()
        val e = error as? RetrofitException

        // A 406 response shows the server's message directly and is not offered for retry; any
        // other failure, including one that is not a RetrofitException, goes to handleApiError
        // with the course id saved.
        if (e != null && e.getStatusCode() == HttpURLConnection.HTTP_NOT_ACCEPTABLE)
            mvpView.showError(e.getErrorMessage().orEmpty())
        else {
            val bundle = Bundle()
            bundle.putInt(PARAM_COURSE_ID, courseId)
            handleApiError(e, bundle, API_GET_COURSE_DETAIL)
        }
    }

    private fun onPurchaseSuccess(model: SubscribeCartResponseModel) {
        if (!isViewAttached()) return
        mvpView.hideLoading()
        mvpView.showPurchaseSuccess()
    }

    /**
     * Unlike the detail error path, every purchase failure goes to handleApiError, with all three
     * arguments saved so that a retry resends the same purchase.
     */
    private fun onPurchaseError(courseId: Int, razorpayTransactionId: String, amount: Long, error: Throwable) {
        if (!isViewAttached()) return
        mvpView.hideLoading()
        val bundle = Bundle()
        bundle.putInt(PARAM_COURSE_ID, courseId)
        bundle.putString(PARAM_TRANSACTION_ID, razorpayTransactionId)
        bundle.putLong(PARAM_AMOUNT, amount)
        handleApiError(error as? RetrofitException, bundle, API_PURCHASE_COURSE)
    }

    override fun getCourseId(): Int {
        return dataManager.getCourseId()
    }

    /**
     * For example, courseId 12, transaction "t1" and amount 49900 give
     * {"courseId":12,"paymentTransactionId":"t1","totalAmount":49900}.
     */
    private fun buildPurchaseRequest(courseId: Int, paymentTransactionId: String, totalAmount: Long): JsonObject {
        val obj = JsonObject()
        obj.addProperty("courseId", courseId)
        obj.addProperty("paymentTransactionId", paymentTransactionId)
        obj.addProperty("totalAmount", totalAmount)
        return obj
    }

    override fun purchaseCourse(courseId: Int, razorpayTransactionId: String, totalAmount: Long) {
        mvpView.showLoading()
        val disposable = dataManager.purchaseCourse(dataManager.getAccessToken(), buildPurchaseRequest(courseId, razorpayTransactionId, totalAmount))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onPurchaseSuccess(it) }, { onPurchaseError(courseId, razorpayTransactionId, totalAmount, it) })
        compositeDisposable.add(disposable)
    }

}
