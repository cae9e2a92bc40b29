package co.valmera.app.ui.common.splash

import android.os.Bundle
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity

/**
 * The launcher.
 */
class KSplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_splash)
    }
}
