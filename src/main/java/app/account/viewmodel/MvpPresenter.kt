/*
 * Declares what a screen's presenter offers: attach and detach around the view's life, a retry
 * entry point keyed by an API tag, and two members whose defaults only some presenters override.
 */
package app.account.viewmodel

import android.os.Bundle

interface MvpPresenter<V : MvpView> {

    fun attachView(mvpView: V)

    fun detachView()

    /** Repeats the failed call recorded under [apiTag] with the arguments kept in [bundle]. */
    fun retryApiCall(bundle: Bundle?, apiTag: String?)

    /** Loads the store's tabs from their graph query (the store screen's presenter). */
    fun fetchStoreTabs(query: String) {}

    /** Whether the screen hides its way to the offline downloads; shown unless a presenter says otherwise. */
    fun isOfflineDownloadHidden(): Boolean = false
}
