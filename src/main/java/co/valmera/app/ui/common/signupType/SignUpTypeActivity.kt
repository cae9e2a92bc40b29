/*
 * Rebuilds the RegistrationData that CheckUserActivity passed as a JSON extra, then shows only the
 * fields that data leaves open. On Register, the checked radio button gives the user type, and the
 * screen takes one of two paths. If a truecallerProfile is present, LoginViewModel signs up with
 * it. Otherwise GuestLoginViewModel signs up with the typed name and the OTP session. Whichever
 * LiveData was used is observed, and a successful login hands over to HomeNavigator.
 */
package co.valmera.app.ui.common.signupType

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import app.account.viewmodel.ResourceStatus
import app.account.viewmodel.ViewModelFactory
import app.auth.login.GuestLoginState
import app.auth.login.GuestLoginViewModel
import app.auth.login.LoginViewModel
import app.utils.AppConstants.UserType
import app.utils.ViewUtils
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.checkUser.CheckUserActivity
import co.valmera.app.ui.common.loginV2.RegistrationData
import co.valmera.app.ui.common.splash.HomeNavigator
import com.google.gson.Gson
import javax.inject.Inject

/**
 * Sign-up of someone the login didn't find (from CheckUserActivity): the kind of user (a parent
 * only where the org has parent logins) and the name, registered with what the login verified
 * (RegistrationData: the OTP session, or the Truecaller profile, which brings its own name). The
 * new user then lands on their home, as a login does.
 */
class SignUpTypeActivity : BaseActivity() {

    @Inject
    lateinit var vmFactory: ViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_sign_up_type)
        // The extra must be present: Gson gives null for a missing string, and data is read below
        // with no null check.
        val data = Gson().fromJson(intent.getStringExtra(CheckUserActivity.EXTRA_REGISTRATION_DATA), RegistrationData::class.java)
        val otpLogin = ViewModelProvider(this, vmFactory).get(GuestLoginViewModel::class.java)
        val truecallerLogin = ViewModelProvider(this, vmFactory).get(LoginViewModel::class.java)
        val name = findViewById<EditText>(R.id.et_name)
        // The name field is only needed on the OTP path, because a truecallerProfile carries its
        // own name.
        name.visibility = ViewUtils.toVisibility(data.truecallerProfile == null)
        findViewById<View>(R.id.rb_parent).visibility = ViewUtils.toVisibility(ViewUtils.isYes(data.isParentLoginAvailable))
        findViewById<Button>(R.id.btn_register).setOnClickListener {
            // When no button is checked, checkedRadioButtonId is -1, so it falls to the else
            // branch together with the student button: both mean STUDENT.
            val type = when (findViewById<RadioGroup>(R.id.rg_user_type).checkedRadioButtonId) {
                R.id.rb_tutor -> UserType.TUTOR.value
                R.id.rb_parent -> UserType.PARENT.value
                else -> UserType.STUDENT.value
            }
            // The same device fingerprint, taken from the OTP view model's data manager, goes with
            // both sign-up paths.
            val fingerPrint = otpLogin.getDataManager().deviceFingerprint
            // A non-null truecallerProfile chooses the Truecaller path; the run block after the
            // elvis handles the OTP path.
            val result = data.truecallerProfile?.let {
                truecallerLogin.loginWithTruecaller(type, it, fingerPrint)
                truecallerLogin.getLoginResultLiveData()
            } ?: run {
                val email = data.mobileNumberOrEmail.takeIf { it.contains("@") }
                // Missing values get defaults: the country ISO falls back to "", a null otp
                // becomes "", and a null sessionId becomes 0.
                otpLogin.loginWithOtp(type, name.text.toString().trim(), otpLogin.getCachedOrgSettings()?.data?.countryISO ?: "",
                    data.mobileNumberOrEmail.takeIf { email == null }, email, data.otp.orEmpty(), data.sessionId ?: 0L, fingerPrint)
                otpLogin.getLoginResult()
            }
            // The observer is attached only once per LiveData, so tapping Register again re-sends
            // the request without stacking another observer.
            if (!result.hasObservers()) result.observe(this) {
                // Only a SUCCESS whose data is LoginSuccess leaves the screen; loading and error
                // states change nothing here.
                if (it.status == ResourceStatus.SUCCESS && it.data is GuestLoginState.LoginSuccess) HomeNavigator.openHome(this, type)
            }
        }
    }
}
