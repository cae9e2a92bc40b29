/*
 * Injection runs first, because both view models are built from vmFactory and the home type comes
 * from dataManager. A stored session takes an early return, so nothing of the onboarding UI is set
 * up for it. Without a session, the observers go on before the requests they wait on, so that a
 * quick answer is not missed. The onboarding pager, the login and guest buttons and the update
 * notice all live in one layout and are switched by visibility.
 */
package co.valmera.app.ui.common.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.account.viewmodel.ResourceStatus
import app.account.viewmodel.ViewModelFactory
import app.auth.AuthViewModel
import app.auth.login.LoginViewModel
import app.auth.login.SplashSlideFragment
import app.data.DataManager
import app.data.remote.info.AppInfo
import app.utils.AppConstants
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.loginV2.LoginBottomSheetActivity
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * The launcher. A saved session goes straight home, on the way refreshing the org's details,
 * moving push from the signed-out topics to the user's (with the device's token), loading the
 * apps the app won't run beside, and passing the socket's app-wide events on to the screens;
 * without one it shows the onboarding slides, checks whether this version must be updated, loads
 * the org's login settings, and offers login or a guest visit.
 */
class KSplashActivity : BaseActivity() {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var vmFactory: ViewModelFactory

    /**
     * Both view models are lateinit and are assigned in onCreate before any other member reads
     * them.
     */
    private lateinit var authViewModel: AuthViewModel
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before the view models are created, since vmFactory is injected here.
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_splash)
        authViewModel = ViewModelProvider(this, vmFactory).get(AuthViewModel::class.java)
        loginViewModel = ViewModelProvider(this, vmFactory).get(LoginViewModel::class.java)

        if (authViewModel.isUserLoggedIn()) {
            authViewModel.fetchOrgDetails()
            // The signed-in path passes the device id both to leave the signed-out push topics and
            // to register the device token.
            loginViewModel.unsubscribeFromTopics(AppInfo.DeviceInfo.getDeviceId())
            authViewModel.updateDeviceToken(AppInfo.DeviceInfo.getDeviceId())
            loginViewModel.base.fetchBlockedPackages()
            loginViewModel.base.subscribeToSocketEvents()
            // The home screen is chosen from the stored user type, so a tutor, parent or student
            // lands on their own home.
            HomeNavigator.openHome(this, dataManager.getUserType())
            // Returning here skips the onboarding, the force-update check and the org-settings
            // load.
            return
        }
        showOnboarding()
        // The observer is registered before checkForceUpdate is called. Only a successful event
        // whose isForceUpdate equals YesNo.YES blocks the screen; a failed check leaves the login
        // buttons usable.
        loginViewModel.getForceUpdateLiveData().observe(this) { event ->
            if (event.isSuccess && event.value?.isForceUpdate == AppConstants.YesNo.YES.value) showUpdateRequired()
        }
        loginViewModel.checkForceUpdate(AppInfo.DeviceInfo.getDeviceId(), AppInfo.getAppVersion())
        // The region and zone come from the device defaults, for example a Locale country of "IN"
        // and a zone id such as "Asia/Kolkata".
        loginViewModel.loadOrgSettings(Locale.getDefault().country, TimeZone.getDefault().id)
    }

    private fun showOnboarding() {
        val pager = findViewById<ViewPager2>(R.id.splash_pager)
        // A FragmentStateAdapter with a fixed count builds one SplashSlideFragment for each
        // position from 0 to SLIDES - 1.
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = SLIDES
            override fun createFragment(position: Int): Fragment = SplashSlideFragment.newInstance(position)
        }
        // The pager and the actions start hidden in the layout; the signed-in path never shows
        // them.
        pager.visibility = View.VISIBLE
        findViewById<View>(R.id.splash_actions).visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_login).setOnClickListener {
            startActivity(Intent(this, LoginBottomSheetActivity::class.java))
        }
        findViewById<Button>(R.id.btn_guest).setOnClickListener { loginAsGuest() }
    }

    private fun loginAsGuest() {
        // The observer waits for loadOrgDetails below. On SUCCESS it opens home with the returned
        // user's type, or GUEST when the response has no user.
        loginViewModel.getLoginDetailsLiveData().observe(this) { result ->
            if (result.status == ResourceStatus.SUCCESS) {
                HomeNavigator.openHome(this, result.data?.user?.type ?: AppConstants.UserType.GUEST.value)
            }
        }
        loginViewModel.loadOrgDetails(AppInfo.DeviceInfo.getOrgId().toInt())
    }

    private fun showUpdateRequired() {
        // Hiding the login and guest actions leaves the update message as the only thing this
        // launch offers.
        findViewById<View>(R.id.splash_actions).visibility = View.GONE
        findViewById<TextView>(R.id.tv_update_required).visibility = View.VISIBLE
    }

    companion object {
        /** The onboarding slides SplashSlideFragment has: 0..2. */
        private const val SLIDES = 3
    }
}
