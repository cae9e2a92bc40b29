package co.valmera.app.ui.common.splash

import android.os.Bundle
import app.data.DataManager
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * The launcher.
 */
class KSplashActivity : BaseActivity() {

    @Inject
    lateinit var dataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_splash)
    }
}
