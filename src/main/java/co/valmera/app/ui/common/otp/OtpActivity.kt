/*
 * Hosts OtpFragment and hands it the activity's extras as its arguments. The intent factory builds
 * those extras with OtpFragment.arguments, so both sides use one set of keys.
 */
package co.valmera.app.ui.common.otp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.loginV2.OtpFragment

/**
 * The OTP step of login: hosts OtpFragment for the number or email the OTP was sent to.
 */
class OtpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_otp)
        // This only runs on a fresh start; after recreation the fragment manager restores the
        // existing fragment, and replacing it would lose that fragment's state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.otp_container, OtpFragment.newInstance(intent.extras ?: Bundle()))
                .commit()
        }
    }

    companion object {
        fun intent(context: Context, mobileOrEmail: String, loginType: Int, sessionId: Long): Intent =
            Intent(context, OtpActivity::class.java)
                .putExtras(OtpFragment.arguments(mobileOrEmail, loginType, sessionId))
    }
}
