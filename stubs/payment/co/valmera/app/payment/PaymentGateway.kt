/*
 * Stand-in for the payment gateway's checkout (the real one takes a card or UPI payment in its own
 * screen and reports a transaction id). Nothing can be paid here: every checkout answers unpaid.
 * Only a test may set [answer] to report a payment, to follow the app's path after one.
 */
package co.valmera.app.payment

/** The gateway's checkout for one order. */
object PaymentGateway {

    /** What the checkout reports: a transaction id when paid, null when not. */
    @JvmStatic
    var answer: (orderId: String?, amount: Long) -> String? = { _, _ -> null }

    /** Opens the checkout for [orderId]; [onPaid] gets the transaction id, [onUnpaid] is told otherwise. */
    fun checkout(orderId: String?, amount: Long, onPaid: (transactionId: String) -> Unit, onUnpaid: () -> Unit) {
        val transactionId = answer(orderId, amount)
        if (transactionId != null) onPaid(transactionId) else onUnpaid()
    }
}
