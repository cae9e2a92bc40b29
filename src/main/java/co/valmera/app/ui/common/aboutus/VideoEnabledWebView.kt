package co.valmera.app.ui.common.aboutus

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The WebView the web cards show their pages (and the pages' videos) in. */
class VideoEnabledWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs)
