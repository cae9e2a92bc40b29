/*
 * Shows the no-account message for the number or email in RegistrationData and leads on to
 * sign-up. The data travels as a Gson JSON string in EXTRA_REGISTRATION_DATA, so the screen should
 * be started through intent(), which writes it.
 */
package co.valmera.app.ui.common.checkUser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.loginV2.RegistrationData
import co.valmera.app.ui.common.signupType.SignUpTypeActivity
import com.google.gson.Gson

/**
 * Where a login ends for someone the org doesn't know yet: says so for the verified number or
 * email and leads to sign-up, carrying what the login learned (RegistrationData).
 */
class CheckUserActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_check_user)
        val data = Gson().fromJson(intent.getStringExtra(EXTRA_REGISTRATION_DATA), RegistrationData::class.java)
        findViewById<TextView>(R.id.tv_no_account).text = getString(R.string.no_account_found, data.mobileNumberOrEmail)
        findViewById<Button>(R.id.btn_sign_up).setOnClickListener {
            // putExtras(intent) copies all of this screen's extras, so SignUpTypeActivity receives
            // the same registration JSON.
            startActivity(Intent(this, SignUpTypeActivity::class.java).putExtras(intent))
        }
    }

    companion object {
        const val EXTRA_REGISTRATION_DATA = "registration_data"

        /**
         * Serializes with Gson to match the fromJson read in onCreate.
         */
        fun intent(context: Context, data: RegistrationData): Intent =
            Intent(context, CheckUserActivity::class.java).putExtra(EXTRA_REGISTRATION_DATA, Gson().toJson(data))
    }
}
