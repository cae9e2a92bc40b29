/*
 * A WebViewClient that reports page load start and finish to an optional listener. When a load
 * error happens while there is no network, it hides the WebView and shows a toast. It loads http
 * and https links inside the same view and passes any other scheme to the listener as an
 * ACTION_VIEW intent.
 */
package app.test.downloads

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import app.utils.ViewUtils
import app.utils.NetworkUtils
import co.khal.huvon.R

class WebPageClient(private val listener: WebPageListener?) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        listener?.loadingChanged(false)
        ViewUtils.onPageLoaded(view)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener?.loadingChanged(true)
    }

    override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
        super.onReceivedError(view, req, rerr)
        // An error while still connected leaves the view untouched. INVISIBLE keeps the view's
        // layout space.
        if (!NetworkUtils.isNetworkConnected(view.context)) {
            view.visibility = View.INVISIBLE
            Toast.makeText(view.context, view.context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
        }
    }

    // Web links stay in the view, other schemes are handed to the listener
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // isNetworkUrl accepts http and https, so a "mailto:" link becomes an intent instead.
        if (URLUtil.isNetworkUrl(url)) {
            view.loadUrl(url)
        } else {
            val externalIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            listener?.externalIntent(externalIntent)
        }
        // Returning true in both branches stops WebView's own handling. With a null listener,
        // non-web links are simply dropped.
        return true
    }

    interface WebPageListener {
        fun loadingChanged(isLoading: Boolean)

        fun externalIntent(externalIntent: Intent)
    }
}
