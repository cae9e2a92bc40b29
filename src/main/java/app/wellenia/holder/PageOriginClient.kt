/*
 * Two WebViewClient callbacks overwrite one shared url field as the WebView navigates. isOrigin
 * parses that field and a card url with Uri and compares their scheme, host and port. Nothing else
 * in the class reads or resets the field. Before any page has started, isOrigin returns false;
 * after a navigation it reflects the new page.
 */
package app.wellenia.holder

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The WebViewClient of a web card. It records the url of the page shown, so that calls from the
 * page's "mobile" bridge can be checked against the card's own origin.
 */
class PageOriginClient : WebViewClient() {

    /**
     * Written on the UI thread by the callbacks below and read on the JavaScript bridge thread,
     * hence volatile.
     */
    @Volatile
    private var currentPageUrl: String? = null

    // Both callbacks record the url so that in-page history changes are tracked as well as full
    // loads.
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        currentPageUrl = url
        super.onPageStarted(view, url, favicon)
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        currentPageUrl = url
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    /**
     * True only when the page now shown has the same scheme, host and port as [cardUrl]. It is
     * false when either url is missing, so bridge calls from redirected or navigated-away pages are
     * dropped.
     */
    fun isOrigin(cardUrl: String?): Boolean {
        val expected = cardUrl?.let { Uri.parse(it) } ?: return false
        val current = currentPageUrl?.let { Uri.parse(it) } ?: return false
        // Example: a card url and a page url with the same https scheme and host but different
        // paths match, while the same page over http fails on scheme. Uri.getPort gives -1 when no
        // port is written, so an explicit :443 and no port do not match.
        return expected.scheme.equals(current.scheme, ignoreCase = true) &&
            expected.host.equals(current.host, ignoreCase = true) &&
            expected.port == current.port
    }
}
