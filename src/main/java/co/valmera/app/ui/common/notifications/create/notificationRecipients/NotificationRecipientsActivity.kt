/*
 * Lets the user pick notification recipients and returns their values to the caller. onCreate
 * injects and attaches the presenter, wires search, select-all and Done to the adapter, then asks
 * the presenter to load. The presenter answers through showRecipients, which builds the adapter
 * and ticks the values passed in. Until that answer arrives the adapter is null, so search and
 * select-all do nothing and Done returns an empty list.
 */
package co.valmera.app.ui.common.notifications.create.notificationRecipients

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.notification.recipients.NotificationRecipientsMvpPresenter
import app.ui.notification.recipients.NotificationRecipientsMvpView
import app.ui.notification.recipients.RecipientsAdapter
import co.khal.huvon.R
import co.valmera.app.data.model.notifications.NotificationRecipientsModel
import co.valmera.app.data.model.notifications.RecipientModel
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * Every recipient a notification can go to, searchable, with the ones picked before (EXTRA_SELECTED)
 * ticked at the top; Done hands the values picked back in EXTRA_SELECTED.
 */
class NotificationRecipientsActivity : BaseActivity(), NotificationRecipientsMvpView, RecipientsAdapter.RecipientClickListener {

    @Inject
    lateinit var presenter: NotificationRecipientsMvpPresenter<NotificationRecipientsMvpView>

    /**
     * This is the same list instance the adapter gets in showRecipients, and Done reads each
     * item's isSelected from it.
     */
    private var recipients = ArrayList<RecipientModel>()
    private var adapter: RecipientsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_notification_recipients)
        findViewById<RecyclerView>(R.id.rv_recipients).layoutManager = LinearLayoutManager(this)
        findViewById<EditText>(R.id.et_recipient_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Empty text becomes null, so clearing the box passes null rather than "" to
                // filterRecipients.
                adapter?.filterRecipients(s?.toString()?.takeIf { it.isNotEmpty() })
            }
        })
        findViewById<CheckBox>(R.id.cb_recipients_select_all).setOnClickListener {
            // The box's state after the click is sent as 1 when checked and 0 when unchecked.
            adapter?.setAllSelection(if ((it as CheckBox).isChecked) 1 else 0)
        }
        findViewById<Button>(R.id.btn_recipients_done).setOnClickListener {
            // Selected items whose value is null are dropped, and an empty result still comes back
            // as RESULT_OK.
            val picked = ArrayList(recipients.filter { it.isSelected }.mapNotNull { it.value })
            setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(EXTRA_SELECTED, picked))
            finish()
        }
        presenter.loadRecipients()
    }

    override fun showRecipients(recipients: NotificationRecipientsModel) {
        this.recipients = recipients.recipients ?: ArrayList()
        adapter = RecipientsAdapter(this, this.recipients, this).apply { setLimitEnabled(false) }
        findViewById<RecyclerView>(R.id.rv_recipients).adapter = adapter
        // Earlier picks arrive as bare values, and each is wrapped in a RecipientModel that
        // carries only that value. An absent or empty extra ticks nothing.
        intent.getStringArrayListExtra(EXTRA_SELECTED)?.takeIf { it.isNotEmpty() }?.let { values ->
            adapter?.addSelectedRecipients(ArrayList(values.map { value -> RecipientModel().apply { this.value = value } }))
        }
    }

    override fun onRecipientChecked(recipient: RecipientModel, isAll: Boolean) {
        // Keeps select-all in step with the list: it is checked only when the adapter exists and
        // reports every recipient selected.
        findViewById<CheckBox>(R.id.cb_recipients_select_all).isChecked = adapter?.areAllSelected() == true
    }

    override fun onDestroy() {
        // Detaches the view attached in onCreate before the activity itself is destroyed.
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_SELECTED = "EXTRA_SELECTED"
    }
}
