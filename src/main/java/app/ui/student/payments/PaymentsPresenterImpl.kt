/*
 * Loads one user's payments tab for one category and shows either the list or an empty state. It
 * also answers role and permission questions from DataManager, AccountViewModel and the platform
 * permission check, and sends reminders and EMI requests. Every request runs on the io scheduler,
 * delivers on the ui scheduler and is held in compositeDisposable. A failed tab load goes to
 * handleApiError with a bundle of its userId and tabCategory under API_PAYMENTS, so retryApiCall
 * can repeat that same fetch; reminder and EMI failures carry no bundle and are never retried.
 */
package app.ui.student.payments

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.account.viewmodel.AccountViewModel
import app.data.DataManager
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class PaymentsPresenterImpl<V : PaymentsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    private val context: Context,
    private val base: AccountViewModel
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), PaymentsPresenter<V> {

    /**
     * The fee settings request (argument -1) runs apart from the payments request and is not
     * awaited here.
     */
    override fun fetchPayments(userId: Int, tabCategory: Int) {
        // a tutor sees the due instalments with the tax of their own fee settings (getTaxValue)
        if (isTutor) base.fetchFeeSettings(-1)
        if (isViewAttached) mvpView.showLoading()
        compositeDisposable.add(
            dataManager.fetchPaymentsTab(dataManager.accessToken, userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The view can detach while the request is running; this check stops mvpView
                    // from being used after detach.
                    if (!isViewAttached) return@subscribe
                    mvpView.hideLoading()
                    val data = it.data?.responseData
                    val instalments = data?.instalmentData
                    // The empty state shows when there is no instalment data, or when all three
                    // lists are null or empty. One non-empty list, such as a single paid
                    // instalment, shows the whole data.
                    if (instalments == null || (instalments.dueInstalments.isNullOrEmpty()
                                && instalments.upcomingInstalments.isNullOrEmpty() && instalments.paidInstalments.isNullOrEmpty())
                    ) mvpView.showEmptyState() else mvpView.showPayments(data)
                }, {
                    if (isViewAttached) mvpView.hideLoading()
                    // The bundle holds both arguments so retryApiCall can rebuild this exact
                    // request; API_PAYMENTS is the tag it matches on.
                    handleApiError(it as? RetrofitException, Bundle().apply {
                        putInt(PARAM_USER_ID, userId)
                        putInt(PARAM_TAB_CATEGORY, tabCategory)
                    }, API_PAYMENTS)
                })
        )
    }

    override fun retryApiCall(bundle: Bundle?, apiTag: String?) {
        // Only the payments tag with a bundle is retried. Calls that passed a null tag or a null
        // bundle fall through and do nothing.
        if (apiTag == API_PAYMENTS && bundle != null) fetchPayments(bundle.getInt(PARAM_USER_ID), bundle.getInt(PARAM_TAB_CATEGORY))
    }

    override fun hasPaymentAccess(): Boolean = isStudent

    /**
     * Faculty members are tutors too, so they pass isTutor but are kept out here.
     */
    override fun hasFacultyAccess(): Boolean = isTutor && !base.isFaculty()

    override fun isProUser(): Boolean = dataManager.premiumStatus == AppConstants.YesNo.YES.value

    /**
     * Returns only the permissions not yet granted. For example, with camera granted and storage
     * denied it returns just storage; when all are granted it returns an empty array.
     */
    override fun getPermissionsFor(vararg permissions: String): Array<String> =
        permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
            .toTypedArray()

    override fun getTaxValue(): Double? = dataManager.tax.toDouble()

    override fun currentUserId(): Int = dataManager.userId

    /**
     * A null recordId is sent as -1, and a successful response is ignored.
     */
    override fun sendReminder(recordId: Int?, instalmentId: Int, tutorId: Int) {
        compositeDisposable.add(
            dataManager.fetchSendReminder(dataManager.accessToken, recordId ?: -1, instalmentId, tutorId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({}, { handleApiError(it as? RetrofitException, null, null) })
        )
    }

    /** Asks for the instalment to be paid in EMIs; the list is loaded again afterwards. */
    override fun ezCredPay(instalmentId: Int) {
        val body = JsonObject().apply { addProperty("instalmentId", instalmentId) }
        // On success the view reloads the list itself through loadPayments.
        compositeDisposable.add(
            dataManager.createEzCredLead(dataManager.accessToken, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) mvpView.loadPayments() }, { handleApiError(it as? RetrofitException, null, null) })
        )
    }

    companion object {
        private const val API_PAYMENTS = "API_PROFILE_PAYMENTS"
        private const val PARAM_USER_ID = "PARAM_USER_ID"
        private const val PARAM_TAB_CATEGORY = "PARAM_TAB_CATEGORY"
    }
}
