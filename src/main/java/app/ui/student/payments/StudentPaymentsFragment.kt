/*
 * Shows one user's fee instalments as a list grouped into due, upcoming and paid entries, with
 * bottom-sheet dialogs for details and follow-up actions. The fragment injects and attaches its
 * presenter when the view is created. setupViews then builds the adapter, wires the list and
 * pull-to-refresh, and loads only if the page is visible. The presenter reports back through
 * showLoading, hideLoading, showPayments and showEmptyState. Tapping an entry opens the paid
 * sheet, the tutor's due sheet or the upcoming sheet, and every activity started for a result
 * triggers a fresh fetch when it returns.
 */
package app.ui.student.payments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.AnalyticsTracker
import app.main.core.ui.common.profile.base.BaseFragment
import app.utils.AppConstants
import app.main.core.utils.CurrencyFormatter
import app.utils.DateUtils2
import app.utils.DateUtils3
import co.valmera.app.data.model.payments.feerecord.FeeRecord
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity
import co.valmera.app.ui.student.payfee.PayFeeActivity
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import co.khal.huvon.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.fragment_student_payments.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * Implements PaymentsView so the presenter can push loading, data and empty states into this
 * screen, while all user actions are handled locally or forwarded to the presenter.
 */
class StudentPaymentsFragment : BaseFragment(), PaymentsView {

    /**
     * The view fields below point into whichever bottom sheet was built most recently. Both create
     * methods overwrite nameView, installmentView, amountView and notesView, so a bind method must
     * run right after the matching create call.
     */
    private var nameView: TextView? = null
    private var editView: View? = null
    private var installmentView: TextView? = null
    private var dateView: TextView? = null
    private var amountView: TextView? = null
    private var dueDateView: TextView? = null
    private var notesView: TextView? = null
    private var sendReminderView: TextView? = null
    private var recordPaymentView: TextView? = null
    private var payFeesView: TextView? = null
    private var payFeesEzLayout: LinearLayout? = null
    private var paymentModeView: TextView? = null
    private var receiptDateView: TextView? = null
    private var downloadReceiptView: TextView? = null
    private var viewRecordView: TextView? = null

    /**
     * Injected in attachPresenter, not at construction, so onRetry checks isInitialized before
     * using it.
     */
    @Inject
    lateinit var presenter: PaymentsPresenter<PaymentsView>
    /**
     * Null until setupViews runs, which is why showPayments goes through a safe call.
     */
    private var adapter: PaymentsAdapter? = null
    /**
     * Parses server timestamps whose trailing Z is matched as a literal, so the GMT zone set in
     * setupViews is what makes them read as UTC. Only bindDueDetails uses it.
     */
    private var dateFormat: SimpleDateFormat? = null

    /**
     * A new dialog is assigned on every tap, so these always refer to the last sheet built.
     */
    private var unpaidDetailsSheet: BottomSheetDialog? = null
    private var paidDetailsSheet: BottomSheetDialog? = null


    /**
     * Injection and attachView run each time the view is created, and onDestroyView detaches to
     * match.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        attachPresenter()
        return inflater.inflate(R.layout.fragment_student_payments, container, false)
    }

    private fun attachPresenter() {
        activityComponent.inject(this)
        presenter.attachView(this)
    }

    override fun setupViews(view: View) {
        // Because 'Z' is quoted rather than parsed as an offset, the next line must set GMT, or
        // due dates would be read in the device's zone and shift the relative day label.
        dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",Locale.getDefault())
        dateFormat?.timeZone = TimeZone.getTimeZone("GMT")
        adapter = PaymentsAdapter().apply {
            setOnTransactionClickListener(object : PaymentsAdapter.OnTransactionClickListener {
                override fun onTransactionClick(feeTransaction: FeeTransaction) {
                    // Paid instalments open the receipt sheet, unpaid ones the due (tutor) or upcoming sheet
                    try {
                        // Only the exact YES value counts as paid; any other value, including
                        // null, falls through to the unpaid branches.
                        if (feeTransaction.isPaid == AppConstants.YesNo.YES.value) {
                            createPaidDetailsSheet()
                            bindPaidDetails(feeTransaction)
                            paidDetailsSheet?.show()
                        } else if (presenter.isTutor()) {
                            createUnpaidDetailsSheet()
                            bindDueDetails(feeTransaction)
                            unpaidDetailsSheet?.show()
                        } else {
                            createUnpaidDetailsSheet()
                            bindUpcomingDetails(feeTransaction)
                            unpaidDetailsSheet?.show()
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                }
            })

            setOnInstalmentsClickListener(object : PaymentsAdapter.OnInstalmentsClickListener {
                override fun onInstalmentsClick(type: Int, title: String, items: ArrayList<FeeTransaction>) {
                    // The listing screen is started for a result so that returning from it
                    // refetches the payments in onActivityResult.
                    startActivityForResult(PaymentsListingActivity.newIntent(requireContext(), type, title, items), RQ_PAYMENTS_LISTING)
                }
            })
        }

        rv_payements.adapter = adapter
        rv_payements.layoutManager = LinearLayoutManager(requireContext())
        // Pull-to-refresh refetches without calling setLoadingState, unlike loadPayments.
        swipe_refresh_layout.setOnRefreshListener { refreshPayments() }
        // A page that is not visible skips the load here and waits for onRetry, which avoids
        // fetching every tab up front.
        if (isVisibleToUser && !isLoading()) {
            loadPayments()
        }
    }

    /** The profile's pager asks the page it selects to load; before its view exists, setupViews loads it. */
    override fun onRetry() {
        // Before onCreateView runs, the presenter is not injected, so the call is skipped and
        // setupViews performs the load later.
        if (::presenter.isInitialized) loadPayments()
    }

    override fun loadPayments() {
        // The non-null assertions throw if the metadata has no userId or the tab has no category.
        presenter.fetchPayments(getMetaData()?.userId!!, getTab()?.tabCategory!!)
        setLoadingState(true)
    }

    override fun showLoading() {
        // Checking first avoids re-triggering the refresh indicator when it is already spinning,
        // for example when a swipe started the fetch.
        if (!swipe_refresh_layout.isRefreshing) {
            swipe_refresh_layout.isRefreshing = true
        }
    }

    override fun hideLoading() {
        if (swipe_refresh_layout.isRefreshing) {
            swipe_refresh_layout.isRefreshing = false
        }
    }

    /**
     * Switches from the empty view back to the list before filling it.
     */
    override fun showPayments(data: PaymentsResponseModel.Data.ResponseData?) {
        showPaymentsList()
        adapter?.let {
            // Missing instalment lists become empty lists so the adapter always receives three
            // lists. The summary is passed through and may stay null.
            it.setPayments(data?.summary,
                    data?.instalmentData?.dueInstalments ?: ArrayList(0),
                    data?.instalmentData?.upcomingInstalments ?: ArrayList(0),
                    data?.instalmentData?.paidInstalments ?: ArrayList(0))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in attachPresenter, so callbacks stop reaching this view once it
        // is gone.
        presenter.detachView()
    }

    private fun refreshPayments() {
        presenter.fetchPayments(getMetaData()?.userId!!, getTab()?.tabCategory!!)
    }

    /**
     * Picks one of three empty layouts: tutors get an add-record call to action, users with
     * payment access get a bare title, and everyone else gets a no-transactions message.
     */
    @SuppressLint("SetTextI18n")
    override fun showEmptyState() {
        empty_view?.visibility = View.VISIBLE
        rv_payements?.visibility = View.GONE
        if (presenter.isTutor()) {
            empty_view.apply {
                findViewById<TextView>(R.id.empty_title_text).text = getString(R.string.no_payment_records)
                findViewById<TextView>(R.id.empty_subtitle_text).text = getString(R.string.its_super_easy_and_convenient_manage_payments_online)
                findViewById<TextView>(R.id.empty_button).visibility = View.VISIBLE
                findViewById<TextView>(R.id.empty_button).text = getString(R.string.add_payment_record)
                // A tap anywhere on the empty view only logs an analytics event; the button itself
                // opens the add-payment flow.
                setOnClickListener { onAddRecordClick(it) }
                findViewById<TextView>(R.id.empty_button).setOnClickListener { onAddPaymentClick(it) }
            }
        } else if (presenter.hasPaymentAccess()) {
            empty_view.apply {
                findViewById<TextView>(R.id.empty_title_text).text = getString(R.string.no_payment_records)
                // The subtitle is cleared but left visible, whereas the last branch hides it
                // entirely.
                findViewById<TextView>(R.id.empty_subtitle_text).text = ""
                findViewById<TextView>(R.id.empty_button).visibility = View.GONE
            }
        } else {
            empty_view.apply {
                findViewById<TextView>(R.id.empty_title_text).text = getString(R.string.you_dont_have_any_transactions_to_show)
                findViewById<TextView>(R.id.empty_button).visibility = View.GONE
                findViewById<TextView>(R.id.empty_subtitle_text).visibility = View.GONE
            }
        }
    }

    private fun onAddRecordClick(view: View) {
        trackEvent("Profile_Payment_NewRecord_Click")
    }

    /**
     * Falls back to -1 as the user id when no metadata userId is available.
     */
    private fun trackEvent(eventName: String) {
        AnalyticsTracker.trackEvent(requireContext(), HashMap<String, Any>().apply {
            put("ACTION", eventName)
        }, getMetaData()?.userId ?: -1)
    }

    /**
     * Adding a record needs faculty access first and a pro account second. A non-pro user is shown
     * the upgrade dialog instead.
     */
    private fun onAddPaymentClick(view: View) {
        if (presenter.hasFacultyAccess()) {
            if (presenter.isProUser()) {
                startActivityForResult(Intent(activity, FeeRecordActivity::class.java), RQ_FEE_RECORD)
            } else {
                UpgradeProTutorFragment().show(childFragmentManager, UpgradeProTutorFragment.TAG)
            }
        } else {
            showToast(R.string.faculty_access_error)
        }
    }

    /**
     * Builds a fresh paid-details dialog and rebinds the shared view fields to its layout,
     * replacing any earlier paid sheet.
     */
    private fun createPaidDetailsSheet() {
        paidDetailsSheet = BottomSheetDialog(requireContext())
        // Inflated without a parent because the dialog becomes the view's container through
        // setContentView.
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_paid_details, null)
        nameView = view.findViewById(R.id.tv_name)
        installmentView = view.findViewById(R.id.tv_installment)
        paymentModeView = view.findViewById(R.id.tv_payment_mode)
        amountView = view.findViewById(R.id.tv_amount)
        receiptDateView = view.findViewById(R.id.tv_receipt_date)
        notesView = view.findViewById(R.id.tv_notes)
        downloadReceiptView = view.findViewById(R.id.tv_download_receipt)
        viewRecordView = view.findViewById(R.id.tv_view_record)
        paidDetailsSheet?.setContentView(view)
    }

    /**
     * Tutors see the student's name with the instalment name and number, while students see the
     * instalment name as the title and only its number below.
     */
    private fun bindPaidDetails(feeTransaction: FeeTransaction) {
        if (presenter.isTutor()) {
            nameView?.text = feeTransaction.student.name
            installmentView?.text = String.format(Locale.getDefault(), getString(R.string.installment_name_number), feeTransaction.transactionName, feeTransaction.instalmentNumber)
        } else {
            nameView?.text = feeTransaction.transactionName
            installmentView?.text = String.format(Locale.getDefault(), getString(R.string.installment_number), feeTransaction.instalmentNumber)
        }
        paymentModeView?.text = String.format(Locale.getDefault(), getString(R.string.paid_by_paymentmode),feeTransaction.paymentMode)
        // The total combines the discounted amount with the transaction's own tax type and value,
        // then is formatted as currency from its string form.
        val total = DateUtils2.calculateTotal(feeTransaction.discountedAmount, feeTransaction.taxType, feeTransaction.taxValue)
        amountView?.text = CurrencyFormatter.getInstance().format(total.toString())
        // The receipt timestamp is reformatted from the server pattern into the app's display
        // format.
        receiptDateView?.text = DateUtils3.formatDate(feeTransaction.receiptDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateUtils3.DISPLAY_DATE_FORMAT)
        if (!TextUtils.isEmpty(feeTransaction.remarks)) {
            notesView?.visibility = View.VISIBLE
            notesView?.text = String.format(Locale.getDefault(), "%s%s", getString(R.string.notes_with_colon), feeTransaction.remarks)
        } else {
            notesView?.visibility = View.GONE
        }
        // Each listener captures the tapped transaction, so rebinding for another entry replaces
        // it.
        downloadReceiptView?.setOnClickListener { onDownloadReceiptClick(feeTransaction, it) }
        if (presenter.isTutor()) {
            viewRecordView?.visibility = View.VISIBLE
            viewRecordView?.setOnClickListener { onViewRecordClick(feeTransaction, it) }
        } else {
            viewRecordView?.visibility = View.GONE
        }
    }

    /**
     * Logs the receipt event, attempts the download and dismisses the sheet whether or not the
     * download could start.
     */
    private fun onDownloadReceiptClick(feeTransaction: FeeTransaction, view: View) {
        AnalyticsTracker.track("Profile_Course Receipt", HashMap(), requireContext())
        if (presenter.isTutor()) {
            downloadReceipt(feeTransaction)
        } else {
            downloadReceipt(feeTransaction)
        }
        paidDetailsSheet?.dismiss()
    }

    /**
     * Requires a non-empty receipt URL, then storage permission. Without permission it only
     * requests it, so the download does not start on this tap.
     */
    private fun downloadReceipt(feeTransaction: FeeTransaction) {
        if (!TextUtils.isEmpty(feeTransaction.receiptUrl)) {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requireActivity().startService(Intent(activity, DownloadPaymentReceiptService::class.java).apply {
                    // The service receives the URL nested inside a Bundle under "param_bundle",
                    // not as a top-level extra.
                    putExtra("param_bundle", Bundle().apply { putString("param_download_url", feeTransaction.receiptUrl) })
                })
                showMessage(R.string.receipt_being_downloaded_check_notification)
            } else {
                askPermissions(RQ_STORAGE_PERMISSION, *presenter.getPermissionsFor(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            }
        } else {
            showToast(getString(R.string.receipt_not_available_currently))
        }
    }

    /**
     * Opens the instalments screen for the transaction's fee record, sending a FeeRecord that
     * carries only its id.
     */
    private fun onViewRecordClick(feeTransaction: FeeTransaction, view: View) {
        val feeRecord = FeeRecord()
        feeRecord.id = feeTransaction.userFeeId
        val intent = Intent(activity, PaymentsInstallmentsActivity::class.java)
        intent.putExtra("param_fee_record", feeRecord)
        startActivityForResult(intent, RQ_INSTALMENTS)
        paidDetailsSheet?.dismiss()
    }

    /**
     * Builds a fresh dialog for due and upcoming entries. It also fills fields such as editView,
     * dateView and payFeesView, which the paid layout does not have.
     */
    private fun createUnpaidDetailsSheet() {
        unpaidDetailsSheet = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_unpaid_upcoming_details, null)
        nameView = view.findViewById(R.id.tv_name)
        editView = view.findViewById(R.id.ll_edit)
        installmentView = view.findViewById(R.id.tv_installment)
        dateView = view.findViewById(R.id.tv_date)
        amountView = view.findViewById(R.id.tv_amount)
        dueDateView = view.findViewById(R.id.tv_due_date)
        notesView = view.findViewById(R.id.tv_notes)
        recordPaymentView = view.findViewById(R.id.tv_record_payment)
        sendReminderView = view.findViewById(R.id.tv_send_reminder)
        payFeesView = view.findViewById(R.id.tv_pay_fees)
        payFeesEzLayout = view.findViewById(R.id.ll_pay_fees_with_ez_cred)
        unpaidDetailsSheet?.setContentView(view)
    }

    /**
     * Student view of an unpaid instalment: tutor-only controls and the relative date are hidden,
     * and paying is the only action.
     */
    private fun bindUpcomingDetails(feeTransaction: FeeTransaction) {
        nameView?.text = feeTransaction.transactionName
        installmentView?.text = String.format(Locale.getDefault(), getString(R.string.installment_number), feeTransaction.instalmentNumber)
        dateView?.visibility = View.GONE
        val total = DateUtils2.calculateTotal(feeTransaction.discountedAmount, feeTransaction.taxType, feeTransaction.taxValue)
        amountView?.text = CurrencyFormatter.getInstance().format(total.toString())
        dueDateView?.text = DateUtils3.formatDate(feeTransaction.dueDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateUtils3.DISPLAY_DATE_FORMAT)
        if (!TextUtils.isEmpty(feeTransaction.remarks)) {
            notesView?.visibility = View.VISIBLE
            notesView?.text = String.format(Locale.getDefault(), "%s%s", getString(R.string.notes_with_colon), feeTransaction.remarks)
        } else {
            notesView?.visibility = View.GONE
        }
        editView?.visibility = View.GONE
        recordPaymentView?.visibility = View.GONE
        sendReminderView?.visibility = View.GONE
        // The default label is set first, then replaced with the full-fees label when the
        // alternative payment option is offered.
        payFeesView?.text = getString(R.string.pay_fees)
        // When ezEMIActive is YES, a second payment option appears beside the full payment;
        // otherwise only the regular pay button is shown.
        if (feeTransaction.ezEMIActive == AppConstants.YesNo.YES.value) {
            payFeesView?.text = getString(R.string.pay_full_fees)
            payFeesEzLayout?.visibility = View.VISIBLE
            payFeesEzLayout?.setOnClickListener { onEzCredPayClick(feeTransaction, it) }
        } else {
            payFeesEzLayout?.visibility = View.GONE
        }
        payFeesView?.visibility = View.VISIBLE
        payFeesView?.setOnClickListener { onPayFeesClick(feeTransaction, it) }
    }

    /**
     * Propagates a dueDate parse failure to the click listener, which catches it and skips showing
     * the sheet.
     */
    @Throws(ParseException::class)
    private fun bindDueDetails(feeTransaction: FeeTransaction) {
        nameView?.text = feeTransaction.student.name
        installmentView?.text = String.format(Locale.getDefault(), getString(R.string.installment_name_number), feeTransaction.transactionName, feeTransaction.instalmentNumber)
        // Shows how far the due date is from now at day resolution, for example a phrase like "in
        // 3 days" or "2 days ago".
        dateView?.text = DateUtils.getRelativeTimeSpanString(dateFormat?.parse(feeTransaction.dueDate)!!.time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS)
        // Unlike the paid and upcoming sheets, the tax value here comes from the presenter, not
        // from the transaction.
        val total = DateUtils2.calculateTotal(feeTransaction.discountedAmount, feeTransaction.taxType, presenter.getTaxValue())
        amountView?.text = CurrencyFormatter.getInstance().format(total.toString())
        dueDateView?.text = DateUtils3.formatDate(feeTransaction.dueDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateUtils3.DISPLAY_DATE_FORMAT)
        if (!TextUtils.isEmpty(feeTransaction.remarks)) {
            notesView?.visibility = View.VISIBLE
            notesView?.text = String.format(Locale.getDefault(), "%s%s", getString(R.string.notes_with_colon), feeTransaction.remarks)
        } else {
            notesView?.visibility = View.GONE
        }
        // Edit, record-payment and reminder controls keep their layout visibility and only gain
        // listeners here. Paying is hidden because tutors record payments instead.
        editView?.setOnClickListener { onEditInstalmentsClick(feeTransaction, it) }
        recordPaymentView?.setOnClickListener { onRecordPaymentClick(feeTransaction, it) }
        sendReminderView?.setOnClickListener { onSendReminderClick(feeTransaction, it) }
        payFeesView?.visibility = View.GONE
    }

    /**
     * Opens the same instalments screen as onViewRecordClick, but dismisses the unpaid sheet
     * instead of the paid one.
     */
    private fun onEditInstalmentsClick(feeTransaction: FeeTransaction, view: View) {
        val feeRecord = FeeRecord()
        feeRecord.id = feeTransaction.userFeeId
        val intent = Intent(activity, PaymentsInstallmentsActivity::class.java)
        intent.putExtra("param_fee_record", feeRecord)
        startActivityForResult(intent, RQ_INSTALMENTS)
        unpaidDetailsSheet?.dismiss()
    }

    private fun onRecordPaymentClick(feeTransaction: FeeTransaction, view: View) {
        // Recording a payment requires an active instalment; otherwise the user is told to
        // activate it first, and the sheet closes either way.
        val active = feeTransaction.isActive == AppConstants.YesNo.YES.value
        if (active) {
            val intent = Intent(activity, RecordPaymentActivity::class.java)
            intent.putExtra("param_fee_transaction", feeTransaction)
            startActivityForResult(intent, RQ_RECORD_PAYMENT)
        } else {
            showToast(R.string.make_instalment_active_first)
        }
        unpaidDetailsSheet?.dismiss()
    }

    private fun onSendReminderClick(feeTransaction: FeeTransaction, view: View) {
        val active = feeTransaction.isActive == AppConstants.YesNo.YES.value
        if (active) {
            // Sends the fee id, the instalment id and the current user's id so the presenter can
            // issue the reminder.
            presenter.sendReminder(feeTransaction.userFeeId, feeTransaction.id, presenter.currentUserId())
        } else {
            showToast(R.string.make_instalment_active_first)
        }
        unpaidDetailsSheet?.dismiss()
    }

    /**
     * Counterpart of showEmptyState, restoring the list.
     */
    private fun showPaymentsList() {
        empty_view?.visibility = View.GONE
        rv_payements?.visibility = View.VISIBLE
    }

    /**
     * Dismisses before checking activity, so the sheet closes even when the toast explains why
     * payment is refused.
     */
    private fun onEzCredPayClick(feeTransaction: FeeTransaction, view: View) {
        unpaidDetailsSheet?.dismiss()
        val active = feeTransaction.isActive == AppConstants.YesNo.YES.value
        if (active) {
            presenter.ezCredPay(feeTransaction.id)
        } else {
            showToast(getString(R.string.you_can_pay_fees_active_instalments_only))
        }
    }

    private fun onPayFeesClick(feeTransaction: FeeTransaction, view: View) {
        val active = feeTransaction.isActive == AppConstants.YesNo.YES.value
        if (active) {
            val intent = Intent(activity, PayFeeActivity::class.java)
            // PayFeeActivity takes a list of transactions; a single tap passes a one-element list.
            intent.putParcelableArrayListExtra("PARAM_TRANSACTIONS", arrayListOf(feeTransaction))
            startActivityForResult(intent, RQ_PAY_FEES)
        } else {
            showToast(R.string.you_can_pay_fees_active_instalments_only)
        }
        unpaidDetailsSheet?.dismiss()
    }

    /**
     * Any of the five flows started for a result causes a refetch, whatever the result code, so a
     * cancelled flow refreshes the list too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RQ_PAY_FEES || requestCode == RQ_FEE_RECORD || requestCode == RQ_PAYMENTS_LISTING || requestCode == RQ_RECORD_PAYMENT || requestCode == RQ_INSTALMENTS) {
            presenter.fetchPayments(getMetaData()?.userId!!, getTab()?.tabCategory!!)
        }
    }

    companion object {

        private const val RQ_RECORD_PAYMENT = 4521
        private const val RQ_PAY_FEES = 776
        private const val RQ_PAYMENTS_LISTING = 1234
        private const val RQ_FEE_RECORD = 991
        private const val RQ_INSTALMENTS = 13222
        /**
         * Request code for the storage permission prompt raised by downloadReceipt.
         */
        private const val RQ_STORAGE_PERMISSION = 3

        /**
         * Stores the metadata and tab as arguments under BaseFragment's keys. The metadata may be
         * null here, unlike the tab.
         */
        fun newInstance(metaData: MetaData?, tab: Tab): StudentPaymentsFragment {
            return StudentPaymentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BaseFragment.KEYS.metaDataKey(), metaData)
                    putParcelable(BaseFragment.KEYS.tabKey(), tab)
                }
            }
        }
    }
}
