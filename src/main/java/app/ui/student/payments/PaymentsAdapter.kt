/*
 * Flattens an optional summary and the three instalment groups into one rows list of Any. Each
 * row's runtime class picks its view type and how it binds. setPayments rebuilds the list in full.
 * Header taps go to instalmentsListener with the group's items, and instalment taps go to
 * transactionListener. Both listeners are optional, so an unset one makes the tap do nothing.
 */
package app.ui.student.payments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.core.utils.CurrencyFormatter
import app.utils.DateUtils2
import co.khal.huvon.R
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel

/**
 * The payments tab's list: the summary, then the due, upcoming and paid instalments, each group
 * under a header that opens the group's full list.
 */
class PaymentsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnTransactionClickListener {
        fun onTransactionClick(feeTransaction: FeeTransaction)
    }

    interface OnInstalmentsClickListener {
        fun onInstalmentsClick(type: Int, title: String, items: ArrayList<FeeTransaction>)
    }

    /**
     * type is one of the public TYPE_ constants, and title is a string resource id resolved at
     * bind.
     */
    private class Header(val type: Int, val title: Int, val items: ArrayList<FeeTransaction>)

    /**
     * Holds Summary, Header and FeeTransaction objects in display order.
     */
    private val rows = ArrayList<Any>()
    private var transactionListener: OnTransactionClickListener? = null
    private var instalmentsListener: OnInstalmentsClickListener? = null

    fun setOnTransactionClickListener(listener: OnTransactionClickListener) {
        transactionListener = listener
    }

    fun setOnInstalmentsClickListener(listener: OnInstalmentsClickListener) {
        instalmentsListener = listener
    }

    fun setPayments(
        summary: PaymentsResponseModel.Summary?, due: ArrayList<FeeTransaction>,
        upcoming: ArrayList<FeeTransaction>, paid: ArrayList<FeeTransaction>
    ) {
        rows.clear()
        summary?.let { rows.add(it) }
        // Example: with a summary, 2 due, 0 upcoming and 1 paid, rows become Summary, due header,
        // 2 instalments, paid header and 1 instalment, which is 6 rows. An empty group gets no
        // header.
        listOf(Header(TYPE_DUE, R.string.due_instalments, due), Header(TYPE_UPCOMING, R.string.upcoming_instalments, upcoming),
            Header(TYPE_PAID, R.string.paid_instalments, paid)).filter { it.items.isNotEmpty() }.forEach {
            rows.add(it)
            rows.addAll(it.items)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    /**
     * Anything that is neither a Header nor a FeeTransaction is taken as the summary.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is Header -> ROW_HEADER
        is FeeTransaction -> ROW_TRANSACTION
        else -> ROW_SUMMARY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The summary and the headers share one layout and differ only in how they are bound.
        val layout = if (viewType == ROW_TRANSACTION) R.layout.item_payment_instalment else R.layout.item_payment_header
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val title = view.findViewById<TextView>(R.id.tv_payment_title)
        val amount = view.findViewById<TextView>(R.id.tv_payment_amount)
        when (val row = rows[position]) {
            is PaymentsResponseModel.Summary -> {
                title.setText(R.string.total_fees)
                // A null total shows as zero, formatted from its string form.
                amount.text = CurrencyFormatter.getInstance().format((row.totalAmount ?: 0.0).toString())
                // Holders are recycled, so a holder last bound as a header would otherwise keep
                // its click listener.
                view.setOnClickListener(null)
            }
            is Header -> {
                val text = view.context.getString(row.title)
                title.text = text
                // A header's amount column shows how many instalments the group holds.
                amount.text = row.items.size.toString()
                // The resolved title text is what the listener gets, not the resource id.
                view.setOnClickListener { instalmentsListener?.onInstalmentsClick(row.type, text, row.items) }
            }
            is FeeTransaction -> {
                title.text = row.transactionName
                // The shown amount is the discounted amount with the instalment's tax applied by
                // DateUtils2.calculateTotal.
                amount.text = CurrencyFormatter.getInstance().format(
                    DateUtils2.calculateTotal(row.discountedAmount, row.taxType, row.taxValue).toString()
                )
                view.setOnClickListener { transactionListener?.onTransactionClick(row) }
            }
        }
    }

    companion object {
        /**
         * TYPE_ values are the type reported to onInstalmentsClick; ROW_ values are private view
         * types.
         */
        const val TYPE_DUE = 1
        const val TYPE_UPCOMING = 2
        const val TYPE_PAID = 3
        private const val ROW_SUMMARY = 0
        private const val ROW_HEADER = 1
        private const val ROW_TRANSACTION = 2
    }
}
