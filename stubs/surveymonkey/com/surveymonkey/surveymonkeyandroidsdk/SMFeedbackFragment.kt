/*
 * Stand-in for the SurveyMonkey Android SDK's survey page fragment, which no registry here serves.
 * A6 is the SDK's (shrunk) factory the code calls: the page's URL, its HTML, and whether it may be
 * closed; the fragment shows the HTML.
 */
package com.surveymonkey.surveymonkeyandroidsdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment

class SMFeedbackFragment : Fragment() {

    var url: String? = null
        private set
    var html: String? = null
        private set
    var closable = false
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply { loadDataWithBaseURL(url, html ?: "", "text/html", "UTF-8", null) }

    companion object {
        @JvmStatic
        fun A6(url: String?, html: String?, closable: Boolean): SMFeedbackFragment = SMFeedbackFragment().also {
            it.url = url
            it.html = html
            it.closable = closable
        }
    }
}
