/*
 * Callbacks a content list screen gets from its presenter: a loaded batch, an error message, and
 * the end of progress.
 */
package app.videostore.content.view

import app.account.viewmodel.MvpView
import co.valmera.app.data.model.videostore.content.GetBatchContentModel

interface ContentFragmentView : MvpView {
    fun showContent(content: GetBatchContentModel.BatchContentModel?)
    fun showError(errorMessage: String)
    fun hideProgress()
}
