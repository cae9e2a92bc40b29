/*
 * Hosts a web page that lists and manages offline downloads through a JavaScript bridge registered
 * as Downloads. DownloadsViewModel carries out the page's requests. Its LiveData answers go back
 * by calling the page's onDownloads, onProgress and onToken functions. The view model must exist
 * before the page loads, because the observers and resolveUrl both use it.
 */
package co.valmera.app.ui.common.offline.download

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import app.account.viewmodel.ViewModelFactory
import app.test.downloads.DownloadsViewModel
import app.test.downloads.WebPageClient
import app.utils.DeeplinkNavigator
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/**
 * My downloads (deeplink MY_DOWNLOADS; paramOne the downloads page's URL, whose {hash} becomes the
 * access token): the page lists the offline downloads it asks for through the "Downloads" bridge,
 * and is told of each answer (onDownloads, onProgress, onToken).
 */
class OfflineDownloadActivity : BaseActivity(), WebPageClient.WebPageListener {

    @Inject
    lateinit var vmFactory: ViewModelFactory

    lateinit var viewModel: DownloadsViewModel
        private set

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_download)
        mActivityComponent.inject(this)
        viewModel = ViewModelProvider(this, vmFactory)[DownloadsViewModel::class.java]
        webView = findViewById(R.id.wv_downloads)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebPageClient(this)
        webView.addJavascriptInterface(Bridge(), "Downloads")
        // The observers are tied to this activity's lifecycle, so the page is only called while
        // the activity is at least started; null values are skipped.
        viewModel.downloadsLiveData.observe(this) { it?.let { json -> callPage("onDownloads", json.toString()) } }
        viewModel.progressLiveData.observe(this) { it?.let { json -> callPage("onProgress", json.toString()) } }
        // Unlike the other two, the token is already a String and is inserted as it is, without
        // toString.
        viewModel.tokenLiveData.observe(this) { it?.let { json -> callPage("onToken", json) } }
        // Without the URL extra nothing is loaded, and the page stays blank.
        intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE)?.let { webView.loadUrl(viewModel.resolveUrl(it)) }
    }

    private fun callPage(function: String, json: String) {
        // Builds a call such as onProgress({...}). The result callback is null, so whatever the
        // page function returns is dropped.
        webView.evaluateJavascript("$function($json)", null)
    }

    override fun loadingChanged(isLoading: Boolean) {
        findViewById<View>(R.id.pb_downloads).visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun externalIntent(externalIntent: Intent) {
        // Starts the intent only when some activity can handle it; otherwise the request is
        // dropped without notice.
        if (externalIntent.resolveActivity(packageManager) != null) startActivity(externalIntent)
    }

    /** What the downloads page may ask (called on the page's thread; answers come back on the main thread). */
    inner class Bridge {

        @JavascriptInterface
        fun accessToken(): String = viewModel.buildAccessTokenJson()

        @JavascriptInterface
        fun listDownloads(courseId: String) {
            // Moved to the main thread, as refreshToken is below. The answer reaches the page
            // later through downloadsLiveData, not as a return value.
            runOnUiThread { viewModel.fetchCourseContents(courseId) }
        }

        /**
         * Answers on the calling thread, so the page receives the state directly as the call's
         * return value.
         */
        @JavascriptInterface
        fun downloadState(contentId: String): Int = viewModel.getDownloadState(contentId)

        @JavascriptInterface
        fun removeDownload(contentId: String) {
            viewModel.removeDownload(contentId)
        }

        @JavascriptInterface
        fun refreshToken() {
            runOnUiThread { viewModel.refreshToken() }
        }
    }
}
