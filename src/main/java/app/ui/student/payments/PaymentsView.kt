/*
 * Callbacks the payments presenter drives: loadPayments after an EMI request, then showPayments or
 * showEmptyState.
 */
package app.ui.student.payments

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel

/** The payments tab page as its presenter sees it. */
interface PaymentsView : MvpView {

    fun loadPayments()

    fun showPayments(data: PaymentsResponseModel.Data.ResponseData?)

    fun showEmptyState()
}
