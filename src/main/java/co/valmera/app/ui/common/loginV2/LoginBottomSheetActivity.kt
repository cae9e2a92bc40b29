/*
 * Runs two login paths on one screen. The OTP path sends the entered id to GuestLoginViewModel
 * and, when the send succeeds, opens OtpActivity with that id, its login type and the returned
 * session. The Truecaller path starts only from the button; the SDK callback hands the shared
 * profile to LoginViewModel, and its result decides between the home screen and registration. The
 * org settings request runs at start, and its only visible effect is the country-code label.
 */
package co.valmera.app.ui.common.loginV2

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.account.viewmodel.ResourceStatus
import app.account.viewmodel.ViewModelFactory
import app.auth.login.GuestLoginState
import app.auth.login.GuestLoginViewModel
import app.auth.login.LoginViewModel
import app.utils.ViewUtils
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.checkUser.CheckUserActivity
import co.valmera.app.ui.common.otp.OtpActivity
import co.valmera.app.ui.common.splash.HomeNavigator
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TruecallerSDK
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * Login: loads the org's login settings, takes a mobile number (or an email) and sends it an OTP,
 * then opens the OTP screen with the session the OTP belongs to. Where Truecaller can share the
 * user's profile, it offers that instead of the OTP.
 */
class LoginBottomSheetActivity : BaseActivity() {

    @Inject
    lateinit var vmFactory: ViewModelFactory

    private lateinit var viewModel: GuestLoginViewModel
    private lateinit var truecallerLogin: LoginViewModel
    private lateinit var input: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must precede both ViewModelProvider calls, which need vmFactory.
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_login_bottom_sheet)
        viewModel = ViewModelProvider(this, vmFactory).get(GuestLoginViewModel::class.java)
        input = findViewById(R.id.et_mobile)

        // Sends the device locale's country and time zone id with the settings request.
        viewModel.fetchOrgSettings(Locale.getDefault().country, TimeZone.getDefault().id).observe(this) { result ->
            val countryCode = result.data?.data?.countryCode
            if (result.status == ResourceStatus.SUCCESS && countryCode != null) {
                findViewById<TextView>(R.id.tv_country_code).apply {
                    // For example, a country code of 91 shows as "+91". A failed request or a null
                    // code leaves the label as the layout has it.
                    text = "+$countryCode"
                    visibility = View.VISIBLE
                }
            }
        }
        viewModel.getOtpResponse().observe(this) { result ->
            if (result.status == ResourceStatus.SUCCESS) {
                // The id and type are read from the field again at this point, not taken from when
                // the OTP was sent. A response without a session id passes 0.
                startActivity(OtpActivity.intent(this, enteredId(), loginType(), result.data?.sessionId ?: 0L))
            }
        }
        findViewById<Button>(R.id.btn_get_otp).setOnClickListener {
            // The trailing false and EVENT_LOGIN go with every send from this screen.
            // OtpFragment's resend passes the same two.
            viewModel.sendOtp(enteredId(), viewModel.getBaseView().getOrgId(), loginType(), false, EVENT_LOGIN)
        }
        truecallerLogin = ViewModelProvider(this, vmFactory).get(LoginViewModel::class.java)
        TruecallerSDK.init(object : ITrueCallback {
            override fun onSuccessProfileShared(trueProfile: TrueProfile) = loginWithTruecaller(trueProfile)
        })
        findViewById<Button>(R.id.btn_truecaller).apply {
            // The Truecaller button is shown only when the SDK reports it usable on this device.
            visibility = ViewUtils.toVisibility(TruecallerSDK.getInstance().isUsable)
            setOnClickListener { TruecallerSDK.getInstance().getUserProfile(this@LoginBottomSheetActivity) }
        }
    }

    /**
     * The shared profile's number (a mobile login, type 0) is checked as an OTP is: a signed-up
     * user goes home, a new one to registration.
     */
    private fun loginWithTruecaller(profile: TrueProfile) {
        // The 0 marks this as a mobile-number login, and the org id and device fingerprint go with
        // the profile.
        val result = truecallerLogin.checkTruecallerUser(0, viewModel.getBaseView().getOrgId(),
            viewModel.getDataManager().deviceFingerprint, profile)
        // Adds an observer only if the returned LiveData has none. If the same LiveData comes back
        // on a later profile share, one result then cannot trigger the navigation twice.
        if (!result.hasObservers()) result.observe(this) {
            // A LoginSuccess goes home only when its status is SUCCESS. A RegistrationDataState
            // opens CheckUserActivity whatever the status, and anything else is ignored.
            when (val state = it.data) {
                is GuestLoginState.LoginSuccess ->
                    if (it.status == ResourceStatus.SUCCESS) HomeNavigator.openHome(this, viewModel.getDataManager().getUserType())
                is GuestLoginState.RegistrationDataState -> startActivity(CheckUserActivity.intent(this, state.data))
                else -> Unit
            }
        }
    }

    private fun enteredId(): String = input.text.toString().trim()

    /** 0 for a mobile number, 1 for an email. */
    private fun loginType(): Int = if (enteredId().contains("@")) 1 else 0

    companion object {
        const val EVENT_LOGIN = "login"
    }
}
