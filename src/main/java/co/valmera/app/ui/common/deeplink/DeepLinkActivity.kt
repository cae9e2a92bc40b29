/*
 * Decides where an outside link goes, using AuthViewModel's live data to order the steps. Both
 * observers are registered before refreshToken is called, so the token's arrival is always seen.
 * The token then either opens the link or, for a test, requests the test's link, whose result
 * opens as a WEB_VIEW. Every path finishes this activity once something else is opened.
 */
package co.valmera.app.ui.common.deeplink

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.account.viewmodel.ViewModelFactory
import app.auth.AuthViewModel
import app.data.remote.info.AppInfo
import app.test.downloads.parseDeeplinkParams
import app.utils.DeeplinkNavigator
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.splash.KSplashActivity
import javax.inject.Inject

/**
 * The app's entry for links from outside it: `valmera://open?deeplink=SCREEN,paramOne,paramTwo`.
 * With a saved session it gets a fresh token for the link, then opens the link's screen through
 * DeeplinkNavigator; a test's link (TEST, paramOne the test's id) opens the test's page once its
 * link is fetched. Without a session, or with a link it can't read, the app starts as usual.
 */
class DeepLinkActivity : BaseActivity() {

    @Inject
    lateinit var vmFactory: ViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        val viewModel = ViewModelProvider(this, vmFactory).get(AuthViewModel::class.java)
        val deeplink = parseDeeplinkParams(intent.data?.getQueryParameter(PARAM_DEEPLINK))
        // Returns early, so no observer or token request is set up in this case.
        if (deeplink == null || !viewModel.isUserLoggedIn()) {
            startActivity(Intent(this, KSplashActivity::class.java))
            finish()
            return
        }
        viewModel.tokenLiveData.observe(this) {
            // A test id that isn't a number becomes -1: "abc" gives -1, while "42" gives 42.
            if (deeplink.screen == DeeplinkNavigator.TEST) viewModel.fetchTestLink(deeplink.paramOne?.toIntOrNull() ?: -1)
            else open(deeplink)
        }
        viewModel.testLinkLiveData.observe(this) {
            // The test's address becomes paramOne of a WEB_VIEW link, so DeeplinkNavigator opens
            // it like any web page.
            open(DeeplinkModel().apply { screen = DeeplinkNavigator.WEB_VIEW; paramOne = it.testUrl })
        }
        viewModel.refreshToken(AppInfo.DeviceInfo.getOrgId().toInt())
    }

    private fun open(deeplink: DeeplinkModel) {
        DeeplinkNavigator.openDeeplink(this, deeplink)
        finish()
    }

    companion object {
        /** The link's query parameter that holds the deeplink. */
        const val PARAM_DEEPLINK = "deeplink"
    }
}
