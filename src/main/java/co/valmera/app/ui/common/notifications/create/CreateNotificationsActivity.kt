/*
 * Composes or edits a notification through two presenters that report back through the view
 * callbacks here. The template presenter loads the recipients for the type and, when a template is
 * named, the message form. The SMS presenter gets each SMS edit and sends or edits the finished
 * notification. Recipients come from showRecipients and can gain values picked on
 * NotificationRecipientsActivity. Send reads the selected values, the message and any schedule
 * into one JSON object. Both presenters are attached before their first call and detached in
 * onDestroy.
 */
package co.valmera.app.ui.common.notifications.create

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notifications.templates.TemplateListPresenter
import app.notifications.templates.TemplateListView
import app.ui.notification.recipients.RecipientsAdapter
import app.ui.notification.sms.SmsInfoBottomSheet
import app.ui.notification.sms.SmsNotificationMvpPresenter
import app.ui.notification.sms.SmsNotificationMvpView
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.data.model.grow.videos.TemplateForm
import co.valmera.app.data.model.notifications.NotificationRecipientsModel
import co.valmera.app.data.model.notifications.NotificationResponseModel.NotificationData
import co.valmera.app.data.model.notifications.RecipientModel
import co.valmera.app.data.model.sms.SmsCountModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.notifications.create.notificationRecipients.NotificationRecipientsActivity
import co.valmera.app.ui.common.notifications.details.NotificationDetailActivity
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Calendar
import javax.inject.Inject

/**
 * Composes a notification of a type (the deeplink's paramOne: SMS or APP), optionally from a
 * template (paramTwo, in the category paramThree), to the recipients picked, now or at a time
 * picked; or edits a scheduled one (PARAM_NOTIFICATION_DATA).
 */
class CreateNotificationsActivity : BaseActivity(), SmsNotificationMvpView, TemplateListView,
    RecipientsAdapter.RecipientClickListener {

    @Inject
    lateinit var presenter: SmsNotificationMvpPresenter<SmsNotificationMvpView>

    @Inject
    lateinit var templatePresenter: TemplateListPresenter<TemplateListView>

    /**
     * The deeplink's paramOne replaces this in onCreate; the type is sent as given and decides
     * whether text edits go to the SMS presenter.
     */
    private var type = TYPE_SMS
    /**
     * Null means send creates a new notification; a value with an _id makes send edit that one.
     */
    private var editing: NotificationData? = null
    /**
     * Replaced wholesale by each showRecipients call.
     */
    private var recipients = ArrayList<RecipientModel>()
    private var adapter: RecipientsAdapter? = null
    /**
     * Stays null until a future time is picked; null means the JSON carries no scheduledAt.
     */
    private var scheduledAt: Calendar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        // Both presenters are attached before the first presenter calls below, and detached again
        // in onDestroy.
        presenter.attachView(this)
        templatePresenter.attachView(this)
        setContentView(R.layout.activity_create_notification)
        // A missing paramOne falls back to "SMS".
        type = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE) ?: TYPE_SMS
        editing = intent.getParcelableExtra(NotificationDetailActivity.PARAM_NOTIFICATION_DATA)
        findViewById<RecyclerView>(R.id.rv_compose_recipients).layoutManager = LinearLayoutManager(this)
        // The recipients for this type arrive later through showRecipients.
        templatePresenter.getRecipientsDetails(type)
        // A template is loaded only when paramTwo is present; paramThree may be null and is passed
        // as is. Its message arrives through showTemplateForm.
        intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_TWO)?.let {
            templatePresenter.getEditTemplateForm(it, intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_THREE), null)
        }
        findViewById<EditText>(R.id.et_compose_message).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Every edit passes the full text and type to the SMS presenter, but only for the
                // SMS type; other types send nothing while typing.
                if (type == TYPE_SMS) presenter.sendSmsMessage(s?.toString(), type)
            }
        })
        findViewById<TextView>(R.id.tv_sms_info).setOnClickListener {
            // The info sheet lists the lines of a string array resource.
            SmsInfoBottomSheet.newInstance(ArrayList(resources.getStringArray(R.array.sms_info_lines).toList()))
                .show(supportFragmentManager, "SmsInfoBottomSheet")
        }
        findViewById<TextView>(R.id.tv_recipients_see_all).setOnClickListener {
            // Hands the picker the values already selected. What it returns comes back in
            // onActivityResult under the same request code.
            startActivityForResult(Intent(this, NotificationRecipientsActivity::class.java)
                .putStringArrayListExtra(NotificationRecipientsActivity.EXTRA_SELECTED, selectedValues()), REQUEST_RECIPIENTS)
        }
        findViewById<TextView>(R.id.tv_compose_schedule).setOnClickListener { pickScheduleTime() }
        findViewById<TextView>(R.id.btn_send_notification).setOnClickListener { send() }
    }

    /**
     * Keeps only selected recipients with a non-null value. For example, three recipients, two
     * selected and one of those with a null value, give a single value.
     */
    private fun selectedValues(): ArrayList<String> = ArrayList(recipients.filter { it.isSelected }.mapNotNull { it.value })

    /** A date, then a time; a moment already past is refused. */
    private fun pickScheduleTime() {
        // Both dialogs open at the current date and time.
        val now = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            TimePickerDialog(this, { _, hour, minute ->
                val picked = Calendar.getInstance().apply { set(year, month, day, hour, minute, 0) }
                // Whether the moment is past is left to the presenter. A refused pick keeps any
                // earlier scheduledAt and its label.
                if (presenter.isBeforeNow(picked)) {
                    Toast.makeText(this, R.string.schedule_time_past, Toast.LENGTH_SHORT).show()
                } else {
                    scheduledAt = picked
                    findViewById<TextView>(R.id.tv_compose_schedule).text =
                        getString(R.string.scheduled_at, android.text.format.DateFormat.getDateFormat(this).format(picked.time),
                            android.text.format.DateFormat.getTimeFormat(this).format(picked.time))
                }
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show()
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun send() {
        // Builds the body from type, message text and selected recipient values, plus scheduledAt
        // in epoch milliseconds only when a time was picked. For example, two selected values and
        // no schedule give three properties, one of them a two-item array.
        val data = JsonObject().apply {
            addProperty("type", type)
            addProperty("message", findViewById<EditText>(R.id.et_compose_message).text.toString())
            add("recipients", JsonArray().apply { selectedValues().forEach { add(it) } })
            scheduledAt?.let { addProperty("scheduledAt", it.timeInMillis) }
        }
        // The same JSON goes to editNotification with the id when one is being edited, and to
        // createNotification otherwise.
        val id = editing?._id
        if (id != null) presenter.editNotification(data.toString(), id) else presenter.createNotification(data.toString())
    }

    override fun showRecipients(it: NotificationRecipientsModel, type: String) {
        // A null list becomes an empty one, and each call builds a fresh adapter over the new
        // list.
        recipients = it.recipients ?: ArrayList()
        adapter = RecipientsAdapter(this, recipients, this)
        findViewById<RecyclerView>(R.id.rv_compose_recipients).adapter = adapter
    }

    override fun showTemplateForm(templateForm: TemplateForm) {
        findViewById<EditText>(R.id.et_compose_message).setText(templateForm.message)
    }

    /**
     * Ticking a recipient needs nothing here, since selectedValues reads each model's isSelected
     * when it is needed.
     */
    override fun onRecipientChecked(recipient: RecipientModel, isAll: Boolean) = Unit

    override fun showSmsCount(smsCountDetail: SmsCountModel.SmsCountDetail) {
        // A null count shows as 0.
        findViewById<TextView>(R.id.tv_sms_count).text = getString(R.string.sms_count, smsCountDetail.smsCount ?: 0)
    }

    override fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Success from either create or edit closes the screen with RESULT_OK.
     */
    override fun onSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showNoConnection(bundle: Bundle, apiTag: String) {
        // The bar stays until acted on. Retry passes the same bundle and tag to both presenters,
        // since either may have made the failed call.
        Snackbar.make(findViewById(android.R.id.content), R.string.base_error_generic, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.base_retry) {
                presenter.retryApiCall(bundle, apiTag)
                templatePresenter.retryApiCall(bundle, apiTag)
            }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checked together with the request code and result below, so a cancel or a missing list
        // changes nothing.
        val picked = data?.getStringArrayListExtra(NotificationRecipientsActivity.EXTRA_SELECTED)
        if (requestCode == REQUEST_RECIPIENTS && resultCode == Activity.RESULT_OK && picked != null) {
            // Each picked value becomes a new RecipientModel with only its value set. If no
            // recipients were ever shown, there is no adapter and nothing is added.
            adapter?.addSelectedRecipients(ArrayList(picked.map { value -> RecipientModel().apply { this.value = value } }))
        }
    }

    override fun onDestroy() {
        // Both presenters let go of this view before the activity is torn down.
        presenter.detachView()
        templatePresenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val TYPE_SMS = "SMS"
        /**
         * Matched in onActivityResult to know the result came from the recipients picker.
         */
        private const val REQUEST_RECIPIENTS = 11
    }
}
