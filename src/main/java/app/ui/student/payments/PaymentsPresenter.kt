package app.ui.student.payments

import app.account.viewmodel.MvpPresenter

/** What the payments tab page asks of its presenter. */
interface PaymentsPresenter<V : PaymentsView> : MvpPresenter<V> {

    fun fetchPayments(userId: Int, tabCategory: Int)

    fun isTutor(): Boolean

    /** Whether the signed-in student can pay fees in the app. */
    fun hasPaymentAccess(): Boolean

    /** Whether the signed-in tutor may manage fees: owners may, faculty (who have no fee permission) may not. */
    fun hasFacultyAccess(): Boolean

    fun isProUser(): Boolean

    /** Of the permissions, those not granted yet. */
    fun getPermissionsFor(vararg permissions: String): Array<String>

    /** The tax rate the tutor's fee settings apply. */
    fun getTaxValue(): Double?

    fun currentUserId(): Int

    fun sendReminder(recordId: Int?, instalmentId: Int, tutorId: Int)

    fun ezCredPay(instalmentId: Int)
}
