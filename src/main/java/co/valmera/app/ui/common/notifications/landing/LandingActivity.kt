/*
 * Loads the landing page for creating a notification and shows its title and options. onCreate
 * attaches the presenter and asks it to load. The presenter calls back with showLoading,
 * hideLoading, showLandingScreen or showNoConnection. Picking an option hands that option's
 * deeplink to DeeplinkNavigator.
 */
package co.valmera.app.ui.common.notifications.landing

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.options.BottomSheetOptionsAdapter
import app.notifications.landing.LandingScreenPresenter
import app.notifications.landing.LandingScreenView
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.notifications.landing.LandingScreenResponseModel
import co.valmera.app.ui.base.BaseActivity
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

/**
 * Where a tutor starts a notification: the landing page's options, each opening its deeplink.
 */
class LandingActivity : BaseActivity(), LandingScreenView, BottomSheetOptionsAdapter.OptionClickListener {

    @Inject
    lateinit var presenter: LandingScreenPresenter<LandingScreenView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_notification_landing)
        // The layout manager is set before loading, because the adapter only arrives later with
        // the response.
        findViewById<RecyclerView>(R.id.rv_landing_options).layoutManager = LinearLayoutManager(this)
        presenter.loadLandingScreen()
    }

    override fun showLandingScreen(response: LandingScreenResponseModel) {
        findViewById<TextView>(R.id.tv_landing_title).text = response.title
        // When the response has no options, the list gets an empty adapter rather than none.
        findViewById<RecyclerView>(R.id.rv_landing_options).adapter = BottomSheetOptionsAdapter(response.options ?: ArrayList(), this)
    }

    override fun onDeeplinkSelected(deeplink: DeeplinkModel) {
        // DeeplinkNavigator decides where the chosen option leads; this screen only passes the
        // deeplink on.
        DeeplinkNavigator.openDeeplink(this, deeplink)
    }

    override fun showLoading() {
        // A single progress bar covers the landing request, and the presenter shows and hides it.
        findViewById<View>(R.id.pb_landing).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.pb_landing).visibility = View.GONE
    }

    override fun showNoConnection(bundle: Bundle, apiTag: String) {
        // Retry ignores bundle and apiTag and reloads the whole landing screen instead.
        Snackbar.make(findViewById(android.R.id.content), R.string.base_error_generic, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.base_retry) { presenter.loadLandingScreen() }.show()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
