package app.wellenia.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import androidx.appcompat.widget.LinearLayoutCompat
import app.data.analytics.events.EventTracker
import app.wellenia.presenter.BaseCardViewHolder
import app.utils.AppUtils
import app.utils.DeeplinkNavigator.DeeplinkRouter
import app.utils.ErrorLogger
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.webview.WebViewModel
import co.valmera.app.ui.common.aboutus.VideoEnabledWebView
import co.khal.huvon.R
import org.json.JSONObject

/**
 * Holder for a card that shows a remote page in a WebView and lets that page call back into the
 * app through the "mobile" bridge.
 */
@SuppressLint("AddJavascriptInterface")
class WebViewCardHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    updateHeight: (x: Int, y: Int) -> Unit
) :
    BaseCardViewHolder(itemView, viewType, mContext) {

    var webViewModel: WebViewModel? = null
        private set
    val updateHeight: (pos: Int, height: Int) -> Unit = updateHeight
    val webView: VideoEnabledWebView

    private val pageOrigin = PageOriginClient()

    init {
        webView = itemView.findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.setWebViewClient(pageOrigin)
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.allowFileSchemeCookies()
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        webView.addJavascriptInterface(WebBridge(), "mobile")
        // The software layer set here is replaced by the hardware layer at the end of init, so
        // only the hardware layer stays in effect.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.pluginState = WebSettings.PluginState.ON_DEMAND
        webView.settings.setAppCacheEnabled(true)
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as WebViewModel?
        webViewModel = model
        model?.let {
            webView.layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                AppUtils.dpToPx(it.height)
            )
            webView.loadUrl(it.url)
        }
    }

    // Exposed to the loaded page as the "mobile" JavaScript object
    inner class WebBridge {
        @JavascriptInterface
        fun exceuteDeeplink(state: String) {
            // Navigation is honoured only from the card's own origin.
            if (!pageOrigin.isOrigin(webViewModel?.url)) return
            // A malformed state string throws JSONException here, before the try block, so it is
            // not sent to ErrorLogger.
            val deeplinkModel = AppUtils.jsonObjectToDeeplinkModel(JSONObject(state))
            try {
                var additionParams: HashMap<String, Any> = HashMap()
                if (webViewModel?.url != null) {
                    additionParams.put("url", webViewModel!!.url!!)
                }
                EventTracker.trackCardClick(
                    itemView.context,
                    -1,
                    bindingAdapterPosition,
                    "webview_v2_card",
                    null,
                    deeplinkModel,
                    null,
                    webViewModel?.title,
                    webViewModel?.cacheKey,
                    additionParams
                )
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }

            // Navigation still runs when analytics tracking fails.
            DeeplinkRouter.openDeeplink(context, deeplinkModel, null)
        }

        @JavascriptInterface
        fun updateHeight(height: String) {
            // A non-numeric height throws NumberFormatException on the bridge thread. The position
            // reported is the holder's absolute adapter position.
            this@WebViewCardHolder.updateHeight(absoluteAdapterPosition, Integer.parseInt(height))
        }
    }

}
