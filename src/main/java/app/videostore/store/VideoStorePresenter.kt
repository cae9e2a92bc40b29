package app.videostore.store

import android.content.Context
import app.account.viewmodel.MvpPresenter
import app.account.viewmodel.MvpView

interface VideoStorePresenter<V: MvpView>: MvpPresenter<V> {
    /**
     * Discards any tab data already held.
     */
    fun refreshTabs()
    /**
     * Fetches the store tabs; the result arrives through onTabsLoaded.
     */
    fun requestTabs(context: Context?)
}
