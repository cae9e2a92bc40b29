/*
 * Hosts a web page inside a card and lets that page talk back to the app through a JavaScript
 * object named "mobile". init sets up the WebView once with JavaScript, cookies, DOM storage and
 * its client. bind stores the model, sizes the view from the model's height and loads its url. The
 * page can call exceuteDeeplink to log a click and open an app deeplink, or updateHeight to report
 * its content height through the constructor callback along with the holder's adapter position.
 */
package app.wellenia.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import androidx.appcompat.widget.LinearLayoutCompat
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.webview.WebViewModel
import co.valmera.app.ui.common.aboutus.VideoEnabledWebView
import co.khal.huvon.R
import app.data.analytics.events.EventTracker
import app.wellenia.presenter.BaseCardViewHolder
import app.utils.DeeplinkNavigator
import app.utils.ErrorLogger
import app.utils.ViewUtils
import org.json.JSONObject

@SuppressLint("AddJavascriptInterface")
class WebViewViewHolder(
    itemView: View,
    type: Int,
    mContext: Context,
    val updateHeight: (position: Int, height: Int) -> Unit
) : BaseCardViewHolder(itemView, type, mContext) {

    /**
     * Kept after bind so the bridge methods can read the current url, title and cacheKey; only
     * bind writes it.
     */
    var model: WebViewModel? = null
        private set

    val webView: VideoEnabledWebView = itemView.findViewById(R.id.webView)

    /**
     * One client instance serves both as the WebView's client and as the source of the origin
     * check the bridge uses.
     */
    private val pageOrigin = PageOriginClient()

    init {
        with(webView.settings) {
            javaScriptEnabled = true
        }
        webView.webViewClient = pageOrigin

        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.allowFileSchemeCookies()
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        // Page scripts call these methods through the global name "mobile"; WebView runs such
        // calls on a background thread, not the main thread.
        webView.addJavascriptInterface(WebJsBridge(), "mobile")

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // Activate extra settings for webViewClient
        webView.settings.javaScriptCanOpenWindowsAutomatically =
            true // JS popups are opened in new window
        webView.settings.domStorageEnabled = true
        webView.settings.setPluginState(WebSettings.PluginState.ON_DEMAND)
        webView.settings.setAppCacheEnabled(true)

        // Allow passive mixed content (HTTP images and media on HTTPS pages)
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // Enable hardware acceleration for rendering the webView
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun bind(option: WelleNiaModel) {
        model = option.data?.data as WebViewModel?
        model?.let { widgetModel ->
            setViewAll(widgetModel.viewAll)
            setTitle(widgetModel.title)
            // The model's height is in dp and is converted to pixels; for example, a height of 200
            // gives 200 times the screen density.
            webView.layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                ViewUtils.dpToPx(widgetModel.height)
            )
            webView.loadUrl(widgetModel.url)
        }
    }

    inner class WebJsBridge {

        @JavascriptInterface
        fun exceuteDeeplink(state: String) {
            // Deeplink requests are ignored unless pageOrigin.isOrigin accepts the url this holder
            // was bound with.
            if (!pageOrigin.isOrigin(this@WebViewViewHolder.model?.url)) return
            // The state string must be a JSON object; JSONObject throws JSONException for text
            // that is not, before any tracking or navigation.
            val model = ViewUtils.jsonObjectToDeeplinkModel(JSONObject(state))
            try {
                val map = HashMap<String, Any>().apply {
                    this@WebViewViewHolder.model?.url?.let { url -> this["url"] = url }
                }
                EventTracker.trackCardClick(
                    context = itemView.context,
                    startTime = -1,
                    cardPosition = bindingAdapterPosition,
                    cardType = "webview_card",
                    source = null,
                    deeplink = model,
                    url = null,
                    title = this@WebViewViewHolder.model?.title,
                    cacheKey = this@WebViewViewHolder.model?.cacheKey,
                    extraMap = map
                )
            } catch (e: Exception) {
                // Tracking errors are logged and swallowed so navigation below still happens.
                ErrorLogger.log(e)
            }
            DeeplinkNavigator.openDeeplink(context, model, null)
        }

        @JavascriptInterface
        fun updateHeight(height: String) {
            // The height must be a decimal integer string; "120" gives 120, while "120.5" makes
            // toInt throw NumberFormatException.
            val parsedHeight = height.toInt()
            // Reports the page height with the holder's current adapter position so the owner of
            // the callback can resize that row.
            this@WebViewViewHolder.updateHeight(absoluteAdapterPosition, parsedHeight)
        }
    }
}
