/*
 * Lets a tutor tick or untick each resell permission of a course and send the whole set to the
 * server through the overview presenter. The permissions come from the overview JSON passed in the
 * intent. Each checkbox writes its state straight into its permission object, so Save sends that
 * same list with the current statuses. The presenter reports back through the view methods: errors
 * and alerts land in one text line, and finishScreen closes the screen.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview.permissions

import android.content.Context
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import app.course.common.ScreenLayout
import app.course.purchase.OnlineOverviewContract
import app.course.purchase.OnlineOverviewView
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson
import javax.inject.Inject

/**
 * What a reseller of a course may do, as its tutor sets it (extras: EXTRA_PARAM_ONE the course id,
 * PARAM_OVERVIEW its overview with the current permissions): a switch a permission; Save sends them
 * all, and the screen closes once the server has them.
 */
class CourseResellPermissionsActivity : BaseActivity(), OnlineOverviewView {

    @Inject
    lateinit var presenter: OnlineOverviewContract<OnlineOverviewView>

    /**
     * Shared by showError and showAlert, so the latest message replaces any earlier one.
     */
    private lateinit var messageText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        val courseId = intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)?.toIntOrNull() ?: -1
        // Gson gives null for a missing extra. A missing overview or permission list falls back to
        // an empty list, and the screen then shows no checkboxes.
        val permissions = Gson().fromJson(intent.getStringExtra("PARAM_OVERVIEW"), GetOverviewModel.OverViewModel::class.java)
            ?.resellPermissions ?: ArrayList()
        val screen = ScreenLayout(this)
        messageText = screen.text()
        permissions.forEach { permission ->
            screen.add(CheckBox(this).apply {
                text = permission.key
                isChecked = permission.status == 1
                // The listener is set after isChecked, so building the box does not fire it; each
                // later change sets status to 1 or 0 on the permission itself.
                setOnCheckedChangeListener { _, checked -> permission.status = if (checked) 1 else 0 }
            })
        }
        // Sends the whole list, ticked or not, with each status as it now stands.
        screen.button(getString(R.string.courses_save)) { presenter.updateSharedPermissions(courseId, permissions) }
        screen.show()
        // Attached only once the views exist, because presenter callbacks write to messageText.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun getViewContext(): Context = this

    override fun showProgress() = showLoading()

    override fun hideProgress() = hideLoading()

    override fun showLoader() = showLoading()

    override fun hideLoader() = hideLoading()

    override fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showError(message: String?) {
        messageText.text = message
    }

    /**
     * The button text is not used; the alert shows as plain text in the shared line.
     */
    override fun showAlert(message: String?, buttonText: String) {
        messageText.text = message
    }

    override fun finishScreen() {
        finish()
    }

    // The purchase and other management answers are the manage screen's: this screen asks for none.
    override fun showSignedPayload(data: SignedPayloadData?) {}

    override fun showGateways(gateways: GatewaysPayloadResponse) {}

    override fun openPaymentGateway(orderId: String?, gatewayOrderId: String?, gatewayTimeout: Int?) {}

    override fun showCartData(data: DataCart) {}

    override fun showSubscribeSuccess() {}

    override fun openSurvey(surveyHash: String) {}

    override fun onCourseDeleted() {}

    override fun setOpenModal(isOpenModal: Int?) {}

    override fun setInstallmentActive(active: Boolean) {}

    override fun showBatchTabOrder(settings: BatchTabsOrderSettings) {}

    override fun showBatchTabsOrder(settings: BatchTabsOrderSettings) {}
}
