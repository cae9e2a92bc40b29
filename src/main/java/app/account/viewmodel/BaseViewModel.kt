/*
 * View model that sends error handling to an injected AccountViewModel, partly through
 * ErrorHandler delegation and partly through explicit overrides. It also splits attachment path
 * strings. The constructor registers the instance as that model's listener.
 */
package app.account.viewmodel

import android.os.Bundle
import app.data.DataManager
import androidx.lifecycle.ViewModel
import co.valmera.app.data.network.retrofit.RetrofitException
import javax.inject.Inject

class BaseViewModel @Inject constructor(private val dataManager: DataManager, private val base: AccountViewModel) : ViewModel(), ErrorHandler by base, AttachmentUtils {

    init {
        // This runs before any delegated call can reach base, so base has its listener from the
        // start.
        base.setListener(this)
    }

    override fun extractFileName(attachment: String): String {
        // Returns everything after the first slash, so "docs/x/a.pdf" gives "x/a.pdf". With no
        // slash, indexOf gives -1 and the whole string comes back.
        val startIndex = attachment.indexOf("/") + 1
        return attachment.substring(startIndex)
    }

    override fun getFileExtension(attachment: String): String {
        // Returns the text from the first dot on, dot included, so "a.tar.gz" gives ".tar.gz";
        // with no dot, substring(-1) throws.
        val startIndex = attachment.indexOf(".")
        return attachment.substring(startIndex)
    }

    override fun getFallbackAttachment(): String? {
        return null
    }

    public override fun handleError(it: RetrofitException?, mobileHeader: Bundle?, tag: String?) {
        base.handleError(it, mobileHeader, tag)
    }

    override fun handleRetry(bundle: Bundle?, tag: String?) {
        base.handleRetry(bundle, tag)
    }
}
