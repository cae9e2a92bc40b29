/*
 * Shows one notification and lets the user delete it or, if it is scheduled, edit it. The
 * notification arrives as a parcelable extra. Delete goes through the presenter, which answers
 * with showDeleteSuccess, showDeleteBlocked or showNoConnection. A successful delete and a
 * successful edit both end this screen with RESULT_OK, so the caller learns of either change in
 * the same way.
 */
package co.valmera.app.ui.common.notifications.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.notifications.delete.DeleteNotificationPresenter
import app.notifications.delete.DeleteNotificationView
import co.khal.huvon.R
import co.valmera.app.data.model.notifications.NotificationResponseModel.NotificationData
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.notifications.create.CreateNotificationsActivity
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

/**
 * A scheduled or sent notification (PARAM_TYPE, PARAM_NOTIFICATION_DATA): it can be deleted, and a
 * scheduled one edited. The panel reloads when this screen ends with RESULT_OK.
 */
class NotificationDetailActivity : BaseActivity(), DeleteNotificationView {

    @Inject
    lateinit var presenter: DeleteNotificationPresenter<DeleteNotificationView>

    /**
     * This is null when the extra is missing; the title then stays empty, and delete passes a null
     * id to the presenter.
     */
    private var notification: NotificationData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_notification_detail)
        notification = intent.getParcelableExtra(PARAM_NOTIFICATION_DATA)
        findViewById<TextView>(R.id.tv_notification_detail_title).text = notification?.type
        findViewById<Button>(R.id.btn_delete_notification).setOnClickListener { presenter.deleteNotification(notification?._id) }
        findViewById<Button>(R.id.btn_edit_notification).apply {
            // Only the exact string SCHEDULED shows Edit; any other type, or a missing one, hides
            // it.
            visibility = if (intent.getStringExtra(PARAM_TYPE) == "SCHEDULED") View.VISIBLE else View.GONE
            setOnClickListener {
                // Passes the notification on under the same key, and the answer returns through
                // onActivityResult with REQUEST_EDIT.
                startActivityForResult(Intent(this@NotificationDetailActivity, CreateNotificationsActivity::class.java)
                    .putExtra(PARAM_NOTIFICATION_DATA, notification), REQUEST_EDIT)
            }
        }
    }

    override fun showDeleteSuccess() {
        Toast.makeText(this, R.string.notification_deleted, Toast.LENGTH_SHORT).show()
        // RESULT_OK is set before finish so that the caller receives it.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showDeleteBlocked() {
        // When the delete is refused, the screen stays open and shows the reason in its status
        // line.
        findViewById<TextView>(R.id.tv_notification_detail_status).apply {
            setText(R.string.notification_delete_blocked)
            visibility = View.VISIBLE
        }
    }

    override fun showNoConnection(bundle: Bundle, apiTag: String) {
        // The snackbar is indefinite, so it stays until it is retried or dismissed. Retry replays
        // the failed call from its bundle and tag.
        Snackbar.make(findViewById(android.R.id.content), R.string.base_error_generic, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.base_retry) { presenter.retryApiCall(bundle, apiTag) }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled edit, or any other request code, leaves this screen open.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_TYPE = "PARAM_TYPE"
        const val PARAM_NOTIFICATION_DATA = "PARAM_NOTIFICATION_DATA"
        private const val REQUEST_EDIT = 102
    }
}
